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
import com.lx.edu.bean.PushReceiverModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.ParentGetHomeworkParamsInfo;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.pscenter.HomeWorkList;
import com.lx.edu.pscenter.HomeWorkListAdapter;
import com.lx.edu.pscenter.HomeWorkListBean;
import com.lx.edu.pscenter.HomeworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长端作业列表页
 */
public class HomeworkListParentActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	private PullToRefreshView mpullToRefreshView;
	private ListView mListView;
	private List<HomeworkInfo> mData;
	private HomeWorkListAdapter mAdapter;
	private ArrayList<HomeWorkListBean> listHomeWork;
	private ArrayList<HomeworkInfo> tempListHomeWork;
	/**
	 * Pages start at 1. Page 1 replaces the list, and higher pages are merged from
	 * tempListHomeWork.
	 */
	private int currentPage = 1;
	private List<String> studentIds;
	// 数据存取工具
	private SharedPreferencesUtil share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_homeworklist);
		//设置顶部标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);  
		init();
		initData();
	}

	/**
	 * 初始化头
	 */
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
	    LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back); 
	    tvTitle.setText(getString(R.string.jia_homework));
	    titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				HomeworkListParentActivity.this.finish();

			}
		});
	}
	
	private void init() {
		initTitle();
		mContext = this;
		mListView = (ListView) findViewById(R.id.list_homeworklist);
		mpullToRefreshView = (PullToRefreshView) findViewById(R.id.homeworklist_refreshview);
		mpullToRefreshView.setOnHeaderRefreshListener(this);
		mpullToRefreshView.setOnFooterRefreshListener(this);
		mData = new ArrayList<HomeworkInfo>();
		listHomeWork = new ArrayList<HomeWorkListBean>();
		tempListHomeWork = new ArrayList<HomeworkInfo>();
	}

	private void initData() {

		share = new SharedPreferencesUtil(mContext);
		studentIds = Rules.getStudentIds(mContext);
		updateHomeWork();
		// The page size is 10 everywhere. The scroll offset in getDataForChild depends on it.
		getDataForChild(currentPage, 10);
	}

	protected void getDataForChild(final int currentPage, int showCount) {
		final TranLoading loading = new TranLoading(mContext);
		/** 获取作业列表数据 */
		final Gson gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		ParentGetHomeworkParamsInfo paramsInfo = new ParentGetHomeworkParamsInfo();
		paramsInfo.setStudentIds(studentIds);
		// A single space is sent as the token when none is stored.
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setPageNum(currentPage);
		paramsInfo.setPageSize(showCount);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/homework/list/nogroup/parent"),
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ViewUtil.shortToast(mContext, msg);
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.dismiss();
						try {
							/** 解析得到的json数据 */
							HomeWorkList homeWorkList = gson.fromJson(
									responseInfo.result, HomeWorkList.class);
							Log.e("test", responseInfo.result.toString());
							mData = homeWorkList.getObj();
							listHomeWork = HomeWorkListBean.getData(mData);
							/** 将得到的数据展示 */
							if (currentPage == 1) {
								mAdapter = new HomeWorkListAdapter(
										listHomeWork, mContext);
							} else {
								tempListHomeWork.addAll(mData);
								ArrayList<HomeWorkListBean> listHomeWork = new ArrayList<HomeWorkListBean>();
								listHomeWork = HomeWorkListBean
										.getData(tempListHomeWork);
								mAdapter = new HomeWorkListAdapter(
										listHomeWork, mContext);
							}
							mListView.setAdapter(mAdapter);
							if (currentPage == 1) {
								mListView.setSelection(0);
							} else {
								// This scrolls back by one page size so the view lands near the
								// start of the newly added items. For example, 30 accumulated
								// items select position 20.
								mListView.setSelection(tempListHomeWork.size()
										- 10);
							}
							mListView.setOnItemClickListener(mAdapter);
							mAdapter.setAdapter(mAdapter);
						} catch (Exception e) {
							return;
						}
					}
				});
	}
	
	/**
	 * 清空作业消息计数并更新推送记录
	 */
	private void updateHomeWork() {
		// Pushes of notice type 15 have their stored state set to 0 in the conversation database.
		int messageType = 15;
		String userId = PreferenceUtil.readString(mContext,
				"userId");
		// Counter keys are prefixed with the userId so each account keeps its own counts.
		String message = userId + "totalHomeworkMessage";
		int count = PreferenceUtil.readInt(mContext, message);
		// 清空总作业消息
		PreferenceUtil.write(mContext, message, 0);
		int newCount = PreferenceUtil.readInt(mContext, userId
				+ "totalNewMessages");
		// The homework count is taken off the overall unread total. abs keeps the total
		// non-negative: a total of 5 with 7 homework messages stores 2.
		PreferenceUtil.write(mContext, userId + "totalNewMessages",
				Math.abs(newCount - count));
		LxEduConversationDb db = new LxEduConversationDb(mContext);
		PushReceiverModel mPushReceiverModel = new PushReceiverModel();
		mPushReceiverModel.setNoticeType(messageType);
		db.updatePush(mPushReceiverModel, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.homeworklist_refreshview:
			currentPage++;
			// Leaving page 1, the accumulated list starts again from the page now held in mData.
			// Later pages are added when they arrive.
			if (currentPage == 2) {
				tempListHomeWork.clear();
				tempListHomeWork.addAll(mData);
			}
			getDataForChild(currentPage, 10);
			mpullToRefreshView.onFooterRefreshComplete();
			break;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.homeworklist_refreshview:
			// The header spinner is closed before the response arrives, not when it returns.
			mpullToRefreshView.onHeaderRefreshComplete();
			currentPage = 1;
			getDataForChild(currentPage, 10);
			listHomeWork.clear();
			break;
		}
	}

	/**
	 * 作业确认后返回时刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only this request code leads to a reload. It must match the code used when the
		// confirming screen was started.
		case Constant.EXRA_HOMEWORK_CONFIRM:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The list is reloaded from page 1 only when the returned extras report a
					// parent confirmation.
					if (bundle.getBoolean("parentConfirm")) {
						currentPage = 1;
						getDataForChild(currentPage, 10);
						listHomeWork.clear();

					}
				}
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
