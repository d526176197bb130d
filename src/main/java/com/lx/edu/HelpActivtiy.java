/*
 * Shows the help pages in a WebView with JavaScript and DOM storage enabled, and exposes a bridge
 * named page whose finish() lets the page close this activity. The back key steps back through the
 * web history before falling back to the normal back behavior.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpActivtiy extends Activity {
	private WebView mWebView;

	@SuppressLint({"SetJavaScriptEnabled","NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mWebView = (WebView)findViewById(R.id.help_web);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setBuiltInZoomControls(false);//设置是否显示缩放按钮,默认false
		webSettings.setSupportZoom(false);// 设置不支持缩放
		webSettings.setDisplayZoomControls(false);//设置是否显示缩放按钮,默认false
		webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself. One second later the
				// cache is cleared, and clearCache(false) keeps the disk files.
				mWebView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						//清除网页访问留下的缓存
						//由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
						mWebView.clearCache(false);
					}
				}, 1000);
				return false;
			}
		});

		mWebView.loadUrl("http://api.campus-hub.example:6869/helpcenter_H5/help_list.html");
		mWebView.addJavascriptInterface(new JSobj(), "page");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Page scripts can call this method as page.finish() because it carries the
	 * JavascriptInterface annotation.
	 */
	private final class JSobj {
		@JavascriptInterface
		public void finish(){
			HelpActivtiy.this.finish();
		}
	}

}
