/*
 * Opens the address given as the "url" extra in a WebView with JavaScript, DOM storage and
 * geolocation turned on. Page script can close the screen by calling page.finish().
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ShowWebActivity extends Activity {
	private WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_web);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		wb = (WebView) findViewById(R.id.web);
		Intent intent = getIntent();
		String webURL = intent.getExtras().getString("url");
		WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true);// 支持JavaScript
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation inside the page schedules clearCache(false) one second later.
				// Returning false lets the WebView load the link itself.
				wb.postDelayed(new Runnable() {
					@Override
					public void run() {
						wb.clearCache(false);
					}
				}, 1000);
				return false;
			}
		});
		wb.loadUrl(webURL);
		wb.addJavascriptInterface(new JSobj(), "page");
	}

	private final class JSobj {
		@JavascriptInterface
		public void finish() {
			ShowWebActivity.this.finish();
		}
	}
}
