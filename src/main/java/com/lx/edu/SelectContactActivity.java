/*
 * Lets the user pick contacts, listing only those whose account is not already in the "listobj"
 * list passed in, and returns the adapter's selected members under "listobj". onCreate first fills
 * the list from the local contact database. Only when that filtered list is empty does it fetch
 * contacts from the server, mark friends, rewrite the local table on a background thread and
 * filter again. Results of the online search screen come back through onActivityResult and are
 * appended. The radio buttons switch the adapter between category indexes 0 to 3.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ContactListModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.common.contacts.serach.SideBar;
import com.lx.edu.contacts.ContactAdapter;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduContactDb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectContactActivity extends Activity implements View.OnClickListener {
	private RadioGroup mContactsGroupView;
	private ListView mListView;
	private SideBar sideBar;
	private TextView tvSearch;
	private ContactAdapter adapter;
	private TextView contactsTextDialog;
	private RadioButton mAllRb;
	/**
	 * Starts on the "all" button, matching the setChecked call in init. That call runs before
	 * initController installs the listener, so it fires no change.
	 */
	private int lastCheckedId = R.id.mAllRb_Select;
	/**
	 * Contacts the caller has already chosen; they are filtered out of the shown list and also
	 * passed to online search.
	 */
	private List<SelectableContact> list;
	private static final String TAG = "SelectContactActivity";
	private LxEduContactDb db;
	private Context mContext;
	/**
	 * The list the adapter shows; duplicateList filters it in place and returns the same object,
	 * so reassigning it keeps one list.
	 */
	private List<SelectableContact> mDatas;
	/**
	 * Request code that ties the online search screen's result back to onActivityResult.
	 */
	private final int SUCESSS = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contact);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		db = new LxEduContactDb(mContext);
		mDatas = new ArrayList<SelectableContact>();
		list = (List<SelectableContact>) getIntent().getSerializableExtra(
				"listobj");
		// init must run before updateAdapter, because it creates the adapter that updateAdapter
		// fills.
		init();
		initController();
		// updateAdapter returns true only when the local contacts, after filtering, leave nothing
		// to show, and only then is the network fetch made.
		Boolean isTrue = updateAdapter();
		if(isTrue){
			getDataFromNet();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化所有控件
	 */
	private void init() {
		mAllRb = (RadioButton) findViewById(R.id.mAllRb_Select);
		mListView = (ListView) this.findViewById(R.id.lv_contacts_select);
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		tvSearch = (TextView) this.findViewById(R.id.onlin_search_contact);
		contactsTextDialog = (TextView) findViewById(R.id.contacts_text_dialog);
		sideBar.setTextView(contactsTextDialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Scrolls to the first entry of the touched letter; -1 means the adapter has no
				// entry for it, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));

				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent onlineContact = new Intent(mContext, OnlineSearchActivity.class);
				Bundle b = new Bundle();
				// Online search receives both the already-chosen contacts and those currently
				// listed.
				List<SelectableContact> mList = new ArrayList<SelectableContact>();
				mList.addAll(list);
				mList.addAll(mDatas);
				b.putSerializable("listoneline", (Serializable) mList);
				onlineContact.putExtras(b);
				startActivityForResult(onlineContact, SUCESSS);
			}
		});
		adapter = new ContactAdapter(mContext);
		adapter.setMode(ContactAdapter.ContactMode.select);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
		mAllRb.setChecked(true);
	}

	/**
	 * 处理单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_contacts_back:
			finish();
			break;
		case R.id.add_group_sure:
			Intent intent = new Intent();
			// The result carries only what the adapter reports as selected, not the whole shown
			// list.
			setResult(RESULT_OK,
					intent.putExtra("listobj", (Serializable) adapter
							.getSelectedMembers()));
			finish();
			break;
		}
	}

	/**
	 * 处理查找到的通讯录
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SUCESSS:
			if (resultCode == RESULT_OK) {
				// Results are appended to the shown list without passing through duplicateList.
				List<SelectableContact> callBackList = (ArrayList<SelectableContact>) data
						.getSerializableExtra("listOnlineObj");
				Log.d(TAG, mDatas.size() + "test");
				mDatas.addAll(callBackList);
				adapter.setDatas(mDatas);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 获取所有的radiobutton
	 */

	private void initController() {
		mContactsGroupView = (RadioGroup) findViewById(R.id.radioGroup_Select);

		mContactsGroupView
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Tapping the current button again does nothing; a new choice maps to an
						// index, for example the teacher button gives 1, and the adapter switches
						// to that category.
						if (lastCheckedId != checkedId) {
							int idx = 0;
							switch (checkedId) {
							case R.id.mAllRb_Select:
								lastCheckedId = R.id.mAllRb_Select;
								idx = 0;
								break;
							case R.id.rb_teacher_select:
								lastCheckedId = R.id.rb_teacher_select;
								idx = 1;
								break;
							case R.id.rb_parent_select:
								lastCheckedId = R.id.rb_parent_select;
								idx = 2;
								break;
							case R.id.rb_friend_select:
								lastCheckedId = R.id.rb_friend_select;
								idx = 3;
								break;
							}
							adapter.changeCategory(idx);
						}
					}
				});

	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		final TranLoading mLoadingView = new TranLoading(mContext);
		mLoadingView.show();
		RequestParams params = new RequestParams();
		// userId and classId are read from preferences and sent as separate form fields rather
		// than a JSON string.
		params.addBodyParameter("userId",
				PreferenceUtil.readString(mContext, "userId"));
		params.addBodyParameter("classId", PreferenceUtil.readString(
				mContext, "classId"));
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.example:6869/infocenter/intf/app/new/contact/list",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson mGson = new Gson();
						// The friend user ids are read from the local database first, so each
						// server contact can be checked against them.
						final String[] mFriend = db.getFriendInfo();
						final ContactListModel mContactListModel = mGson
								.fromJson(responseInfo.result,
										ContactListModel.class);
						if (mContactListModel.getSuccess()) {
							mDatas.clear();
							final List<SelectableContact> mContact = mContactListModel
									.getObj();
							// Contacts whose user id is in the friend array are marked as friends.
							// All others get their display name and remark copied from the
							// server's user name and id remark.
							for (int i = 0; i < mContact.size(); i++) {
								if (Arrays.asList(mFriend).contains(
										mContact.get(i).getUserId())) {
									mContact.get(i).setFriend(true);
								} else {
									mContact.get(i).setDisplayUserName(
											mContact.get(i).getUserName());
									mContact.get(i).setDisplayIdRemark(
											mContact.get(i).getIdRemark());
								}
							}
							// The local table is cleared and refilled with the same contacts and
							// friend ids off the main thread, while the UI list is updated at
							// once.
							new Thread(new Runnable() {
								@Override
								public void run() {
									db.deleteContact();
									db.insertUpdateContact(mContact, mFriend);
								}
							}).start();
							mDatas.addAll(mContact);
							// Drops contacts already chosen by the caller before the list is
							// shown.
							mDatas = duplicateList(mDatas, list);
							adapter.setDatas(mDatas);
							adapter.notifyDataSetChanged();
						} else {
							ViewUtil.shortToast(mContext,
									mContactListModel.getMsg());
						}
						if(mLoadingView != null){
							mLoadingView.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if(mLoadingView != null){
							mLoadingView.dismiss();
						}
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
					}
				});
	}
	
	/**
	 * 更新界面
	 */
	private Boolean updateAdapter(){
		Boolean isTrue = true;
		// Local contacts stored for the logged-in account; the server is asked only if none of
		// them survive the filter.
		mDatas = db.getContactByLoginAccount();
		mDatas = duplicateList(mDatas, list);
		if (mDatas.size() > 0) {
			isTrue = false;
			adapter.setDatas(mDatas);
			adapter.notifyDataSetChanged();			
		}
		return isTrue;
	}
	
	/**
	 * 求两个集合的差集，显示出来
	 */
	private List<SelectableContact> duplicateList(List<SelectableContact> mDatas,List<SelectableContact> mList){
		// Removes from mDatas, in place, every contact whose account appears in mList. It walks
		// backwards so a removal never shifts an index still to be visited. For example, accounts
		// [a, b, c] minus [b] leaves [a, c].
		String[] mArray = setChildInfo(mList);
		if(mDatas.size()>0){
			for (int i=mDatas.size()-1;i>=0;i--) { 
				   // An empty mList removes nothing.
				   if(mList.size()>0&&Arrays.asList(mArray).contains(mDatas.get(i).getAccount())){
					   mDatas.remove(i);
				   }
			}
			return mDatas;
		}else{
			return mDatas;
		}
		
	}
	
	/**
	 * 取出联系人的账号
	 */
	private String[] setChildInfo(List<SelectableContact> mList) {
		// One account per contact, in the same order as mList.
		String[] childName = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			childName[i] = mList.get(i).getAccount();
		}
		return childName;
	}
	
}
