/*
 * Shows the score history of a parent's chosen child as a list loaded ten rows per page, with
 * pull-down to reload and pull-up to fetch more. The spinner is filled from the comma-joined child
 * names kept in preferences. Picking a name looks up that child's user id, resets paging, requests
 * page 1 and installs a fresh adapter. getDataFromNet posts the paging request and, on success,
 * appends the page to both the adapter and scoreList and stores totalCount. The footer and header
 * listeners then build on currentPage, totalCount and scoreList.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.discover.score.analysis.GradeAnalyzeParent;
import com.lx.edu.discover.score.analysis.GradeAnalyzeParentAdapter;
import com.lx.edu.discover.score.analysis.GradeAnalyzeParentInfo;
import com.lx.edu.discover.score.analysis.GradeAnalyzeParentParamsInfo;
import com.lx.edu.pscenter.SwitchChildren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GradeAnalyzeParentActivity extends Activity implements
		View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * 页面刷新
	 */
	private PullToRefreshView mPullToRefreshView;
	
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 成绩信息List
	 */
	private List<GradeAnalyzeParent> scoreList;
	
	/**
	 * 显示成绩信息listview
	 */
	private ListView mListView;
	
	/**
	 * 成绩分析的适配器
	 */
	private GradeAnalyzeParentAdapter mAdapter;

	/**
	 * 当前页数
	 */
	private int currentPage = 1;
	
	/**
	 * 返回条目总数
	 */
	private int totalCount;
	
	/**
	 * 孩子用户名
	 */
	private String childName;
	
	/**
	 * 用户ID
	 */
	private String userId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_grade_analyze_parent);
		mContext = this;
		init();
	}

	/**
	 * 成绩信息初始化
	 */
	private void init(){
		
		//listview列表
		mListView = (ListView)findViewById(R.id.grade_analyze_parent_list);
		//下拉刷新
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.grade_analyze_parent_refreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		
		scoreList = new ArrayList<GradeAnalyzeParent>();
		//孩子列表
		final Spinner spinner = (Spinner)findViewById(R.id.grade_analyze_parent_spinner);
		//得到SharedPreferences存储的","拼接的数组
		String[] childrenUserNameInfo = new SharedPreferencesUtil(mContext).getString("childrenName", "").split(",");
		List<String> studentUserName = new ArrayList<String>();
		// Arrays.asList gives a fixed-size view over the split array, replacing the empty list
		// made just above.
		studentUserName = Arrays.asList(childrenUserNameInfo);
		//适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_grade_parent_spinner, studentUserName);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The cast relies on the root view of item_grade_parent_spinner being a TextView;
				// only the selected item is turned white.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.white));
				childName = spinner.getSelectedItem().toString();
				
				 List<SwitchChildren> listChildrenSelect = new ArrayList<SwitchChildren>();
				 //得到后台返回的孩子列表
				 listChildrenSelect = CommonUtils.getChildrenData(mContext);
				 
				 //根据选择的孩子名称，找到对应的UserId
				 int len = listChildrenSelect.size();
				 // If no child name matches, userId keeps its earlier value, which is null before
				 // the first match.
				 for (int i = 0; i < len; i++) {
						if(listChildrenSelect.get(i).getChildrenName().equals(childName)){
							userId = listChildrenSelect.get(i).getChildrenUserId();
							break;
					     }
					}
				//请求网络获取数据
				currentPage = 1;
				scoreList.clear();
				// The request is asynchronous, so this returns before any response and the adapter
				// built below is already in place when onSuccess appends to it.
				getDataFromNet(currentPage,10);
				//成绩分析的适配器初始化
				mAdapter = new GradeAnalyzeParentAdapter(mContext,userId,childName);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(mAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
	}
	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 请求网络获取数据
	 * 
	 * @param currentPage当前页数
	 * @param showCount显示条目
	 */
	private void getDataFromNet(final int currentPage,int showCount) {
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson =  new Gson();
		// Captures the child this request is for, so a late reply can be matched against the child
		// selected when it arrives.
		final String child = userId;
		loading.show();
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		GradeAnalyzeParentParamsInfo paramsInfo = new GradeAnalyzeParentParamsInfo();
		paramsInfo.setUserId(userId);
		// The token is read on every request; a single space is sent when none is stored.
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setPageNum(currentPage);
		paramsInfo.setPageSize(showCount);
		String jsonStr = gson.toJson(paramsInfo);
		// The whole parameter object travels as one JSON string in the form field named params.
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST,UrlUtis.getRouterAddr("/intf/app/u/score/student/history"),params,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ViewUtil.shortToast(mContext,mContext.getString(R.string.error_net));
					loading.dismiss();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					loading.dismiss();
					// Example: child A is picked, then child B before A's reply arrives; A's reply
					// carries A's id, which no longer equals userId, so it is dropped and not
					// appended to B's list.
					if (!TextUtils.equals(child, userId)) {
						return;
					}
					try {
		GradeAnalyzeParentInfo gradeAnalyzeParentInfo = gson.fromJson(responseInfo.result, GradeAnalyzeParentInfo.class);
						Log.e("test", responseInfo.result.toString());
						// totalCount is what onFooterRefresh compares against to decide whether
						// another page exists.
						totalCount = gradeAnalyzeParentInfo.getObj().getTotalCount();
	mAdapter.addPageData(gradeAnalyzeParentInfo.getObj().getList());
    scoreList.addAll(gradeAnalyzeParentInfo.getObj().getList());
						if(currentPage == 1){
							mListView.setSelection(0);
						}else{
	// After page 2 with a full ten rows, scoreList holds 20, so row 10, the first new row, is
	// selected.
	mListView.setSelection(scoreList.size() - 10);
						}
					} catch (Exception e) {
						ViewUtil.shortToast(mContext,mContext.getString(R.string.error_net));
					}	
				}
			});
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.grade_analyze_parent_refreshview:
     // Example with totalCount 25: page 1 gives 10 < 25, so page 2 loads; 20 < 25 loads page 3; 30
     // < 25 is false, so loading stops.
     if (currentPage * 10 < totalCount) {
        currentPage++;
		getDataFromNet(currentPage, 10);
		  }
        // The footer is released at once, without waiting for the page request to finish.
        mPullToRefreshView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.grade_analyze_parent_refreshview:
			// 刷新数据
			mPullToRefreshView.onHeaderRefreshComplete();
			currentPage = 1;
			// Both scoreList and the adapter's rows are cleared, so the reloaded page 1 is not
			// appended after the old rows.
			scoreList.clear();
			mAdapter.clearData();
			getDataFromNet(currentPage,10);
			break;
	
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grage_analyze_parent_back://返回键
			// Closes this screen when the back view is tapped.
			finish();
			break;

		default:
			break;
		}
	}
}
