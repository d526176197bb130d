/*
 * Shows a web page whose URL and starting title come from the "url" and "title" Intent extras. The
 * WebViewClient shows the base class's progress bar when each page starts and hides it when it
 * finishes, and keeps link navigation inside this WebView. The chrome client replaces the title
 * with each page's own title once it arrives. Back steps through the page history before leaving
 * the screen.
 */
package com.lx.edu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;

public class WebviewActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	@ViewInject(R.id.title)
	TextView title;

	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
		// 设置Web视图
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgressBarAtOnce();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgressBar("正在载入...");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true stops the system from handing it to
				// another app, so navigation stays in this view and its history.
				view.loadUrl(url);

				return true;
			}

		});

		// 设置标题
		WebChromeClient webviewClient = new WebChromeClient() {
			// 标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				WebviewActivity.this.title.setText(title);
			}
		};
		webview.setWebChromeClient(webviewClient);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(webviewClient);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		title.setText(getIntent().getStringExtra("title"));
		String strUrl = getIntent().getStringExtra("url");

		webview.loadUrl(strUrl);

	}
}
