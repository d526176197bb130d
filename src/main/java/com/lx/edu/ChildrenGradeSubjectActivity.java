/*
 * Shows one child's per-subject scores for an exam and opens an overall analysis screen. init
 * reads userId, examId and childrenName from the intent and sets the custom title. getDataFromNet
 * then posts the token, exam and user as one JSON "params" field. On success the reply becomes
 * childrenSubjectList and a ChildrenSubjectAdapter, which also handles row clicks. The title's
 * right-hand analyze action reads the exam type from that list, so it does nothing until the reply
 * has been parsed.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lx.edu.discover.score.analysis.ChildrenSubjectAdapter;
import com.lx.edu.discover.score.analysis.ChildrenSubjectList;
import com.lx.edu.discover.score.analysis.ChildrenSubjectParamsInfo;
import com.lx.edu.discover.score.analysis.SingleAnalysisActivity;

public class ChildrenGradeSubjectActivity extends Activity {
	protected static final String TAG = "ChildrenGradeSubjectActivity";
	private ChildrenSubjectList childrenSubjectList;
	private Context mContext;
    private TextView tvAnalys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		// Android requires this call before setContentView. The custom title layout is supplied
		// afterwards through setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_children_grade_subject);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
		init();
	}

	private void init() {
		mContext = this;
		Intent getExtraData=getIntent();
		final String userId=getExtraData.getStringExtra("userId");
		final String examId=getExtraData.getStringExtra("examId");
		String userName=getExtraData.getStringExtra("childrenName");

		// initTitle assigns tvAnalys, so it must run before tvAnalys is used below.
		initTitle(userName);
		ListView mListView = (ListView) findViewById(R.id.children_subject_list);
		getDataFromNet(examId, userId, mListView,userName);
		tvAnalys.setText(getString(R.string.analyze));
		tvAnalys.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent analys = new Intent(mContext,
						SingleAnalysisActivity.class);
				// Ignored until the score reply has been parsed, since the exam type name and type
				// come from it.
				if (childrenSubjectList == null || childrenSubjectList.getObj() == null) {
					return;
				}
				// No specific subject is sent here: the id is "0" and the name is empty.
				analys.putExtra("SubjectId", "0");
				analys.putExtra("SubjectName", "");
				analys.putExtra("ExamId", examId);
				analys.putExtra("ExamTypeName",
						childrenSubjectList.getObj().getExamTypeName());
				analys.putExtra("ExamType", childrenSubjectList.getObj()
						.getExamType());
				analys.putExtra("userId", userId);
				analys.putExtra("userName", userName);
				mContext.startActivity(analys);
			}
		});
	}

	private void initTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		tvTitle.setText(title);
		tvAnalys =(TextView) findViewById(R.id.tv_right);
		titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChildrenGradeSubjectActivity.this.finish();
			}
		});
	}

	/**
	 * 网络请求成绩数据
	 */
	private void getDataFromNet(String examId2, String userId2,
			ListView mListView,String userName) {
		// The loading dialog is shown before the request and dismissed in both callbacks.
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		final String userId=userId2;
		final String examId=examId2;
		loading.show();
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);// 超时连接
		RequestParams params = new RequestParams();
		// 封装请求参数
		ChildrenSubjectParamsInfo paramsInfo = new ChildrenSubjectParamsInfo();
		// A missing token is sent as a single space rather than being left out.
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setExamId(examId);
		paramsInfo.setUserId(userId);
		String jsonStr = gson.toJson(paramsInfo);
		// Every argument travels in this one form field as the JSON form of paramsInfo.
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST,UrlUtis
				.getRouterAddr("/intf/app/u/score/single/student"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ViewUtil.shortToast(mContext, mContext
								.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before parsing, so a malformed reply cannot leave the dialog
						// on screen.
						loading.dismiss();
						// Any parse or adapter error is swallowed and the list stays empty. If
						// childrenSubjectList ends up null, the analyze action keeps returning
						// early.
						try {
							childrenSubjectList = gson.fromJson(
									responseInfo.result,
									ChildrenSubjectList.class);
							Log.e("test", responseInfo.result.toString());
							ChildrenSubjectAdapter mAdapter = new ChildrenSubjectAdapter(
									mContext, childrenSubjectList, userId,
									examId,userName);
							// 绑定数据
							mListView.setAdapter(mAdapter);
							// 添加条目的点击事件
							mListView.setOnItemClickListener(mAdapter);
						} catch (Exception e) {
						}

					}
				});
	}

	@Override
	protected void onDestroy() {
		// Matches the addActivity call in onCreate.
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
