/*
 * Shows a class's honor wall as a time-ordered list. onCreate registers the activity with
 * ActivityCollector and onDestroy removes it. getDataFromNet posts the "classId" extra and the
 * stored token, then turns each entry of the reply's "obj" array into a ColumnItem built from its
 * "time" and "text" fields. If any entries arrive they are shown through HonorWallAdapter; if none
 * arrive, the time-line image is hidden and the list has no adapter.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassLogInfo;
import com.lx.edu.pscenter.ColumnItem;
import com.lx.edu.pscenter.HonorWallAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名誉墙
 */
public class HonorWallActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = "HonorWallActivity";
	private List<ColumnItem> listHonorWall;
	private Context mContext;
	private ImageView ivTimeLine;
	private ListView mListView;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		ActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honorwall);
		mContext = this;
		init();
	}

	private void init() {
		ivTimeLine = (ImageView) findViewById(R.id.iv_honor_wall_time_line);
		listHonorWall = new ArrayList<ColumnItem>();
		// honor wall
		mListView = (ListView) findViewById(R.id.honor_wall_list);
		getDataFromNet();
	}

	/**
	 * 网络请求名誉墙信息
	 */
	private void getDataFromNet() {
		Gson gson = new Gson();
		final String classId = getIntent().getStringExtra("classId");
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		final SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		RequestParams params = new RequestParams();
		ClassLogInfo paramsInfo = new ClassLogInfo();
		paramsInfo.setClassId(classId);
		// A single space, not an empty string, is sent when no token is stored.
		paramsInfo.setToken(share.getString("token", " "));
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/honor/list"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 解析数据
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							Log.e(TAG, jsonObject.toString());
							JSONArray array = jsonObject.getJSONArray("obj");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject columnContent = array
											.getJSONObject(i);
									String pubTime = columnContent
											.getString("time");
									// "time" arrives as a numeric string and is parsed to a long
									// publish time for the item.
									long listTime = Long.parseLong(pubTime);
									String title = columnContent
											.getString("text");
									ColumnItem honorWallInfo = new ColumnItem();
									honorWallInfo.setPubTime(listTime);
									honorWallInfo.setClassColumnTitle(title);
									listHonorWall.add(honorWallInfo);
								}
							}
							if (listHonorWall.size() > 0) {
								HonorWallAdapter mAdapter = new HonorWallAdapter(
										mContext, listHonorWall);
								mListView.setAdapter(mAdapter);
							} else {
								// With no entries the time-line graphic is hidden, so an empty
								// wall shows nothing.
								ivTimeLine.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtil.shortToast(mContext,
									mContext.getString(R.string.error_net));
						}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.honor_wall_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
