/*
 * Lists the group chats of the logged-in account. On create it marks GroupChat as chat in
 * preferences, then posts the account to the server. Each returned group is copied into a
 * DbGroupInfo row, merged into the local group database and shown. When the request fails, the
 * rows already stored for the account are shown instead. Creating a group opens
 * CreateGroupsActivity, and any of three result flags makes the list reload from the database
 * rather than the network.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ContactGroupInfoData;
import com.lx.edu.bean.ContactGroupModel;
import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.contacts.GroupChatAdapter;
import com.lx.edu.db.LxEduGroupInfoDb;

import java.util.ArrayList;
import java.util.List;

public class GroupChatActivity extends Activity{
	private Context mContext;
	private SharedPreferencesUtil share;
	private List<DbGroupInfo> listRefresh;
	/**
	 * Local store of group rows, keyed by login account; it is written after a successful fetch
	 * and read on failure or after a returned result.
	 */
	private LxEduGroupInfoDb db;
	private PullToRefreshView mpullToRefreshView;
	private GroupChatAdapter mAdapter;
	private Gson mGson;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		share = new SharedPreferencesUtil(mContext);
		share.putString("GroupChat", "chat");
		mGson = new Gson();
		db = new LxEduGroupInfoDb(mContext);
		
		init();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	private void init(){
		// Created once and never cleared in this class, so rows from each call of getRefreshData
		// accumulate in it.
		listRefresh = new ArrayList<DbGroupInfo>();
		mListView = (ListView)findViewById(R.id.group_chat_listview);
		mAdapter = new GroupChatAdapter(mContext);
		mListView.setAdapter(mAdapter);
		getRefreshData();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_chat_back:
			finish();
			break;
		case R.id.add_group_chat:
			Intent creategroups = new Intent(mContext,CreateGroupsActivity.class);
			// Request code 0 is not checked on return; onActivityResult only looks at the result
			// code and extras.
			startActivityForResult(creategroups,0);
		    break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Any one of three extras carrying its exact value is enough to reload; other results
			// leave the list as it is.
			if("confirmCreateGroup".equals(data.getStringExtra("createGroup"))
			|| "confirmchangeGroupDetail".equals(data.getStringExtra("changeGroupDetail"))
			|| "quitGroupRefresh".equals(data.getStringExtra("quitGroupRefresh"))){
				// The reload reads only the local database, so it shows whatever the other screen
				// has already stored.
				mAdapter.setDatas(db.getQueryByAccount(PreferenceUtil.readString(mContext, "account")));
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void getRefreshData(){
		final TranLoading loading = new TranLoading(mContext);
		// The same account is sent to the server, stamped on every stored row and used for the
		// offline query, keeping the three consistent.
		final String mAccount = PreferenceUtil.readString(mContext, "account");
		loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", mAccount);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:6869/infocenter/easemob/app/new/gchat/list",params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
	                      Log.e(Rules.LOG, responseInfo.result);
	                      ContactGroupModel mContactGroupModel = mGson.fromJson(responseInfo.result, ContactGroupModel.class);
	                      // When the server reports failure, nothing is stored or shown, but the
	                      // loading dialog is still dismissed below.
	                      if(mContactGroupModel.getSuccess()){
	                    	  List<ContactGroupInfoData> mData = mContactGroupModel.getObj();
	                    	  for (int i = 0; i < mData.size(); i++) {
		                    	  DbGroupInfo gChat = new DbGroupInfo();
		                    	  gChat.setGroup_id(mData.get(i).getGroupid());
		                    	  gChat.setGroup_name(mData.get(i).getGroupName());
		                    	  // The creation date is stored as epoch milliseconds.
		                    	  gChat.setCreate_time(mData.get(i).getCreateAt().getTime());
		                    	  gChat.setDescr(mData.get(i).getDescription());
	                              gChat.setLogin_account(mAccount);
	                              listRefresh.add(gChat);
			                      }
                              // The database is merged with the fresh rows first, then the same
                              // list becomes the adapter's data.
                              db.mergeGroupChat(listRefresh);
	                          mAdapter.setDatas(listRefresh);
	                          mAdapter.notifyDataSetChanged();
                      }
	                loading.dismiss();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();	
						// Falls back to the rows cached for this account, so the screen still
						// shows the last known groups while offline.
						mAdapter.setDatas(db.getQueryByAccount(mAccount));
						mAdapter.notifyDataSetChanged();
	                    ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
					}
				});
	}
}
