/*
 * Shows a class timetable. onCreate installs a custom title bar, and setting up the title starts a
 * POST with the class id and token. On success, the response's obj array is parsed into nested
 * lists of SubjectInfo, and only then is the list view given a SyllabusAdapter. The success flag
 * and message are read with JsonParser rather than a model class.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.ListViewForScrollView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.SyllabusParamasInfo;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.SubjectInfo;
import com.lx.edu.pscenter.SyllabusAdapter;

import java.util.List;

public class SyllabusActivity extends Activity implements View.OnClickListener{
	private Context mContext;
	private SharedPreferencesUtil sp;
	private List<List<SubjectInfo>> syllabusList;
	private String classId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature before setContentView and setFeatureInt after it,
		// which is why these three calls come in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_syllabus);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
		mContext  = this;
		sp = new SharedPreferencesUtil(mContext);
		classId = getIntent().getStringExtra("classId");
		initTitle();
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		
		tvRight.setVisibility(View.GONE);
		tvTitle.setText(mContext.getResources().getString(R.string.syllabus));
		titleBack.setOnClickListener(this);
		// The request starts as soon as the title is set up.
		getData();
	}
	
	private void getData() {
		// The dialog and Gson are locals that the callback captures, so each request has its own.
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		SyllabusParamasInfo paramsInfo = new SyllabusParamasInfo();
		paramsInfo.setClassId(classId);
		// A missing token is sent as an empty string.
		paramsInfo.setToken(sp.getString("token", ""));
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/space/class/schedule"), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				ViewUtil.shortToast(mContext,mContext.getString(R.string.error_net));
				loading.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(responseInfo.result);
				// The response must be a JSON object with a boolean "success" member. Otherwise
				// these calls throw.
				JsonObject root = element.getAsJsonObject();
				JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
				boolean flag = flagJson.getAsBoolean();
				// Dismissed before branching, so both the success and the message paths hide it.
				loading.dismiss();
				if(flag){
					JsonArray dataJson = root.getAsJsonArray("obj");
					// The TypeToken keeps the nested generic type. Example: [[a,b],[c]] becomes
					// two inner lists holding two subjects and one subject.
					syllabusList = gson.fromJson(dataJson, new TypeToken<List<List<SubjectInfo>>>() {}.getType());
					// The list view is built only here, after syllabusList has been filled.
					initView();
				}else{
					// On failure the server's "msg" string is shown as a toast.
					JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
					String msg = msgJson.getAsString();
					ViewUtil.shortToast(mContext, msg);
				}

			}
		});
	}

	private void initView() {
		ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.syllabus_listview);
		SyllabusAdapter adapter = new SyllabusAdapter(mContext,syllabusList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}


}
