/*
 * Shows the signed-in user's homework feedback history as an expandable list, with a class spinner
 * and pull-to-refresh for paging. Every fetch goes through getDataFromHeader, which posts the
 * token, class id and a date cursor as JSON. On the first response it builds the spinner; on later
 * responses it replaces or appends groups in parents. The fields dateIdx, classId and hasMore
 * carry the paging state between the spinner, the footer refresh and the response handler.
 * FristDatas keeps each class's first entry, so the header refresh and class switches can restart
 * without a request, and each group's display flag restores expansion after data changes.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.HomeworkFeedbackInfo;
import com.lx.edu.bean.HomeworkFeedbackModle;
import com.lx.edu.bean.ParamasFeedbackHistory;
import com.lx.edu.comment.common.ExpandableParentAdapter;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkFeedBackActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		ExpandableParentAdapter.OnChildTreeViewClickListener, View.OnClickListener {
	private Context mContext;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Groups shown by the adapter; a list index equals the group position in eList, which the
	 * expand/collapse listeners and onClickPosition rely on.
	 */
	protected List<HomeworkFeedbackInfo> parents;
	/**
	 * Entries from the initial request, one per class in the same order as the spinner rows;
	 * replaced only by the initial load and read by parseFristDatas.
	 */
	protected List<HomeworkFeedbackInfo> FristDatas;
	// 下标值
	private String dateIdx;
	// 班级Id
	private String classId;
	// token
	private String token;
	private Gson mGson;
	private Spinner navCenterSpinner;
	protected ArrayList<Map<String, String>> dataMap;
	private ExpandableParentAdapter adapter;
	private ExpandableListView eList;
	private String userId;
	/**
	 * Compared as a string against isHasMore, so only the exact value "true" lets another page be
	 * fetched.
	 */
	protected String hasMore;
	private String isHasMore = "true";
	/**
	 * Stays false until the first spinner selection event, so that event is skipped and only later
	 * selections fetch data.
	 */
	private boolean ISFRIST = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mGson = new Gson();
		// token and userId are read once here and reused by every request.
		token = PreferenceUtil.readString(mContext, "token");
		dateIdx = "";
		classId = "";
		userId = PreferenceUtil.readString(mContext, "userId");
		setContentView(R.layout.activity_homework_feedback);
		initView();
		loadData();
		initEList();
	}

	private void loadData() {
		// Both lists exist before the request is sent, since the response handler writes into
		// them.
		parents = new ArrayList<HomeworkFeedbackInfo>();
		FristDatas = new ArrayList<HomeworkFeedbackInfo>();
		getDataFromHeader(true, true);
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.feedback_tree_freshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		eList = (ExpandableListView) findViewById(R.id.eList);
		RelativeLayout navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
		navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
		TextView navLeft = (TextView) findViewById(R.id.space_nav_top_left);
		navLeft.setText(getResources().getString(R.string.back));
		navLeft.setOnClickListener(this);
		TextView navCenterTxt = (TextView) findViewById(R.id.space_nav_top_center);
		navCenterTxt.setVisibility(View.GONE);
		navCenterSpinner = (Spinner) findViewById(R.id.space_nav_top_center_spinner);

		navCenterSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {
						TextView tv = (TextView) v;
						tv.setTextColor(getResources().getColor(R.color.white));
						// The selected class's id, cursor and hasMore come from the row built
						// during the initial load, so the next fetch starts from that class's
						// first page.
						classId = dataMap.get(position).get("classId");
						dateIdx = dataMap.get(position).get("dateStr");
						hasMore = dataMap.get(position).get("hasMore");
						// Later selections replace the list (isBoolean true) without sending
						// userId (isFrist false).
						if (ISFRIST) {
							getDataFromHeader(true, false);
						}
						ISFRIST = true;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	private void initEList() {
		adapter = new ExpandableParentAdapter(mContext);
		eList.setAdapter(adapter);
		adapter.setOnChildTreeViewClickListener(this);
		eList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Keeping the display flag in step with the widget lets the response handler
				// re-expand or collapse the same groups after the data is reset.
				parents.get(groupPosition).setDisplay(false);
			}
		});
		eList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				parents.get(groupPosition).setDisplay(true);
			}

		});
	}

	@Override
	public void onClickPosition(int parentPosition, int groupPosition,
			int childPosition) {
		// Indexes three levels: the class entry in parents, a student in that entry, and one
		// homework of that student; the homework id and status plus the student id go to
		// HomeworkDetailsParentActivity.
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		i.setClass(HomeworkFeedBackActivity.this,
				HomeworkDetailsParentActivity.class);
		bundle.putString("homeworkId", parents
				.get(parentPosition).getStudentList().get(groupPosition)
				.getmChildLists().get(childPosition).getHomeworkId());
		bundle.putInt("homeworkState", parents
				.get(parentPosition).getStudentList().get(groupPosition)
				.getmChildLists().get(childPosition).getStatus());
		bundle.putString("studentId", parents
				.get(parentPosition).getStudentList().get(groupPosition)
				.getStudentId());
		i.putExtras(bundle);
		startActivity(i);

	}

	/**
	 * 
	 * 获取作业列表数据,并刷新Group
	 */
	private void getDataFromHeader(final boolean isBoolean, final boolean isFrist) {
		// isBoolean chooses between replacing the groups with the class's first entry (true) and
		// appending to them (false); isFrist marks the initial load, which also sends userId and
		// builds the spinner.
		RequestParams params = new RequestParams();
		ParamasFeedbackHistory paramsData = new ParamasFeedbackHistory();
		paramsData.setToken(token);
		if (isFrist) {
			paramsData.setUserId(userId);
		}
		paramsData.setDateIdx(dateIdx);
		paramsData.setClassId(classId);
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis.getRouterAddr("/intf/app/u/homework/feedback/history");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed request only shows a toast; paging state and the list stay as
						// they were.
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v(Rules.LOG, responseInfo.result);
						HomeworkFeedbackModle mHomeworkFeedbackModle = mGson
								.fromJson(responseInfo.result,
										HomeworkFeedbackModle.class);
						if (mHomeworkFeedbackModle.getSuccess()) {
							if (isFrist) {
								// 获取到初始数据，即第一个班级首页
								List<HomeworkFeedbackInfo> mDatas = mHomeworkFeedbackModle
										.getObj();
								// Kept so parseFristDatas can later restore any class's first
								// entry without a new request.
								FristDatas = mDatas;
								dataMap = new ArrayList<Map<String, String>>();
								HomeworkFeedbackInfo mHomeworkFeedback = new HomeworkFeedbackInfo();
								for (int i = 0; i < mDatas.size(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									// The first class sets the starting cursor, class and hasMore.
									if (i == 0) {
										mHomeworkFeedback = mDatas.get(i);
										dateIdx = mHomeworkFeedback
												.getDateStr();
										classId = mHomeworkFeedback
												.getClassId();
										hasMore = mHomeworkFeedback.getHasMore();
									}
									map.put("className", mDatas.get(i)
											.getClassName());
									map.put("classId", mDatas.get(i)
											.getClassId());
									map.put("dateStr", mDatas.get(i)
											.getDateStr());
									map.put("hasMore", mDatas.get(i)
											.getHasMore());
									dataMap.add(map);
								}
								// Each spinner row shows the className value; onItemSelected reads
								// the same dataMap index back.
								SimpleAdapter simpleAdapter = new SimpleAdapter(
										mContext, dataMap,
										R.layout.item_grade_parent_spinner,
										new String[] { "className" },
										new int[] { R.id.spinner_textview });
								navCenterSpinner.setAdapter(simpleAdapter);
								navCenterSpinner.setVisibility(View.VISIBLE);
								if (mHomeworkFeedback != null) {
									// After the initial load only the first class's entry is
									// shown.
									parents.add(mHomeworkFeedback);
									adapter.setDatas(parents);
								}
							} else {
								// Takes hasMore from the first returned item whose value is not
								// "true"; if every item says "true", or the list is empty, hasMore
								// keeps its previous value. For example, items with "true",
								// "false", "true" set hasMore to "false".
								for (int i = 0; i < mHomeworkFeedbackModle
										.getObj().size(); i++) {
									if (!mHomeworkFeedbackModle
											.getObj().get(i).getHasMore()
											.equals(isHasMore)) {
										hasMore = mHomeworkFeedbackModle
												.getObj().get(i).getHasMore();
										break;
									}
								}
								// In replace mode the list restarts from the stored first entry of
								// the current class, looked up by classId.
								if (isBoolean) {
									parents.clear();
									parents.add(parseFristDatas(classId));
								}
								// New items are appended and the cursor is moved only while more
								// pages exist; otherwise this response adds nothing.
								if (hasMore.equals(isHasMore)) {
									dateIdx = setDateFromNet(mHomeworkFeedbackModle
											.getObj());
									parents.addAll(mHomeworkFeedbackModle
											.getObj());
								}
								adapter.setDatas(parents);
							}
							// Re-applies each group's stored display flag, so expansion follows
							// the flags kept in parents rather than the widget's previous state.
							for (int i = 0; i < parents.size(); i++) {
								if (parents.get(i).isDisplay()) {
									eList.expandGroup(i);
								} else {
									eList.collapseGroup(i);
								}
							}
						} else {
							// On a failure reply the server message is shown and no state changes.
							ViewUtil.shortToast(mContext,
									mHomeworkFeedbackModle.getMsg());
						}
					}
				});
	}

	/**
	 * 第一个班级首页
	 * @param classId 
	 * @return
	 */
	private HomeworkFeedbackInfo parseFristDatas(String classId) {
		// Falls back to a new empty entry when no stored class matches classId, for example before
		// the initial load has filled FristDatas.
		HomeworkFeedbackInfo mFristDatas = new HomeworkFeedbackInfo();
		for (int i = 0; i < FristDatas.size(); i++) {
			if (FristDatas.get(i).getClassId().equals(classId)) {
				mFristDatas = FristDatas.get(i);
				break;
			}
		}
		return mFristDatas;
	}

	/**
	 * Returns the date of the last item, in list order, whose yyyy-MM-dd date is before the
	 * current time. Unparseable dates are skipped, and an empty string means none qualified. For
	 * example, with items dated past, past and future, the second item's date becomes the new
	 * cursor.
	 */
	@SuppressLint("SimpleDateFormat")
	private String setDateFromNet(List<HomeworkFeedbackInfo> list) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long mTime = System.currentTimeMillis();
		String newTime = "";
		for (int i = 0; i < list.size(); i++) {
			String mDate = list.get(i).getDateStr();
			try {
				Date date = simpleDateFormat.parse(mDate);
				long tempTime = date.getTime();
				if (tempTime < mTime) {
					newTime = mDate;
				}
			} catch (ParseException e) {
			}
		}
		return newTime;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Fetches only when the last known hasMore is exactly "true", and uses append mode so
		// existing groups stay.
		if (isHasMore.equals(hasMore)) {
			getDataFromHeader(false, false);
		}
		// The refresh indicator completes right away, before any response arrives.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// This refresh uses no network. It resets the cursor and hasMore from the stored first
		// entry of the current class and shows only that entry.
		HomeworkFeedbackInfo mFristInfo = parseFristDatas(classId);
		dateIdx = mFristInfo.getDateStr();
		hasMore = mFristInfo.getHasMore();
		parents.clear();
		parents.add(mFristInfo);
		adapter.setDatas(parents);
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back text in the title bar closes the screen.
		case R.id.space_nav_top_left:
			this.finish();
			break;
		default:
			break;
		}
	}
}
