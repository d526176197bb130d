/*
 * Shows a teacher's homework list, fetched page by page from the server. It lets the teacher add
 * new homework or open one for details, and merges what those screens send back into the shown
 * list. onCreate sets up the title bar, and that setup requests the first page. Each successful
 * response is appended to totalHomeworklist, and innitView then rebuilds the list with a new
 * adapter. homeworkList is the state shared by the adapter, the item click handler and
 * onActivityResult. After the first successful page it wraps the same totalHomeworklist that later
 * pages are added to.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.HomeworkTeacherListParamsInfo;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.HomeworkListTAdapter;
import com.lx.edu.pscenter.HomeworkPubInfo;
import com.lx.edu.pscenter.THomeworkList;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework list shown to teachers.
 */
public class HomeworkListTeacherActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	
	private ListView mListview;
	private PullToRefreshView mPullToRefreshView;

	
	private Context mContext;
	private LinearLayout titleBack;
	private TextView tvTitle,homeworkAdd;
	/**
	 * Holds every item loaded so far, plus homework added from this screen; later pages are
	 * appended to it, never replace it.
	 */
	private List<HomeworkPubInfo> totalHomeworklist;
	
	/**
	 * homeworkList is what the adapter and item clicks read; mHomeworkList is rebuilt on each
	 * successful response and then becomes homeworkList.
	 */
	private THomeworkList homeworkList,mHomeworkList;
	/**
	 * Current page, starting at 1; a footer pull raises it and a failed request lowers it again,
	 * but never below 1.
	 */
	private int pageNum=1;
	private int CNT_PER_PAGE=10;
	private HomeworkListTAdapter homeworkListTAdapter;
	/**
	 * Request codes that onActivityResult uses to tell which screen returned.
	 */
	private static final int ADD_NEW_HOMEWORK = 123123;
	protected static final int TEACHER_DETAILS  = 23332;
	private SharedPreferencesUtil sp;

	private Gson gson; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("http", "ooiiii===i");
		mContext = this;
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_homework_list);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.activity_base_title);
		sp = new SharedPreferencesUtil(mContext);
		homeworkList = new THomeworkList();
		totalHomeworklist = new ArrayList<HomeworkPubInfo>();
		initTitle(); 
	}
	/**
	 * Description: 初始化界面头
	 */
	private void initTitle(){
		tvTitle = (TextView)findViewById(R.id.tv_title);
		titleBack = (LinearLayout)findViewById(R.id.title_back);
		homeworkAdd = (TextView)findViewById(R.id.tv_right);  
		homeworkAdd.setText(getString(R.string.add)); 
		tvTitle.setText(getString(R.string.homework_list)); 
		
		titleBack.setOnClickListener(this);
		homeworkAdd.setOnClickListener(this);

		
		// Only this request fills the list, so it stays empty until the server answers.
		getData(pageNum, CNT_PER_PAGE);
	}
	 
	
	/**
	 * Description: 获取服务器的数据请求
	 * @param pageNum
	 * @param pageSize
	 */
	private void getData( int pageNum, int pageSize) {
		final TranLoading loading = new  TranLoading(mContext);  
		gson = new Gson();
		loading.show(); 

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();

		HomeworkTeacherListParamsInfo paramsInfo = new HomeworkTeacherListParamsInfo();
		// Credentials come from shared preferences and default to an empty string when absent.
		paramsInfo.setUserId(sp.getString("userId",""));
		paramsInfo.setToken(sp.getString("token",""));
		paramsInfo.setPageSize(pageSize);
		paramsInfo.setPageNum(pageNum);
		String jsonStr = gson.toJson(paramsInfo);
		// The whole request is sent as one JSON string in the "params" body field.
		params.addBodyParameter("params", jsonStr);

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/homework/list/teacher"), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						// Undoes the increment from onFooterRefresh, so the next pull asks for the
						// same page again.
						if (HomeworkListTeacherActivity.this.pageNum > 1) {
							HomeworkListTeacherActivity.this.pageNum--;
						}
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net)); 
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();
						// The response carries a "success" boolean, then "obj" with the page on
						// success or "msg" with the text to show on failure.
						JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean(); 
						if (flag) { 
							JsonObject objJson = root.getAsJsonObject("obj");  
							homeworkList = new Gson().fromJson(objJson, THomeworkList.class);
							mHomeworkList = new THomeworkList();
							// Total count is taken from the latest page, while the items are the
							// running total.
							mHomeworkList.setTotalCount(homeworkList.getTotalCount());
							// append the new page to the items already loaded
							totalHomeworklist.addAll(homeworkList.getHomeworklist());
							mHomeworkList.setHomeworklist(totalHomeworklist);
							homeworkList = mHomeworkList;
							innitView();
						} else {
							JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							ViewUtil.shortToast(mContext, msg); 
						}
						loading.dismiss();
					}
				});
	}
	
	
	/* 
	 * 初始化界面值
	 */
	private void innitView() {
		
		TextView tv_remind = (TextView) findViewById(R.id.tv_remind);
		// The reminder is only hidden here, never shown again, so an emptied list keeps it hidden.
		if(homeworkList.getHomeworklist().size()>0){
			tv_remind.setVisibility(View.GONE);
		}
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.homework_teacher_pullToRefresh);
		mPullToRefreshView.setOnFooterRefreshListener(this); 
		mPullToRefreshView.setOnHeaderRefreshListener(this); 
	
		mListview = (ListView)findViewById(R.id.homework_list);  
		// A new adapter is built on every call, which resets the list's scroll position.
		homeworkListTAdapter = new HomeworkListTAdapter(homeworkList,mContext);
		mListview.setAdapter(homeworkListTAdapter); 
		// 跳转到最后  
		mListview.setSelection(homeworkList.getHomeworklist().size());
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("http", homeworkList.toString());
				Intent intent = new Intent(mContext,HomeworkDetailsTeacherActivity.class);
				// position indexes the same list the adapter shows, so it picks the tapped
				// homework.
				intent.putExtra("homeworkId",homeworkList.getHomeworklist().get(position).getId());
				startActivityForResult(intent, TEACHER_DETAILS);
			}
		});
	}
	  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish(); 
			break;
		case R.id.tv_right:  
			Intent intent = new Intent(mContext,HomeworkPub.class);  
			startActivityForResult(intent, ADD_NEW_HOMEWORK);
			break;
		default:
			break;
		}		
	}	  

	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {    
		// The request is asynchronous, so the footer spinner is closed before the new page
		// arrives. pageNum goes back if that request fails.
		pageNum+=1;
		getData(pageNum, CNT_PER_PAGE);
		mPullToRefreshView.onFooterRefreshComplete(); 
	}
 
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only closes the spinner; no data is reloaded.
		mPullToRefreshView.onHeaderRefreshComplete(); 
	}

	@Override
	protected void onResume() { 
		super.onResume();
	}

	/**
	 * 修改返回该页面的更新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ADD_NEW_HOMEWORK:  
			if (resultCode == Activity.RESULT_OK) {
				HomeworkPubInfo homeworkPubInfo = (HomeworkPubInfo) data.
						getExtras().getSerializable("homeworkPub");
				Log.i("http", "=="+homeworkPubInfo.toString());
				// A null adapter means no page has loaded yet, so innitView must set the list up
				// first.
				if (homeworkListTAdapter == null) {
					// Before the first load, homeworkList is still the empty object from onCreate,
					// so it is pointed at totalHomeworklist here.
					totalHomeworklist.add(0, homeworkPubInfo);
					homeworkList.setHomeworklist(totalHomeworklist);
					innitView();
				} else {
					// After a load, this list is totalHomeworklist itself, so the added item stays
					// when later pages are appended.
					homeworkList.getHomeworklist().add(0, homeworkPubInfo);
					homeworkListTAdapter.notifyDataSetChanged();
				}
		     
			}
			break;
		case TEACHER_DETAILS:
			if (resultCode == Activity.RESULT_OK) {
				HomeworkPubInfo homeworkPubInfo = (HomeworkPubInfo) data.
						getExtras().getSerializable("homeworkPub");
				
				List<HomeworkPubInfo> homeworkItems=  homeworkList.getHomeworklist();
				// The for-each loop has no index, so i tracks it for the in-place replacement;
				// only the first item with a matching id is replaced.
				int i = 0 ;
				for (HomeworkPubInfo item : homeworkItems) { 
					if(homeworkPubInfo.getId().equals(item.getId())){
						homeworkList.getHomeworklist().set(i, homeworkPubInfo);
						homeworkListTAdapter.notifyDataSetChanged();
						break;
					}
					i++;
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
