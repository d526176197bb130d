package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.NoticeInfoData;
import com.lx.edu.bean.NoticeModel;
import com.lx.edu.bean.PushReceiverModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.pscenter.InformListAdapter;
import com.lx.edu.pscenter.SwitchChildren;

import java.util.ArrayList;
import java.util.List;

public class InformListActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	protected static final String TAG = "InformListActivity";
	private ListView mListView;
	private InformListAdapter mAdapter;
	private List<NoticeInfoData> listInformList;
	private TextView tvTitle;
	private String flag, infoType, flagDetails;
	private PullToRefreshView mpullToRefreshView;
	private int currentPage = 1;
	private Context mContext;
	private Gson mGson;
	private SharedPreferencesUtil sp;
	private int count;

	/** 每次加载的条数 */
	private static final int CNT_PER_PAGE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informs_list);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		sp = new SharedPreferencesUtil(mContext);
		mGson = new Gson();
		int type = getIntent().getIntExtra("type", 0);
		initView();
		sendBroadcast(type);
	}

	/**
	 * 信息读取的发送广播
	 * 
	 * @param type
	 *            :每条新闻通过type来判断是那种新闻跳过来的
	 */
	private void sendBroadcast(int type) {

		String userId = PreferenceUtil.readString(mContext, "userId");
		int messageType = 0;
		String message = "";

		switch (type) {
		case Constant.LINGXIN_MESSAGE:// 乐信新闻
			messageType = 11;
			message = userId + "totalLXMessages";
			count = PreferenceUtil.readInt(mContext, message);
			break;
		case Constant.SCHOOL_MESSAGE:// 校园新闻
			messageType = 12;
			message = userId + "totalSchoolMessages";
			count = PreferenceUtil.readInt(mContext, message);
			break;
		case Constant.SAFE_TO_SCHOOL_MESSAGE:// 平安到校
			messageType = 13;
			message = userId + "totalSafeTOSchoolMessages";
			count = PreferenceUtil.readInt(mContext, message);
			break;
		case Constant.CLASSROMM_CALL_MESSAGE:// 课堂点名
			messageType = 14;
			message = userId + "totalClassroomCallMessages";
			count = PreferenceUtil.readInt(mContext, message);
			break;
		case Constant.HOMEWORK_MESSAGE:// 作业消息
			messageType = 15;
			message = userId + "totalHomeworkMessage";
			count = PreferenceUtil.readInt(mContext, message);
			break;
		case Constant.CLASSROOM_MESSAGE:// 课堂消息
			messageType = 16;
			message = userId + "totalClassroomMessage";
			count = PreferenceUtil.readInt(mContext, message);
			break;

		default:
			break;
		}

		// 清零该类消息的未读数
		PreferenceUtil.write(mContext, message, 0);

		int newCount = PreferenceUtil.readInt(this, userId
				+ "totalNewMessages");

		// 新消息
		PreferenceUtil.write(mContext, userId + "totalNewMessages",
				Math.abs(newCount - count));

		LxEduConversationDb db = new LxEduConversationDb(mContext);
		PushReceiverModel mPushReceiverModel = new PushReceiverModel();
		mPushReceiverModel.setNoticeType(messageType);
		db.updatePush(mPushReceiverModel, 0);

		// 发送广播
		Intent intent = new Intent();
		intent.setAction("com.lx.edu.news.read");
		intent.putExtra("noticeType", messageType);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		listInformList = new ArrayList<NoticeInfoData>();
		mListView = (ListView) findViewById(R.id.lv_informs_list);
		mAdapter = new InformListAdapter(mContext);
		tvTitle = (TextView) findViewById(R.id.inform_list_title);
		flag = getIntent().getStringExtra("flag");
		mpullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		mpullToRefreshView.setOnHeaderRefreshListener(this);
		mpullToRefreshView.setOnFooterRefreshListener(this);
		mListView.setAdapter(mAdapter);

		// 设置标题
		setTitleText();
		getData(currentPage, CNT_PER_PAGE);

		// 获取flag数据
		mAdapter.getFlagData(infoType, flagDetails);
		// 为listView设置监听
		mListView.setOnItemClickListener(mAdapter);
	}

	/**
	 * 设置标题
	 */
	private void setTitleText() {
		if (!TextUtils.isEmpty(flag) && flag.equals("school")) {
			tvTitle.setText(getString(R.string.school_inform));
			flagDetails = "school";
			infoType = getString(R.string.school_inform);

		} else if (!TextUtils.isEmpty(flag)
				&& flag.equals("lx")) {
			tvTitle.setText(getString(R.string.lx_inform));
			flagDetails = "lx";
			infoType = getString(R.string.lx_inform);

		} else if (!TextUtils.isEmpty(flag)
				&& flag.equals("classroomCall")) {// 课堂点名
			tvTitle.setText(getString(R.string.class_call_inform));
			flagDetails = "classroomCall";
			infoType = getString(R.string.class_call_inform);

		} else if (!TextUtils.isEmpty(flag)
				&& flag.equals("safeToSchool")) {// 平安到校
			tvTitle.setText(getString(R.string.safeSh_inform));
			flagDetails = "safeToSchool";
			infoType = getString(R.string.safeSh_inform);

		} else if (!TextUtils.isEmpty(flag)
				&& flag.equals("homework")) {// 作业
			tvTitle.setText(getString(R.string.homework_message));
			flagDetails = "homework";
			infoType = getString(R.string.homework_message);

		} else if (!TextUtils.isEmpty(flag)
				&& flag.equals("class")) {// 课堂
			tvTitle.setText(getString(R.string.class_message));
			flagDetails = "class";
			infoType = getString(R.string.class_message);
		}
	}

	/**
	 * 加载数据
	 */
	private void getData(final int currentPage, int showCount) {
		String route = PreferenceUtil.readString(mContext, "router");
		String url = null;
		RequestParams params = new RequestParams();
		int userType = PreferenceUtil.readInt(mContext, "userType");
		String userId = getUserId(userType, flag);
		if ("school".equals(flag)) {// 校园
			url = route + "/intf/app/notify/list";
			params.addBodyParameter("type", "application_003");
		} else if ("lx".equals(flag)) {// 乐信通知
			userId = PreferenceUtil.readString(mContext, "userId");
			url = "http://app.example:6869/infocenter/intf/app/notify/list";
			params.addBodyParameter("type", "application_005");
		} else if ("safeToSchool".equals(flag)) {// 平安到校
			url = route + "/intf/app/notify/list";
			params.addBodyParameter("type", "application_004");
		} else if ("classroomCall".equals(flag)) {// 课堂点名
			url = route + "/intf/app/notify/list";
			params.addBodyParameter("type", "application_006");
		} else if ("homework".equals(flag)) {// 作业消息
			url = route + "/intf/app/notify/list";
			params.addBodyParameter("type", "application_001");
		} else if ("class".equals(flag)) {// 课堂消息
			url = route + "/intf/app/notify/list";
			params.addBodyParameter("type", "application_007");
		}
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("pageSize", String.valueOf(showCount));
		params.addBodyParameter("pageNum", String.valueOf(currentPage));

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(Rules.LOG, responseInfo.result);
						stopRefresh(currentPage);
						NoticeModel mNoticeModel = mGson.fromJson(
								responseInfo.result, NoticeModel.class);
						if (mNoticeModel.getSuccess()) {

							// 获取数据
							listInformList = mNoticeModel.getObj();
							Log.e("test", String.valueOf(listInformList.size()));
							mAdapter.setDatas(listInformList, currentPage, flag);
							mAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopRefresh(currentPage);
						ViewUtil.shortToast(mContext,
								getString(R.string.error_net));
					}
				});

	}

	/**
	 * 获取userId
	 * 
	 * @param userType
	 *            用户类型
	 * @param noticeType
	 *            信息推送的类型
	 * @return 家长为孩子id的逗号分隔列表，否则为当前用户id
	 */
	private String getUserId(int userType, String noticeType) {
		String userId;
		if (userType == 3) {
			StringBuilder output = new StringBuilder();
			if ("safeToSchool".equals(noticeType)
					|| "classroomCall".equals(noticeType)
					|| "homework".equals(noticeType)) {
				List<String> childIds = Rules.getStudentIds(mContext);
				for (String str : childIds) {
					output.append(str + ",");
				}
			} else {
				List<SwitchChildren> handerChildrens = CommonUtils
						.handerChildrens(mContext);
				for (SwitchChildren switchChildren : handerChildrens) {
					output.append(switchChildren.getChildrenUserId() + ",");
				}
			}
			if (output.length() != 0) {
				output.deleteCharAt(output.length() - 1);
			}
			userId = output.toString();
		} else {
			userId = PreferenceUtil.readString(mContext, "userId");
		}
		return userId;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inform_informs_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage++;
		getData(currentPage, CNT_PER_PAGE);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		getData(currentPage, CNT_PER_PAGE);
	}

	private void stopRefresh(int current) {
		if (current == 1) {
			mpullToRefreshView.onHeaderRefreshComplete();
		} else {
			mpullToRefreshView.onFooterRefreshComplete();
		}

	}
}
