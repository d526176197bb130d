/*
 * Shows a teacher a paged score list filtered by class and subject spinners. The first initData
 * call passes the stored userId, and its reply supplies the class and subject lists that initView
 * turns into the class spinner. Choosing a class fills the subject spinner. Choosing a subject
 * sets classId and subjectId and requests data with an empty userId, which makes the reply bind
 * rows to the list instead of rebuilding spinners. Footer pulls request later pages. requestSeq
 * drops callbacks from superseded requests, and isLoading keeps a footer pull from starting a
 * request while one is pending.
 */
package com.lx.edu.discover.score.analysis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import com.lx.edu.R;
import com.lx.edu.bean.ClassSubjectItem;
import com.lx.edu.bean.ParamsExamList;
import com.lx.edu.bean.ScoreBean;
import com.lx.edu.bean.ScoreListTeacher;
import com.lx.edu.bean.ScoreListTeacherModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ScoreListAdapter;
import com.lx.edu.pscenter.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩列表-老师(进行科目算班级选择)
 * */
public class ScoreListTeacherActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener , AdapterView.OnItemSelectedListener{

    private Context mContext;
    private List<ScoreBean> list;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    /**
     * One-based page number sent to the server. onFooterRefresh moves it forward, a failed request
     * moves it back, and a non-first subject change resets it.
     */
    private int CURRENT_PAGE = 1;
    private int CNT_PER_PAGE = 10;
    private String userId;
    // 加载
 	private TranLoading loading;
 	private Gson mGson;
	/**
	 * Server-reported total row count. The footer stops requesting once list.size() equals it.
	 */
	private int totalCount;
	/*是否是第一次进入*/
	private boolean isFirst;
	/*班级列表*/
	private List<ClassSubjectItem> classItems;
	private String classId;
	private String subjectId;
	/*班级选择器*/
	private Spinner classSpinner;
	/*科目选择器*/
	private Spinner subjectSpinner;
	private List<SubjectInfo> subs;
	private ClassSubjectItem classItem;
	private SubjectInfo subItem;
	/*当前请求序号,旧请求的回调将被忽略*/
	private int requestSeq;
	/*是否有请求尚未返回*/
	private boolean isLoading;
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_grade_list_teacher);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
		mContext = this;
		mGson = new Gson();
		loading = new TranLoading(mContext); 
		isFirst=true;
		userId = PreferenceUtil.readString(mContext, "userId");
		list = new ArrayList<ScoreBean>();
		initTitle();
	}
	
	private void initTitle(){
		/*UI*/
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout)findViewById(R.id.title_back);
		TextView add = (TextView)findViewById(R.id.tv_right);
		tvTitle.setText(getString(R.string.grade_list));
		/*Listener*/
		titleBack.setOnClickListener(this);
		add.setVisibility(View.GONE);
		initData(userId);
	}
	
	private void initData(String userId) {
		loading.show();
		// Incremented before capture, so each request gets a new number, and only the callback
		// whose seq still equals requestSeq is acted on.
		final int seq = ++requestSeq;
		// Captured so a failure can undo the page step made by onFooterRefresh.
		final int page = CURRENT_PAGE;
		isLoading = true;
		RequestParams params = new RequestParams();
		ParamsExamList paramsData = new ParamsExamList();
		paramsData.setToken(PreferenceUtil.readString(mContext, "token"));
		paramsData.setUserId(userId);
		paramsData.setClassId(classId);
		paramsData.setSubjectId(subjectId);
		paramsData.setPageNum(CURRENT_PAGE);
		paramsData.setPageSize(CNT_PER_PAGE);
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		// The whole filter goes to the server as one JSON string in the "params" body field.
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/score/class"),
				params, new RequestCallBack<String>() {

					private ScoreListTeacher  mScoreListTeacher;
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(seq != requestSeq){
							return;
						}
						isLoading = false;
						// Example: a footer pull raises CURRENT_PAGE to 3 and the request fails.
						// CURRENT_PAGE goes back to 2, so the next pull asks for page 3 again.
						// Page 1 is never lowered.
						if(page > 1){
							CURRENT_PAGE = page - 1;
						}
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(seq != requestSeq){
							return;
						}
						isLoading = false;
						// When getSuccess() is false, nothing is added and only the tip text is
						// shown.
						ScoreListTeacherModel mGradeModel = mGson.fromJson(responseInfo.result, ScoreListTeacherModel.class);
						if(mGradeModel.getSuccess()){
							mScoreListTeacher = mGradeModel.getObj();
							totalCount = mScoreListTeacher.getTotalCount();
							list.addAll(mScoreListTeacher.getList());
							// userId here is the method parameter, not the field. It is non-empty
							// only on the first call from initTitle, which is the only call that
							// builds the spinners.
							if(!TextUtils.isEmpty(userId)){
								classItems= mScoreListTeacher.getClassSubjectList();
								initView();
							}else{
								// mListView is assigned in initView, so this branch relies on the
								// first reply having already run initView.
								ScoreListAdapter gradeListAdapter = new ScoreListAdapter(mContext, list,classItem,subItem);
								mListView.setAdapter(gradeListAdapter);
							}
						}else{
							((TextView)findViewById(R.id.socre_list_tip)).setVisibility(View.VISIBLE);
						}
						loading.dismiss();
					}
				});
	}
	
	private void initView(){
		
		classSpinner = (Spinner) findViewById(R.id.item_spinner_class);
		subjectSpinner = (Spinner) findViewById(R.id.item_spinner_subject);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.gradelist_refreshview);
		TextView tip = (TextView) findViewById(R.id.socre_list_tip);
		LinearLayout content = (LinearLayout) findViewById(R.id.socre_list_content);
		
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mListView = (ListView) findViewById(R.id.list_gradelist);

		// With no classes, only the tip is shown and no spinner listeners are set, so no later
		// request is made.
		int size=classItems.size();
		if (size > 0){
			content.setVisibility(View.VISIBLE);
			String mItems[] = new String[size];
			for(int i=0;i<classItems.size();i++)
			{
			  mItems[i]= classItems.get(i).getClassName();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.myspinner, mItems);
			classSpinner.setAdapter(adapter);
			// Setting the adapter makes the spinner report position 0 as selected. That runs
			// onItemSelected for the first class, then for the first subject, which sends the
			// first filtered request.
			classSpinner.setOnItemSelectedListener(this);
			subjectSpinner.setOnItemSelectedListener(this);

		}else{
			tip.setVisibility(View.VISIBLE);
		}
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A request is still pending: the pull indicator is closed and the page is left unchanged.
		if(isLoading){
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		CURRENT_PAGE += 1;
		// Example: with totalCount 25 and 10 rows per page, the list holds 25 rows after three
		// pages, so the next pull shows a toast instead of requesting.
		if(list.size() == totalCount){
			ViewUtil.shortToast(mContext, getString(R.string.no_more_data));
		}else{
			// An empty userId sends the reply down the adapter-binding branch of onSuccess.
			initData("");
		}
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only closes its indicator; it does not reload.
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A class selection rebuilds the subject spinner from that class's subjects and empties
		// the list. The new subject adapter then raises a subject selection, which loads the data.
		if(parent==classSpinner){
			classItem= classItems.get(position);
			subs= classItems.get(position).getSubjectList();
			int size=subs.size();
			String mItems[] = new String[size];
			for(int i=0;i<size;i++){
				mItems[i] = subs.get(i).getName();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myspinner, mItems);
			subjectSpinner.setAdapter(adapter);
			list.clear();
		}else if(parent == subjectSpinner){
			// Uses subs from the last class selection, so a class must be selected before any
			// subject.
			subItem = subs.get(position);
			classId= classItem.getClassId();
			subjectId= subItem.getId();
			if(!isFirst){
				list.clear();
				CURRENT_PAGE=1;
				initData("");
			}else{
				initData("");
				isFirst=false;
			}
		}
		// Runs for either spinner, rebinding a new adapter over the shared list. A just-cleared
		// list shows empty until the reply arrives.
		ScoreListAdapter gradeListAdapter = new ScoreListAdapter(mContext, list,classItem,subItem);
		mListView.setAdapter(gradeListAdapter);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
