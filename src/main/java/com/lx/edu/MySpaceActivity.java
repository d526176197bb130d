/*
 * Shows a user's space page in a WebView, building its address from stored route preferences and
 * the space id passed in the launching intent. onCreate registers the activity with
 * ActivityCollector, reads that id and calls loadSpace. loadSpace configures the WebView and
 * installs a client that handles link navigation. It then loads the page with the session token
 * and user type added as query parameters. The loadUrl field is shared by that client and
 * onKeyDown, which uses it to decide whether Back leaves the activity or steps back in the WebView
 * history.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.web.RemotePage;
import com.lx.edu.common.web.WebPage;

public class MySpaceActivity extends Activity {
	private WebView webView;
	private static final String TAG = "MySpaceActivity";
	/**
	 * Holds the last URL the WebView was sent to, updated on each same-host navigation, so
	 * onKeyDown can tell whether the space page itself is showing.
	 */
	private String loadUrl = "";//空间地址
	private String userId = "";//用户id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myspace);
		ActivityCollector.getInstance().addActivity(this);
		webView = (WebView)findViewById(R.id.myspace_webview);
		// The id is appended to the space URL as it is, both in the path and as the userId query
		// parameter.
		userId = getIntent().getStringExtra(Constant.EXTRA_SPACEID);
		loadSpace();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so the collector does not keep this activity
		// after it is destroyed.
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void loadSpace(){
		SharedPreferencesUtil share = new SharedPreferencesUtil(this);
		String url = "";
		String router = share.getString("router", "");
		String childRoute = share.getString("childrenRoute", "");
		// A non-empty childrenRoute takes precedence over router; e.g. with router "R", no child
		// route and userId "42", spaceUrl becomes "R/app/index.html#/tab/space/42".
		if(childRoute.equals("")){
			url = router + "/app/index.html#/tab/space/";
		}else{
			url = childRoute + "/app/index.html#/tab/space/";
		}
		final String spaceUrl = url + userId;
		// Falls back to 1 when no userType has been stored.
		int userType = PreferenceUtil.readInt(this, "userType", 1);
		Log.d(TAG, "userId:"+share.getString("userId", "")+", userType:"+userType);
		Log.d(TAG, spaceUrl);
		String databasePath = getDatabasePath("webDB").getAbsolutePath();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置js可用
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setGeolocationDatabasePath(databasePath);//设置定位的数据库路径
		webSettings.setBuiltInZoomControls(true);//显示缩放按钮
		webSettings.setDatabaseEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webView.setWebViewClient(new WebViewClient(){//本站的网页还在本页打开，其他网站的交给浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only hosts are compared, so a link whose host differs from the space page's
                // host, or that has no host at all, is handed to an ACTION_VIEW intent and the
                // WebView does not load it.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(spaceUrl).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // 记录当前加载的url，重定向后也能获取到
            	loadUrl = url;
            	// Same-host links stay in the WebView; a second later its in-memory cache is
            	// cleared, while false leaves the disk cache files in place.
            	webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.clearCache(false);
					}
				}, 1000);
                return false;
            }
        });
		RemotePage remotePage = new WebPage(this);
		// Page scripts can reach the WebPage object under the name "page".
		webView.addJavascriptInterface(remotePage, "page");
		// Continuing the example, with token "T" and userType 1 this loads
		// "R/app/index.html#/tab/space/42?token=T&userId=42&app=app&userType=1".
		loadUrl = spaceUrl+"?token="+share.getString("token", "")+"&userId="+userId+"&app=app&"+"userType="+userType;
		webView.loadUrl(loadUrl);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the current URL still contains the space route, Back takes the default path and
		// finishes the activity, even if the WebView has history.
		if (keyCode == KeyEvent.KEYCODE_BACK && loadUrl.indexOf("/tab/space/") != -1){
			return super.onKeyDown(keyCode, event);
        }
		// On any other page, Back steps through the WebView history first and falls through to the
		// default only when no history is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
}
