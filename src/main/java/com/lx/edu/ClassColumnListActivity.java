/*
 * Shows a paged list of content items for one class column, loaded from the server ten items at a
 * time into a pull-to-refresh list. init reads the column id, type and title from the launching
 * intent and requests page 1. getDataFromNet posts the paging request; its callback appends the
 * parsed items to listDiaryList and rebinds the adapter. Pulling the header resets to page 1 and
 * empties the list, while pulling the footer moves to the next page. The currentPage field is
 * shared by both refresh handlers and the callbacks, which step it back when a later page fails to
 * load.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassColumnListAdapter;
import com.lx.edu.pscenter.ClassLogInfo;
import com.lx.edu.pscenter.ColumnItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassColumnListActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Set in onCreate before init runs, because init and every request use it for views, the
	 * adapter and the loading dialog.
	 */
	private Context mContext;
	private ListView mListView;
	private ClassColumnListAdapter mAdapter;
	private PullToRefreshView mpullToRefreshView;
	/**
	 * Page number sent to the server, starting at 1: the footer pull increments it, the header
	 * pull resets it, and a failed load of a later page decrements it again.
	 */
	private int currentPage = 1;
	/**
	 * Accumulates items across pages, so page 3 shows the rows of pages 1 to 3; only the header
	 * refresh empties it.
	 */
	private List<ColumnItem> listDiaryList;
	protected static final String TAG = "LogListActivity";
	private String columnType;
	private String columnId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate and removed in onDestroy, so the collector holds this
		// activity for exactly its lifetime.
		ActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classcolumnlist);
		mContext = this;
		init();
	}
	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.classcolumn_title);
		Intent getExtraData = getIntent();
		columnType = getExtraData.getStringExtra("classColumnType");
		columnId = getExtraData.getStringExtra(Constant.PIC_AND_CLOUNM_ID);
		String title = getExtraData.getStringExtra(Constant.PIC_AND_CLOUNM_NAME);
		tvTitle.setText(title);
		listDiaryList = new ArrayList<ColumnItem>();
		mListView = (ListView) findViewById(R.id.classcolumnlist_list);
		mAdapter = new ClassColumnListAdapter(mContext);
		// The adapter itself handles row clicks; it is attached to the list only after the first
		// response arrives.
		mListView.setOnItemClickListener(mAdapter);
		mpullToRefreshView = (PullToRefreshView) findViewById(R.id.classcolumn_list_pulltorefresh);
		mpullToRefreshView.setOnHeaderRefreshListener(this);
		mpullToRefreshView.setOnFooterRefreshListener(this);
		getDataFromNet(currentPage, 10);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classcolumn_list_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The currentPage parameter, not the field, is what the callbacks compare against, so each
	 * response is judged by the page it asked for even if the field has moved since.
	 */
	private void getDataFromNet(int currentPage, int showCount) {
		Gson gson = new Gson();
		String classId = getIntent().getStringExtra("classId");
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		RequestParams params = new RequestParams();
		ClassLogInfo paramsInfo = new ClassLogInfo();
		paramsInfo.setClassId(classId);
		paramsInfo.setColumnId(columnId);
		paramsInfo.setType(columnType);
		// The token saved in shared preferences authenticates the request; a single space is sent
		// when none is stored.
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setPageNum(currentPage);
		paramsInfo.setPageSize(showCount);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/column/content/list"),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only the header spinner is closed here; the footer spinner is already
						// closed as soon as a footer request is sent.
						mpullToRefreshView.onHeaderRefreshComplete();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							Log.e(TAG, jsonObject.toString());
							// The "obj" member is read as a string and parsed again, so the
							// payload is expected to hold an object whose classSpaceColumnContent
							// array lists the items.
							JSONObject dataObject = new JSONObject(jsonObject.getString("obj"));
							JSONArray array = dataObject.getJSONArray("classSpaceColumnContent");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject columnContent = array.getJSONObject(i);
									String contentId = columnContent
											.getString("id");
									String pubTime = columnContent.getString("pubTime");
									// pubTime comes in as a string and is stored on the item as a
									// long.
									long listTime = Long.parseLong(pubTime);
									String url = columnContent.getString("url");
									String title = columnContent
											.getString("title");
									ColumnItem classcolumnListInfo = new ColumnItem();
									classcolumnListInfo.setPubTime(listTime);
									classcolumnListInfo
											.setClassColumnTitle(title);
									classcolumnListInfo.setUrl(url);
									classcolumnListInfo.setContentId(contentId);
									listDiaryList.add(classcolumnListInfo);
								}
							}
							mAdapter.getData(listDiaryList);
							mListView.setAdapter(mAdapter);
							// Page 1 scrolls to the top. A later page scrolls to where that page
							// starts: after page 3 with 30 items, size minus 10 gives position 20,
							// the first new row.
							if(currentPage == 1){
								mListView.setSelection(0);								
							} else {
								mListView.setSelection(listDiaryList.size()-10);	
							}
							mAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response for a later page steps the field back to the
							// previous page, so the next footer pull asks for the same page again.
							if (currentPage > 1) {
								ClassColumnListActivity.this.currentPage = currentPage - 1;
							}
						}
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();
						mpullToRefreshView.onHeaderRefreshComplete();
						// Example: a footer pull from page 2 sets the field to 3, and if that
						// request fails it returns to 2.
						if (currentPage > 1) {
							ClassColumnListActivity.this.currentPage = currentPage - 1;
						}
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}
				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.classcolumn_list_pulltorefresh:
			currentPage++;
			getDataFromNet(currentPage, 10);
			// Closes the footer spinner right after the request is sent; the loading dialog covers
			// the wait for the response.
			mpullToRefreshView.onFooterRefreshComplete();
			break;

		default:
			break;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.classcolumn_list_pulltorefresh:
			currentPage = 1;
			getDataFromNet(currentPage, 10);
			// The list is emptied after the page 1 request is sent but before its response is
			// handled, so the fresh items land in an empty list.
			listDiaryList.clear();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
