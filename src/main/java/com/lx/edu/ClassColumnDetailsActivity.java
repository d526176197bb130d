/*
 * Shows a class column item as a web page and, once the page has loaded, adds like and comment
 * controls. init reads contentId and classColumnType from the intent. getDataFromNet posts them
 * with the token as JSON, keeps the whole reply in jsonColumn and reads the page address from
 * obj.url. webViewSettings then configures the WebView and loads that address. When the page
 * finishes, getPointContron builds the comment controller and a SpaceFavortComment from
 * jsonColumn, so that field is set before loading starts. onDestroy tears the WebView down only
 * when an address was received.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.comment.common.AppNoScrollerListView;
import com.lx.edu.comment.common.CirclePublicCommentContral;
import com.lx.edu.comment.common.FavortListView;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassLogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassColumnDetailsActivity extends Activity implements
		View.OnClickListener {
	protected static final String TAG = "ClassColumnDetailsActivity";
	private WebView logDetailsWeb;
	private Context mContext;
	private String webViewUrl;
	/**
	 * Column type from the intent. It is sent both in the detail request and to
	 * SpaceFavortComment.
	 */
	private String columnType;
	/**
	 * Raw reply text, kept so that SpaceFavortComment can read it after the page loads.
	 */
	private String jsonColumn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate and removed again in onDestroy.
		ActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diarydetails);
		mContext = this;
		init();
	}

	private void init() {
		Intent getColumnList = getIntent();
		String contentId = getColumnList.getStringExtra("contentId");
		columnType = getColumnList.getStringExtra("classColumnType");
		getDataFromNet(contentId);
	}

	/**
	 * 网络请求班级栏目详情数据
	 */
	private void getDataFromNet(String contentId) {
		Gson gson = new Gson();
		// 进度条
		final TranLoading loading = new TranLoading(mContext);
		loading.show();

		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		RequestParams params = new RequestParams();

		// 封装请求参数
		ClassLogInfo paramsInfo = new ClassLogInfo();
		paramsInfo.setType(columnType);
		// A missing token is sent as a single space.
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setContentId(contentId);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis
				.getRouterAddr("/intf/app/u/space/class/column/content/detail"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							Log.e(TAG, jsonObject.toString());
							// Stored before obj is read, so the raw reply is kept even if the url
							// lookup then fails.
							jsonColumn = responseInfo.result;
							JSONObject obj = jsonObject.getJSONObject("obj");
							// getString throws JSONException when "url" is absent, so
							// webViewSettings only runs with an address. Otherwise the error toast
							// is shown.
							webViewUrl = obj.getString("url");
							webViewSettings();
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtil.shortToast(mContext,
									mContext.getString(R.string.error_net));
						}
						// Dismissed after either outcome of the parse.
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}
				});
	}

	/**
	 * web网页基本设置
	 */
	@SuppressLint("NewApi")
	private void webViewSettings() {
		// 获取控件id
		logDetailsWeb = (WebView) findViewById(R.id.log_details_webview);
		logDetailsWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		logDetailsWeb.setInitialScale(5);// 初始缩放为5%

		WebSettings settings = logDetailsWeb.getSettings();
		settings.setDomStorageEnabled(true);// 启用DOM存储
		settings.setGeolocationEnabled(true);// 启用Web浏览器内的地理位置API
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 让js可以自动打开窗口
		settings.setUseWideViewPort(true);// 启用Web浏览器的宽视口支持

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局算法只为单列
		settings.setDisplayZoomControls(false);// 隐藏WebView的屏幕放大控件

		settings.setJavaScriptEnabled(true);// 启用支持Java脚本
		settings.setAllowFileAccess(true);// 启用Web浏览器中的文件访问
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Picks the default zoom from screen density. 240, xhigh (320) and tv (213) use FAR; 160
		// uses MEDIUM; 120 uses CLOSE. Any other density, such as 480, falls through to MEDIUM.
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		if (webViewUrl != null) {
			// The client is attached before loadUrl, so the first page finish is seen.
			logDetailsWeb.setWebViewClient(new WebViewClient() {
				// onPageFinished can fire for each page this WebView loads, and the controls are
				// built again each time.
				@Override
				public void onPageFinished(WebView view, String url) {
					// 获取控制点赞和评论等信息
					getPointContron();
				}
			});
			// 加载网络地址链接
			logDetailsWeb.loadUrl(webViewUrl);
		}
	}

	/**
	 * 点赞和评论
	 */
	private void getPointContron() {
		// contentId is read again from the intent rather than passed in from init.
		Intent getContenId = getIntent();
		String contentId = getContenId.getStringExtra("contentId");

		// 获取对应的ID
		LinearLayout mEditTextBody = (LinearLayout) findViewById(R.id.space_editTextBody);
		EditText mEditText = (EditText) findViewById(R.id.space_circleEt);
		TextView sendTv = (TextView) findViewById(R.id.space_sendTv);
		ImageView view = (ImageView) findViewById(R.id.iv_class_column_dig);
		LinearLayout digCommentBody = (LinearLayout) findViewById(R.id.columnDetailsDigCommentBody);
		FavortListView favortListTv = (FavortListView) findViewById(R.id.columnDetailsFavortList);
		AppNoScrollerListView commentList = (AppNoScrollerListView) findViewById(R.id.columnCommentList);
		ImageView snsBtn = (ImageView) findViewById(R.id.columnDetailsSnsBtn);
		ImageView favortBtn = (ImageView) findViewById(R.id.columnDetail_favort);
		// The like and comment buttons become visible only after the page has finished loading.
		favortBtn.setVisibility(View.VISIBLE);
		snsBtn.setVisibility(View.VISIBLE);

		CirclePublicCommentContral mCirclePublicCommentContral = new CirclePublicCommentContral(
				this, mEditTextBody, mEditText, sendTv);

		SpaceFavortComment spaceFavortComment = new SpaceFavortComment(this,
				mCirclePublicCommentContral, favortListTv, commentList,
				digCommentBody);
		spaceFavortComment.ShowFacortComment(jsonColumn, favortBtn, snsBtn,
				contentId, columnType);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		// logDetailsWeb is assigned only in webViewSettings, which runs only after webViewUrl is
		// set, so this check keeps teardown away from an unassigned view.
		if (webViewUrl != null) {
			logDetailsWeb.reload();
			logDetailsWeb.removeAllViews();
			// Passing true also removes the WebView's disk cache files.
			logDetailsWeb.clearCache(true);
			logDetailsWeb.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen for the back view id; any other id is ignored.
		case R.id.log_details_back:
			finish();
			break;
		default:
			break;
		}
	}
}
