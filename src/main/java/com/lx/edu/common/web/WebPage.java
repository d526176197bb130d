/*
 * Wraps an Activity so that finish can be called from JavaScript through a WebView bridge, closing
 * the Activity only when one was given.
 */
package com.lx.edu.common.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebPage extends RemotePage {
	private Activity mPage;
	public WebPage(Activity page) {
		mPage = page;
	}
	@Override
	@JavascriptInterface
	public void finish() {
		if (mPage != null) {
			mPage.finish();
		}
	}

}
