/*
 * Shows one homework's details to a parent. On creation it reads homeworkId, homeworkState and
 * studentId from the launching Intent, then posts the homework id and the stored token as a JSON
 * "params" body to the homework detail endpoint. A successful reply is mapped to
 * HomeworkDetailInfo, which fills the title, content, publisher and time and adds one full-width
 * square image per image URL. Tapping an image opens ShowPicActivity at that picture. Leaving by
 * the title button or the back key returns RESULT_OK with isConfirmed as "parentConfirm".
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.HomeworkDetailsParamsInfo;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.HomeworkDetailInfo;
import com.lx.edu.pscenter.ShowPicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业详情Parent 
 */
public class HomeworkDetailsParentActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	/** 作业详情集合 */
	private HomeworkDetailInfo homeworkDetailInfo;
	/** 加载 */
	private TranLoading loading;
	/** GSON */
	private Gson gson;
	/** homeworkId */
	private String homeworkId;
	/** 作业状态 */
	private int homeworkState;
	/** studentId */
	private String studentId;
	/** title左侧按钮 */
	private LinearLayout titleBack;
	/** title内容 */
	private TextView tvTitle;
	// title +号
	private TextView homeworkAdd;
	/**
	 * Sent back to the caller as the parentConfirm extra by both exit paths, onClick and
	 * onKeyDown.
	 */
	protected boolean isConfirmed;
	private SharedPreferencesUtil sp;
	/** 大图集合 */
	private List<ShowPicInfo> showPicInfoList;
	/**
	 * Running index used as each image view's id and kept equal to that image's position in
	 * showPicInfoList, so the third image gets id 2 and list slot 2.
	 */
	private int i = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView;
		// setFeatureInt then puts the shared title layout in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_homework_parent_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);
		mContext=this;
		sp=new SharedPreferencesUtil(mContext);
		homeworkId = getIntent().getStringExtra("homeworkId");
		homeworkState = getIntent().getIntExtra("homeworkState", 0);
		studentId = getIntent().getStringExtra("studentId");
		
		loading = new TranLoading(mContext);
		
		gson = new Gson();
		initTitle();
		
	}

	/**
	 * 初始化布置作业Title
	 */
	private void initTitle() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		titleBack = (LinearLayout) findViewById(R.id.title_back);
		homeworkAdd = (TextView) findViewById(R.id.tv_right);
		tvTitle.setText(getString(R.string.homework_p_details));
		titleBack.setOnClickListener(this);
		homeworkAdd.setVisibility(View.GONE);
		// The detail request starts here, so it goes out only after the title views are bound.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		HomeworkDetailsParamsInfo paramsInfo = new HomeworkDetailsParamsInfo();
		paramsInfo.setHomeworkId(homeworkId);
		paramsInfo.setToken(sp.getString("token", ""));
		String jsonStr = gson.toJson(paramsInfo);
		// The server receives the whole request as one JSON string in the single form field
		// "params".
		params.addBodyParameter("params", jsonStr);
		http.configCurrentHttpCacheExpiry(1000 * 10);// 十秒钟更新
		http.send(HttpRequest.HttpMethod.POST, UrlUtis
				.getRouterAddr("/intf/app/u/homework/detail"), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ViewUtil.shortToast(mContext,
						mContext.getString(R.string.error_net));
				loading.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply must be a JSON object with a boolean "success"; on true its "obj"
				// becomes the detail model, otherwise its "msg" is toasted. The loading dialog is
				// closed on every path, including onFailure.
				Log.i("http", responseInfo.result.toString());
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(responseInfo.result);
				JsonObject root = element.getAsJsonObject();
				JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
				boolean flag = flagJson.getAsBoolean();
				if (flag) {
					JsonObject dataJson = root.getAsJsonObject("obj");
					homeworkDetailInfo = new Gson().fromJson(dataJson,
							HomeworkDetailInfo.class);
					initView();
				} else {
					JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
					String msg = msgJson.getAsString();
					ViewUtil.shortToast(mContext, msg);
				}
				loading.dismiss();
			}

		});
	}

	protected void initView() {
		
		TextView title = (TextView) findViewById(R.id.homework_detils_p_title);
		TextView content = (TextView) findViewById(R.id.homework_detils_p_content);
		TextView publisher = (TextView) findViewById(R.id.homework_detils_p_publisher);
		TextView time = (TextView) findViewById(R.id.homework_detils_p_time);
		LinearLayout ll = (LinearLayout) findViewById(R.id.homework_detils_p_ll);

		// Rebuilt on each call so that its positions line up with the image ids assigned in the
		// loop below.
		showPicInfoList = new ArrayList<ShowPicInfo>();
		/** 图片集合 */
		List<String> imageList = homeworkDetailInfo.getImageList();

		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenWidth = dm.widthPixels;

	
		// One shared LayoutParams sized screen width by screen width makes every image a square,
		// e.g. 1080 by 1080 on a 1080-pixel-wide screen. FIT_XY stretches the bitmap to fill that
		// square.
		android.view.ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				screenWidth, screenWidth);
		for (final String imgUrl : imageList) {
			final ImageView imageView = new ImageView(mContext);
			
			imageView.setLayoutParams(mParams);
			// 30 px on the left, top and right but none at the bottom.
			imageView.setPadding(30, 30, 30, 0);
			
			imageView.setId(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(mContext, ShowPicActivity.class);
					myIntent.putExtra("showpic",
							(Serializable) showPicInfoList);
					// The receiving activity must read the same "showpic" and "potaion" keys, and
					// this id is the index into the passed list.
					myIntent.putExtra("potaion", imageView.getId());
					mContext.startActivity(myIntent);
				}
			});
			Log.i("http", imgUrl);
			bitmapUtils.display(imageView, imgUrl);
			ll.addView(imageView);
			ShowPicInfo info = new ShowPicInfo(1, imgUrl, "");
			i++;
			// The info is added after i is incremented, but the view id was set before, so the id
			// and the list index still match.
			showPicInfoList.add(info);
		}
		
		ll.setOnClickListener(this);
		title.setText(homeworkDetailInfo.getTitle());
		content.setText(homeworkDetailInfo.getContent());
		publisher.setText(homeworkDetailInfo.getPublisher());
		// The time field is parsed as epoch-style milliseconds, and a non-numeric value throws
		// NumberFormatException.
		time.setText(StringUtil.getConverTime(mContext, Long
				.parseLong(homeworkDetailInfo.getTime())));
	}

	/**
	 * 顶部title按钮监听
	 */
	@Override
	public void onClick(View v) {
		// The image container also uses this listener but matches no case, so clicks on it do
		// nothing.
		switch (v.getId()) {
		case R.id.title_back:
			Intent data = new Intent();
			data.putExtra("parentConfirm", isConfirmed);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed by returning true, which skips the default handling, so the caller gets
		// the same RESULT_OK result as from the title button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("parentConfirm", isConfirmed);
			setResult(RESULT_OK, data);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
