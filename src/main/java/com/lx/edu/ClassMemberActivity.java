/*
 * Shows the members of one class in three grids: charge teachers, teachers and students. onCreate
 * reads the classId extra and sets up the custom title bar. initTitle then calls getData with the
 * all-members status, which posts the class id, the stored token and the status to the member-list
 * endpoint. On a successful response the JSON array is mapped to ClassMember objects, and initView
 * splits them by status into the three grids, each with a header that shows how many members it
 * holds.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.lx.edu.common.ClassMember;
import com.lx.edu.common.Constant;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.RecommendParams;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberActivity extends Activity implements View.OnClickListener{
	/**
	 * Header labels above the three grids; each shows its group name and member count.
	 */
	private TextView classMember_charge, classMember_teacher, classMember_student;
	private Context mContext;
	private MyGridView teacherChargeGridView;
	private MyGridView theaherGridView;
	private MyGridView studentGridView;
	private SharedPreferencesUtil sp;
	private String classId;
	/**
	 * Members from the latest successful response; initView reads it, so it has to be set before
	 * initView runs.
	 */
	private List<ClassMember> classMember;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView and its layout applied
		// right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_classmember);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);
		mContext = this;
		// Class whose members are requested; it is sent unchanged in every getData call.
		classId = this.getIntent().getStringExtra("classId");
		sp = new SharedPreferencesUtil(mContext);
		initTitle();
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		// The title bar's right button has no use on this screen, so it is hidden.
		tvRight.setVisibility(View.GONE);
		tvTitle.setText(mContext.getResources().getString(R.string.classmember));
		titleBack.setOnClickListener(this);
		getData(Constant.STUDENT_STATUS_ALL);
	}

	/**
	 * The status argument selects which members the server returns; initTitle passes
	 * STUDENT_STATUS_ALL so that all three groups can be filled.
	 */
	protected void getData(String status) {
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		RecommendParams paramsInfo = new RecommendParams();
		paramsInfo.setClassId(classId);
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setStatus(status);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		String path = UrlUtis.getRouterAddr("/intf/app/u/space/class/member/list");
		// Logs the resolved endpoint; the request below resolves the same path again.
		Log.e("test", path);
		http.send(
				HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/member/list"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();
						JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						// The loading dialog is dismissed before the flag is checked, so it closes
						// on success and on server-reported failure alike.
						loading.dismiss();
						if (flag) {
							JsonArray dataJson = root
									.getAsJsonArray("obj");

							// A TypeToken is needed because Gson cannot recover the element type
							// of List<ClassMember> from a plain class literal.
							classMember = gson.fromJson(dataJson,
									new TypeToken<List<ClassMember>>() {
									}.getType());
							initView();
						} else {
							JsonPrimitive msgJson = root
									.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							// A failed request leaves the grids unbound and shows the server's
							// "msg" text.
							ViewUtil.shortToast(mContext, msg);
						}
					}
				});
	}

	private void initView() {
		classMember_charge = (TextView) findViewById(R.id.classMember_charge);
		classMember_teacher = (TextView) findViewById(R.id.classMember_teacher);
		classMember_student = (TextView) findViewById(R.id.classMember_student);
		teacherChargeGridView = (MyGridView) findViewById(R.id.gv_teacher_charge_pic);
		theaherGridView = (MyGridView) findViewById(R.id.gv_teacher_pic);
		studentGridView = (MyGridView) findViewById(R.id.gv_student_pic);
		// The grids are made visible only here, once data is in hand.
		teacherChargeGridView.setVisibility(View.VISIBLE);
		theaherGridView.setVisibility(View.VISIBLE);
		studentGridView.setVisibility(View.VISIBLE);
		List<ClassMember> teacherChargeList = new ArrayList<ClassMember>();
		List<ClassMember> teacherList = new ArrayList<ClassMember>();
		List<ClassMember> studentList = new ArrayList<ClassMember>();
		// Each member goes into exactly one group: STUDENT_STATUS_CHARGER gives a charge teacher,
		// STUDENT_STATUS_TEACHER a teacher, and any other status a student.
		for (ClassMember person : classMember) {
			if (person.getStatus().equals(Constant.STUDENT_STATUS_CHARGER)) {
				teacherChargeList.add(person);
			} else if (person.getStatus().equals(
					Constant.STUDENT_STATUS_TEACHER)) {
				teacherList.add(person);
			} else {
				studentList.add(person);
			}

		}
		// Each grid gets its own adapter over its own sublist, so the three groups render
		// independently.
		ClassMemberAdapter adapter = new ClassMemberAdapter(mContext,
				teacherChargeList);
		teacherChargeGridView.setAdapter(adapter);
		// The header is the group label followed by the count in parentheses, e.g. the
		// charge-teacher label plus "(2" plus the person-unit string plus ")" for two charge
		// teachers.
		classMember_charge.setText(getString(R.string.class_member_charge_teacher) + "(" + teacherChargeList.size() + getString(R.string.class_member_person) + ")");
		ClassMemberAdapter adapter2 = new ClassMemberAdapter(mContext,
				teacherList);
		theaherGridView.setAdapter(adapter2);
		classMember_teacher.setText(getString(R.string.class_member_teacher) + "(" + teacherList.size() + getString(R.string.class_member_person) + ")");
		ClassMemberAdapter adapter3 = new ClassMemberAdapter(mContext,
				studentList);
		studentGridView.setAdapter(adapter3);
		// With no students the header still shows, with a count of 0, over an empty grid.
		classMember_student.setText(getString(R.string.class_member_student) + "(" + studentList.size() + getString(R.string.class_member_person) + ")");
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
