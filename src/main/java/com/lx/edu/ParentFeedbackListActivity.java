/*
 * Shows parents' feedback on one homework, grouped by class in an ExpandableListView. onCreate
 * reads the homeworkId extra, and initTitle sets up the title bar and starts initData. initData
 * posts the user id, token and homework id as one JSON params field and, on success, builds the
 * adapter from the returned classroom summary. Group rows load on demand: clicking a collapsed
 * group calls getDataForChild for that class, whose response goes to the adapter before only that
 * group is expanded. Both requests show a TranLoading overlay that their callbacks dismiss.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lx.edu.common.ParentFeedbackListParamsInfo;
import com.lx.edu.common.ParentFeedbackParamsInfo;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassroomFeedbackInfo;
import com.lx.edu.pscenter.MyExpandableAdapter;
import com.lx.edu.pscenter.ParentFeedbackInfo;

import java.util.List;

/**
 * 家长反馈列表
 */
public class ParentFeedbackListActivity extends Activity implements
		OnClickListener {
	private Context mContext;
	private SharedPreferencesUtil sp;
	private Gson gson;
	/**
	 * Feedback entries from the most recent per-class request; replaced on every group fetch.
	 */
	private List<ParentFeedbackInfo> parentFeedbackInfoList;
	private ExpandableListView expandableListView;
	private MyExpandableAdapter expandableAdapter;
	private String homeworkId;
	/**
	 * Class summary for the homework; onGroupClick indexes its list by groupPosition, so it relies
	 * on the adapter's groups keeping the same order.
	 */
	private ClassroomFeedbackInfo classroomFeedbackInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting the feature after super.onCreate still works because setContentView has not
		// yet been called.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_parent_feeback);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);

		mContext = this;
		sp = new SharedPreferencesUtil(mContext);

		homeworkId = getIntent().getStringExtra("homeworkId");

		gson = new Gson();
		
		initTitle();

	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView homeworkAdd = (TextView) findViewById(R.id.tv_right);
		homeworkAdd.setText(getString(R.string.homework_save));
		tvTitle.setText(getString(R.string.parent_feedback));
		titleBack.setOnClickListener(this);
		// The right-hand button gets a label but stays hidden and has no listener.
		homeworkAdd.setVisibility(View.GONE);

		// Called last, after onCreate has set homeworkId and gson, which the request uses.
		initData();

	}

	private void initData() {

		final TranLoading loading = new TranLoading(mContext);
		loading.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		ParentFeedbackParamsInfo paramsInfo = new ParentFeedbackParamsInfo();
		paramsInfo.setUserId(sp.getString("userId", ""));
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setHomeworkId(homeworkId);

		// The request body is one params field holding the serialized object, not separate form
		// fields.
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/homework/feedback/class"),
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
						// The response must be a JSON object with a boolean success field; obj is
						// converted before the flag is checked, and the list is built only when
						// success is true, otherwise the server's msg is shown.
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();

						JsonPrimitive flagJson = root
								.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						JsonObject dataJson = root.getAsJsonObject("obj");
						classroomFeedbackInfo = new Gson().fromJson(dataJson,
								ClassroomFeedbackInfo.class);

						if (flag) {

							// Runs only after classroomFeedbackInfo is set, because the adapter is
							// built from it.
							initView("");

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

	protected void initView(String classId) {
		expandableListView = (ExpandableListView) findViewById(R.id.parentfeedback_elv);

		expandableAdapter = new MyExpandableAdapter(classroomFeedbackInfo,
				mContext);
		expandableListView.setAdapter(expandableAdapter);
		
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// 点击未展开的分组时，先加载数据
						if (!parent.isGroupExpanded(groupPosition)) {
							// A click on a collapsed group only starts the fetch; the group opens
							// in getDataForChild's callback once its entries have arrived.
							getDataForChild(groupPosition, classroomFeedbackInfo.getList().get(groupPosition).getClassInfo().getId());
							
						} else {
							// An expanded group collapses at once, and returning true keeps the
							// list from also toggling it.
							expandableListView.collapseGroup(groupPosition);
						}
						// 返回true表示点击事件已处理
						return true;
					}
				});
	}

	/**
	 * Fetches one class's feedback for this homework and, on success, gives it to the adapter and
	 * expands only the group at position.
	 */
	protected void getDataForChild(final int position,final String classId) {
		final TranLoading loading = new TranLoading(mContext);
		loading.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		ParentFeedbackListParamsInfo paramsInfo = new ParentFeedbackListParamsInfo();
		paramsInfo.setUserId(sp.getString("userId", ""));
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setHomeworkId(homeworkId);
		paramsInfo.setClassId(classId);

		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/homework/feedback/list"),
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

						JsonPrimitive flagJson = root
								.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						// Here obj is an array; the TypeToken carries the List element type, which
						// is erased at run time.
						JsonArray dataJson = root.getAsJsonArray("obj");
						parentFeedbackInfoList = gson.fromJson(
								dataJson,
								new TypeToken<List<ParentFeedbackInfo>>() {
								}.getType());

						if (flag) {
							// The adapter gets the entries together with the class they belong to.
							expandableAdapter.initData(parentFeedbackInfoList, classId);
							expandableAdapter.notifyDataSetChanged();
							
								//遍历所有的groupprotion，若不是当前点击的项，则collapse掉
								int len = expandableAdapter.getGroupCount();
								// E.g. with three groups and position 1, groups 0 and 2 collapse
								// and group 1 expands, so at most one group is open after each
								// fetch.
								for(int i=0; i<len; i++)
								{
									if(i != position)
										expandableListView.collapseGroup(i);
									else
										expandableListView.expandGroup(i);//是当前点击的项，则expand执行展开操作
								}

						} else {
							JsonPrimitive msgJson = root
									.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							ViewUtil.shortToast(mContext, msg);
						}
						// Dismissed on both branches, so the overlay closes whether or not the
						// server reported success.
						loading.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

}
