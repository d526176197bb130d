/*
 * Shows each class from the "classId" extra as a group of an expandable list and loads that
 * class's student members from the server whenever the user expands its group. initView wraps
 * every ClassInfo in a RecomendListInfo. The expand listener calls initData, and its success
 * callback stores the members on that group, refreshes the adapter and expands the group again
 * itself. The isAutoExpand flag stops that programmatic expansion from sending a second request.
 * Pressing back returns the adapter's data under "student_slected" once a member list has been
 * built.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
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
import com.lx.edu.common.ClassMember;
import com.lx.edu.common.Constant;
import com.lx.edu.common.RecommendParams;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.Student;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassInfo;
import com.lx.edu.pscenter.ClassMemberInfo;
import com.lx.edu.pscenter.RecomendListInfo;
import com.lx.edu.pscenter.StudentExpandableAdapater;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendStudentActivity extends Activity implements
		View.OnClickListener {

	private Context mContext;
	private List<RecomendListInfo> recommendList;
	private ExpandableListView expandableListView;
	private StudentExpandableAdapater adapater;
	private List<ClassMemberInfo> classMemberList;
	private String title;
	private SharedPreferencesUtil sp;// 共享配置文件
	/**
	 * Set to true just before the callback's own expandGroup call, so the onGroupExpand that call
	 * triggers clears it and skips initData; without it every successful load would start another
	 * load.
	 */
	private boolean isAutoExpand = false;
	/**
	 * One list group per entry; the group position passed to initData indexes straight into this
	 * list.
	 */
	private List<ClassInfo> classInfos;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom title features must be requested before setContentView, so this call has to stay
		// first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recommendstudent);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.activity_base_title);//自定义标题
		mContext = this;
		// Must be a list of ClassInfo, because initView iterates it directly to build the groups.
		classInfos = (List<ClassInfo>) getIntent().getSerializableExtra("classId");
		sp = new SharedPreferencesUtil(mContext);
		// initTitle ends by calling initView, so the whole screen is built from here.
		initTitle();

	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		tvTitle.setText(getString(R.string.homework_recommend_student));
		titleBack.setOnClickListener(this);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		expandableListView = (ExpandableListView) findViewById(R.id.recommend_elv);
		recommendList = new ArrayList<RecomendListInfo>();
        // Each group starts with only its class set; its members are attached later by initData.
        for(ClassInfo classInfo : classInfos){
        	RecomendListInfo info = new RecomendListInfo();
        	info.setClassInfo(classInfo);
			recommendList.add(info);
        }
		adapater = new StudentExpandableAdapater(mContext);
		adapater.setData(recommendList);
		expandableListView.setAdapter(adapater);
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// A user expansion triggers a load; an expansion caused by initData's own
						// expandGroup only resets the flag.
						if (!isAutoExpand) {
							initData(groupPosition);
						} else {
							isAutoExpand = false;
						}
					}

				});
	}

	/**
	 * 初始化数据 获取班级成员信息
	 */
	protected void initData(final int location) {
		// Sends the group's class id, the saved "token" and the student status as one JSON string
		// in the "params" body field.
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		RecommendParams paramsInfo = new RecommendParams();
		paramsInfo.setClassId(classInfos.get(location).getId());
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setStatus(Constant.STUDENT_STATUS_STUDENT);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		String path = UrlUtis
				.getRouterAddr("/intf/app/u/space/class/member/list");
		Log.e("test",path);
		http.send(HttpRequest.HttpMethod.POST,UrlUtis.getRouterAddr("/intf/app/u/space/class/member/list"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser parser = new JsonParser();
						JsonElement element = null;
						JsonObject resultObj = null;
						JsonPrimitive msgJson = null;
						JsonPrimitive flagJson = null;
						JsonArray listJsonArray = null;
						// The reply is read as a JSON object with a boolean "success", a string
						// "msg" and an optional "obj" array of members.
						element = parser.parse(responseInfo.result);
						resultObj = element.getAsJsonObject();
						flagJson = resultObj.getAsJsonPrimitive("success");
						msgJson = resultObj.getAsJsonPrimitive("msg");
						boolean flag = flagJson.getAsBoolean();
						String msg = msgJson.getAsString();
						JsonElement objJson = resultObj.get("obj");
						// A missing or non-array "obj" becomes null; Gson returns null for a null
						// tree, which the null check below turns into an empty member list.
						listJsonArray = objJson != null && objJson.isJsonArray() ? objJson.getAsJsonArray() : null;
						List<ClassMember> classMember = (List<ClassMember>) gson
								.fromJson(listJsonArray,
										new TypeToken<List<ClassMember>>() {
										}.getType());
						// Rebuilt on every reply, successful or not; onClick treats a non-null
						// value as a sign that members were loaded.
						classMemberList = new ArrayList<ClassMemberInfo>();
						if (classMember != null) {
							for (ClassMember classMember2 : classMember) {
								// Copies each ClassMember's user id, status, name and portrait
								// into the display model.
								ClassMemberInfo info = new ClassMemberInfo(classMember2.getUserId(), classMember2.getStatus(), classMember2.getName(), classMember2.getPortait(), false);
								classMemberList.add(info);
							}
						}
						// Dismissed before the branch, so the loading view closes for both a
						// success flag and a failure flag.
						loading.dismiss();
						if (flag) {
							// Only a successful reply attaches members to the group at the
							// expanded position; a failure just shows the server's message.
							recommendList.get(location).setClassMemberList(classMemberList);
							adapater.setData(recommendList);
							adapater.notifyDataSetChanged();
							isAutoExpand = true;
							expandableListView.expandGroup(location);
						} else {
							ViewUtil.shortToast(mContext, msg);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// With no reply received yet, the screen closes without a result; otherwise the
			// adapter's student data goes back with RESULT_OK.
			if(classMemberList!=null){
				List<Student> data2 = adapater.getData();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("student_slected",(Serializable)data2);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
			}else{
				finish();
			}

			break;
		}
	}

}
