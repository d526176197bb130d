/*
 * Fetches the user's homework feedback from the feedback history route and shows it by class. On
 * creation it posts one JSON "params" field holding the token, user id, an empty class id and an
 * empty date index, and shows a loading dialog until the callback returns. A successful reply
 * fills the shared feedback list and then builds the views. With several classes, a spinner lists
 * their names and each selection rebuilds the list. With exactly one class, the title shows its
 * name and the list is filled at once.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.FeedbackData;
import com.lx.edu.bean.HomeworkFeedbackInfo;
import com.lx.edu.bean.HomeworkFeedbackModle;
import com.lx.edu.bean.ParamsLatestHomework;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 名称：作业反馈的初始界面 功能：老师对作业方面的反馈，初始界面最近发的
 */
public class LatestHomeworkActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Context mContext;
	private Gson mGson;
	private ListView mListView;
	/**
	 * Assigned only from a successful reply; spinner positions index straight into it, so its
	 * order must match the spinner items.
	 */
	private List<HomeworkFeedbackInfo> mHomeworkFeedbackList;
	private TextView title;
	private TranLoading loading;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_latest_homework);
		super.onCreate(savedInstanceState);
		mContext = this;
		mGson = new Gson();
		loading = new TranLoading(mContext);
		sp = new SharedPreferencesUtil(mContext);
		findViewById(R.id.latest_homework_title_back).setOnClickListener(this);
		findViewById(R.id.latest_homework_tv_right).setOnClickListener(this);
		// This is the only call to initData, so the first and only load always sends an empty
		// class id.
		initData("");

	}

	/**
	 * 设置相关数据
	 * 
	 * @param classId
	 */
	private void initData(String classId) {
		// 显示dialog
		loading.show();
		RequestParams params = new RequestParams();
		ParamsLatestHomework paramsData = new ParamsLatestHomework();
		// The token and the user id are read from two different preference helpers, so both stores
		// must be populated before this screen opens.
		paramsData.setToken(PreferenceUtil.readString(mContext, "token"));
		paramsData.setUserId(sp.getString("userId", ""));
		paramsData.setClassId(classId);
		paramsData.setDateIdx("");
		String jsonStr = mGson.toJson(paramsData);
		// The whole request goes out as a single form field named "params" rather than as separate
		// fields.
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/homework/feedback/history"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network failure initView is never called, so the spinner, title and
						// list keep their layout defaults.
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						// 取消dialog
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						HomeworkFeedbackModle mFeedbackModel = mGson.fromJson(
								responseInfo.result,
								HomeworkFeedbackModle.class);
						// Only a reply whose success flag is set reaches initView; any other reply
						// shows the server's message instead.
						if (mFeedbackModel.getSuccess()) {
							mHomeworkFeedbackList = mFeedbackModel.getObj();
							initView();
						} else {
							ViewUtil.shortToast(mContext,
									mFeedbackModel.getMsg());
						}
						// 取消dialog
						loading.dismiss();
					}
				});

	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		title = (TextView) findViewById(R.id.latest_homework_tv_title);
		Spinner mSpinner = (Spinner) findViewById(R.id.latest_homework__spinner);
		mListView = (ListView) findViewById(R.id.latest_homework_lv);

		// With 3 entries the spinner gets 3 class names; with 1, the title branch runs; with 0,
		// neither branch runs and the list gets no adapter.
		if (mHomeworkFeedbackList.size() > 1) {// 表明该老师的班级有不同的班级
			int size = mHomeworkFeedbackList.size();
			String[] mItems = new String[size];
			for (int i = 0; i < mHomeworkFeedbackList.size(); i++) {
				mItems[i] = mHomeworkFeedbackList.get(i).getClassName();
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.myspinner, mItems);
			mSpinner.setAdapter(adapter);

			// A Spinner reports its initial selection once it is laid out, so onItemSelected fills
			// the list for position 0 without an explicit call here.
			mSpinner.setOnItemSelectedListener(this);
			mSpinner.setVisibility(View.VISIBLE);
		} else if (mHomeworkFeedbackList.size() == 1) {
			// 设置标题
			title.setText(mHomeworkFeedbackList.get(0).getClassName());
			title.setVisibility(View.VISIBLE);

			// The adapter receives a one-element list holding this entry's date and its students,
			// plus the same date string.
			FeedbackData data = new FeedbackData(mHomeworkFeedbackList.get(0)
					.getDateStr());
			data.addItem(mHomeworkFeedbackList.get(0).getStudentList());
			List<FeedbackData> list = new ArrayList<FeedbackData>();
			list.add(data);
			FeedbackAdapter adapter = new FeedbackAdapter(mContext, list,
					mHomeworkFeedbackList.get(0).getDateStr());
			mListView.setAdapter(adapter);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.latest_homework_title_back: // 返回
			finish();
			break;
		case R.id.latest_homework_tv_right: // 跳转到历史反馈
			intent = new Intent(mContext, HomeworkFeedBackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast holds only while the myspinner layout's root is a TextView, which ArrayAdapter
		// requires for that resource; this recolours the chosen item's text white.
		TextView tv = (TextView) view;
		tv.setTextColor(getResources().getColor(R.color.white));
		// This builds the list the same way as the single-class branch, using the entry at the
		// spinner position.
		FeedbackData data = new FeedbackData(mHomeworkFeedbackList
				.get(position).getDateStr());
		data.addItem(mHomeworkFeedbackList.get(position).getStudentList());
		List<FeedbackData> list = new ArrayList<FeedbackData>();
		list.add(data);
		FeedbackAdapter adapter = new FeedbackAdapter(mContext, list,
				mHomeworkFeedbackList.get(position).getDateStr());
		mListView.setAdapter(adapter);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
