/*
 * Shows one notice's details, which the launching Intent supplies as a flag, HTML content, title,
 * time and type. onCreate registers the activity with ActivityCollector and runs initView, which
 * reads the extras, sets the heading for known flags, then configures the WebView and renders the
 * content. onDestroy clears the WebView cache and unregisters the activity.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.TextView;

import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.SharedPreferencesUtil;

public class InformDetailsActivity extends Activity {

	private WebView inFormDetailsWeb;
	private Context mContext;
	private TextView tv_type,tv_time,tv_title,mTitle;
	/**
	 * Static, so every instance of this activity shares it and the latest one created overwrites
	 * it.
	 */
	private static String flag;
	private String content,title,time,type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_details);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// inFormDetailsWeb is assigned only in webViewSettings, which runs at the end of initView,
		// so it is set once onCreate has finished.
		inFormDetailsWeb.clearCache(true);
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private void initView() {
		tv_type=(TextView) findViewById(R.id.inform_details_type);
		tv_time=(TextView) findViewById(R.id.inform_details_time);
		tv_title=(TextView) findViewById(R.id.inform_details_head);
		mTitle=(TextView) findViewById(R.id.inform_details_title);
		Intent intent=getIntent();
		flag=intent.getStringExtra("flag");
		content=intent.getStringExtra("content");
		Log.e("test", content);
		title=intent.getStringExtra("title");
		time=intent.getStringExtra("listTime");
		type=intent.getStringExtra("type");
		
		
		// Each known flag picks its own heading string and then fills the header fields; an empty
		// or unknown flag leaves the heading and header fields as the layout set them.
		if(!TextUtils.isEmpty(flag)&&flag.equals("school")){
			mTitle.setText(getString(R.string.school_inform_details));
			setData();
		}else if(!TextUtils.isEmpty(flag)&&flag.equals("lx")){
			mTitle.setText(getString(R.string.lx_inform_details));
			setData();
		}else if(!TextUtils.isEmpty(flag)&&flag.equals("classroomCall")){
			mTitle.setText(getString(R.string.class_call_inform_details));
			setData();
		}else if(!TextUtils.isEmpty(flag)&&flag.equals("safeToSchool")){
			mTitle.setText(getString(R.string.safeSh_inform_details));
			setData();
		}else if(!TextUtils.isEmpty(flag)&&flag.equals("homework")){
			mTitle.setText(getString(R.string.homework_message_details));
			setData();
		}else if(!TextUtils.isEmpty(flag)&&flag.equals("class")){
			mTitle.setText(getString(R.string.class_message_details));
			setData();
		}
		// Runs last because it loads the content read above, and it runs for every flag, so the
		// body shows even when no header was filled.
		webViewSettings();
	}
	
	@SuppressLint("NewApi")
	private void webViewSettings(){
		inFormDetailsWeb=(WebView) findViewById(R.id.inform_details_webview);
		
		//不使用缓存
		inFormDetailsWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		WebSettings setting = inFormDetailsWeb.getSettings();
		setting.setGeolocationEnabled(true);
		// 允许JS自动打开窗口
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        //使用宽视口
        setting.setUseWideViewPort(true);
        //设置不使用缩放工具
        setting.setDisplayZoomControls(false);
        setting.setJavaScriptEnabled(true);  
        setting.setBuiltInZoomControls(false);//不使用内置缩放工具  
        setting.setSupportZoom(false);//设置页面可否缩放
        setting.setLoadWithOverviewMode(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dpi = dm.densityDpi;
		// Screens above 240 dpi, such as a 320 dpi screen, get a default font size of 40; at 240
		// or below, the WebView default stays.
		if (dpi > 240) {
			setting.setDefaultFontSize(40);
		}
		inFormDetailsWeb.setWebChromeClient(new WebChromeClient());
		// The stored router value becomes the base URL, so relative links in the HTML resolve
		// against it; with nothing stored, it falls back to an empty string.
		String router=new SharedPreferencesUtil(this).getString("router", "");
		inFormDetailsWeb.loadDataWithBaseURL(router,content,"text/html", "utf-8", null);
	}

	private void setData(){
		tv_title.setText(title);
		tv_time.setText(time);
		tv_type.setText(type);
	}
	
	/**
	 * Handles only the back control's id, which closes this screen; other views are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inform_details_back:
			finish();
			break;

		default:
			break;
		}

	}

}
