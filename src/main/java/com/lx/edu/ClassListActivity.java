/*
 * Lets the user pick one or more classes and returns the choice to the calling activity. The class
 * list comes either from the "showpic" intent extra or, if that is missing, from the teaching-info
 * endpoint, and both paths end in initTitle, which wires the title bar and binds the list.
 * Pressing the confirm button reads the selected room name, class ids and class names from
 * RoomListAdapter and returns them with result code -1, which is Activity.RESULT_OK.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ClassParamasInfo;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassInfo;
import com.lx.edu.pscenter.RoomListAdapter;
import com.lx.edu.pscenter.TeachInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassListActivity extends Activity implements View.OnClickListener{
	private TextView tvTitle;
	private LinearLayout titleBack;
	private Context mContext;
	private SharedPreferencesUtil sp;
	private RoomListAdapter mAdapter;
	private TextView sureButton;
	/**
	 * Ids of the checked classes, read from the adapter only when confirm is pressed.
	 */
	private List<String> classIds;
	/**
	 * Source list for the adapter: taken from the intent, or built from the server response in
	 * initData.
	 */
	private List<ClassInfo> classInfoList;
	private String roomName;
	private Gson gson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =this;
		// The custom title feature has to be requested before setContentView, and its layout set
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_room_list);
		classInfoList = (ArrayList<ClassInfo>) getIntent().getSerializableExtra("showpic");
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);
		sp = new SharedPreferencesUtil(mContext);
		// A list handed in by the caller skips the network request entirely.
		if (classInfoList !=null) {
			initTitle();
		}else {
			initData();
		}
	}

	private void initData() {
		final TranLoading loading = new TranLoading(mContext);
		gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		ClassParamasInfo paramsInfo = new ClassParamasInfo();
		// The stored user id and token identify whose teaching info is returned; empty strings are
		// sent when they are missing.
		paramsInfo.setUserId(sp.getString("userId", ""));
		paramsInfo.setToken(sp.getString("token", ""));
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis
				.getRouterAddr("/intf/app/u/homework/teaching/info"),
				params, new RequestCallBack<String>() {
					private TeachInfo teachInfoList;

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser parser = new JsonParser();
						// The response is parsed as a tree first, so the "success" flag can be
						// checked before "obj" is mapped onto TeachInfo.
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();
						JsonPrimitive flagJson = root
								.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						if (flag) {
							JsonObject dataJson = root.getAsJsonObject("obj");
							teachInfoList = new Gson().fromJson(dataJson, TeachInfo.class);
							// A new list is filled from TeachInfo's class list, so the adapter
							// gets a list owned by this activity.
							classInfoList = new ArrayList<ClassInfo>();
							List<ClassInfo> classInfoList2 = teachInfoList.getClassInfoList();
							for (ClassInfo classInfo1 : classInfoList2) {
								classInfoList.add(classInfo1);
							}
							// The title bar and list are set up only on success; when the server
							// reports failure, its "msg" text is shown as a toast and the screen
							// stays unbound.
							initTitle();
						} else {
							JsonPrimitive msgJson = root
									.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							ViewUtil.shortToast(mContext, msg);
						}
						loading.dismiss();
					}
				});
	}

	private void initTitle() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		titleBack = (LinearLayout)findViewById(R.id.title_back);
		sureButton = (TextView)findViewById(R.id.tv_right);
		sureButton.setText(getString(R.string.positive_button));
		tvTitle.setText(getString(R.string.room_list));
		titleBack.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		innitView();
	}
	private void innitView() {
		ListView mListView = (ListView)findViewById(R.id.lv_roomlist);
		mAdapter = new RoomListAdapter(classInfoList, mContext);
		mListView.setAdapter(mAdapter);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_right:
			// The room name, ids and names all come from the adapter's current selection; ids and
			// names are returned as parallel string lists.
			roomName = mAdapter.getRoomName();
			classIds = mAdapter.getClssIds();
			// A null id list does nothing, and an empty one shows a toast asking for a class, so
			// the screen closes only when at least one class is chosen.
			if(classIds!=null){
				if(classIds.size()>0){
				List<String> className = mAdapter.getClassName();
				Intent intent = new Intent();
				intent.putExtra("roomName", roomName);
				intent.putStringArrayListExtra("classIds", (ArrayList<String>)classIds);
				intent.putStringArrayListExtra("classNames", (ArrayList<String>)className);
				// -1 equals Activity.RESULT_OK, which the caller receives in onActivityResult
				// together with this intent.
				setResult(-1,intent);
				finish();
				}else{
					ViewUtil.shortToast(this, getString(R.string.no_class));
				}
			}
			break;

		default:
			break;
		}
	}
}
