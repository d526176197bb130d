/*
 * Shows the contacts list with category radio buttons, a letter side bar for jumping and
 * pull-to-refresh. Contacts are fetched from the server on first creation and on each header pull;
 * the result is shown right away and written to the local contact database on a worker thread.
 * When the request fails, or when a "com.lx.edu.friend.change" broadcast arrives, the list is
 * reloaded from that database instead. The root view and its setup are created once and reused
 * across view recreations.
 */
package com.lx.edu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.lx.edu.GroupChatActivity;
import com.lx.edu.R;
import com.lx.edu.bean.ContactListModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.StaticCommon;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.common.contacts.serach.SideBar;
import com.lx.edu.contacts.ContactAdapter;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduContactDb;
import com.lx.edu.db.LxEduSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsMainFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	private View mRootView;
	private RadioGroup mContactsGroupView;
	private ContactAdapter adapter;// 数据适配器
	private PullToRefreshView mpullToRefreshView;
	private SideBar sideBar;
	private TextView contactsTextDialog;
	

	private LayoutInflater inflater;
	// 联系人数据库，用于保存联系人信息
	private LxEduContactDb db;

	/**
	 * Content URI of the contact table.
	 */
	public Uri uri = LxEduSettings.ContactSettings.CONTENT_URI;

	private LinearLayout item_container;
	
	private TranLoading mLoadingView;

	private View listHeadView;
	
	/**
	 * Last category id acted on; the radio listener ignores a check event for the same id, so
	 * repeated events do not reload the category.
	 */
	private int lastCheckedId = R.id.mAllRb;
	
	/**
	 * Any non-null broadcast reloads the list from the local database without a network call.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			if (data != null) {
				updateAdapter();
			}
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, the loading dialog, the database and init run only once per fragment
		// instance; later calls reuse the cached root.
		if (mRootView == null) {
			mContext = inflater.getContext();
			mRootView = inflater.inflate(R.layout.activity_contacts, null);
			this.inflater = inflater;
			mLoadingView = new TranLoading(mContext);
			mLoadingView.show();
			db = new LxEduContactDb(mContext);
			init();
		}

		ViewGroup p = (ViewGroup) mRootView.getParent();
		// A view can have only one parent, so the cached root is detached from its old container
		// before being returned; otherwise adding it again throws IllegalStateException.
		if (p != null) {
			p.removeView(mRootView);
		}
		return mRootView;
	}

	private void init() {
		// The radio listener is wired before initView creates item_container and the adapter; its
		// null check on item_container covers that gap. The network load runs last because its
		// callbacks use the adapter and refresh view.
		initController();
		initView();
		getDataFromNet();// 首次加载通讯录去获取网络数据

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lx.edu.friend.change");

		// Registered once here and unregistered in onDestroy.
		mContext.registerReceiver(receiver, filter);
	}
	
	
	@Override
	public void onStart() {
		// 在子线程中更新计数
		new Thread(new Runnable() {
			 
			@Override
			public void run() {
				// Count update runs off the main thread each time the fragment starts.
				StaticCommon.updateCount(mContext);
			}
		}).start();
		super.onStart();
	}

	private void initView() {
		RadioButton allRb = (RadioButton) mRootView.findViewById(R.id.mAllRb);

		final ListView listView = (ListView) mRootView
				.findViewById(R.id.lv_contacts);
		sideBar = (SideBar) mRootView.findViewById(R.id.sidrbar);
		contactsTextDialog = (TextView) mRootView
				.findViewById(R.id.contacts_text_dialog);
		listHeadView = inflater
				.inflate(R.layout.list_head_contacts, null);

		item_container = (LinearLayout) listHeadView
				.findViewById(R.id.item_container);

		// The header occupies list position 0, so adapter positions are offset by the header count
		// when scrolling.
		listView.addHeaderView(listHeadView);

		// 设置列表头部点击响应事件
		listHeadView.findViewById(R.id.list_headview_contacts)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent groupchat = new Intent(getActivity(),
								GroupChatActivity.class);
						startActivity(groupchat);
						
					}
				});

		sideBar.setTextView(contactsTextDialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							// getPositionForSection returns -1 when no contact starts with the
							// letter, and then the list is not moved. Example: first "B" contact
							// at adapter position 5 with one header scrolls to list position 6.
							listView.setSelection(position + listView.getHeaderViewsCount());
						}
					}
		});

		mpullToRefreshView = (PullToRefreshView) mRootView
				.findViewById(R.id.contactsPullToRefresh);
		mpullToRefreshView.setOnHeaderRefreshListener(this);
		mpullToRefreshView.setOnFooterRefreshListener(this);

		adapter = new ContactAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		// lastCheckedId already equals mAllRb here, so any check event this causes is ignored by
		// the listener's guard.
		allRb.setChecked(true);
		lastCheckedId = R.id.mAllRb;
	}

	private void initController() {
		mContactsGroupView = (RadioGroup) mRootView
				.findViewById(R.id.radioGroup);
		mContactsGroupView
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Category index passed to the adapter: 0 all, 1 teacher, 2 parent, 3
						// friend. The header items stay visible only for "all". An unknown id
						// leaves idx at 0 and lastCheckedId unchanged.
						if (item_container != null
								&& lastCheckedId != checkedId) {
							int idx = 0;
							switch (checkedId) {
							case R.id.mAllRb:
								StaticCommon.updateCount(mContext);
								lastCheckedId = R.id.mAllRb;
								idx = 0;

								item_container.setVisibility(View.VISIBLE);

								break;
							case R.id.rb_teacher:
								StaticCommon.updateCount(mContext);
								lastCheckedId = R.id.rb_teacher;
								idx = 1;

								item_container.setVisibility(View.GONE);
								break;
							case R.id.rb_parent:
								StaticCommon.updateCount(mContext);
								lastCheckedId = R.id.rb_parent;
								idx = 2;

								item_container.setVisibility(View.GONE);
								break;
							case R.id.rb_friend:
								StaticCommon.updateCount(mContext);
								lastCheckedId = R.id.rb_friend;
								idx = 3;

								item_container.setVisibility(View.GONE);
								break;
							default:
								break;
							}
							adapter.changeCategory(idx);
						}
					}

				});

	}

	/**
	 * 网络获取最新联系人信息
	 */
	private void getDataFromNet() {
		RequestParams params = new RequestParams();
		// The user and class ids come from preferences and are posted as form parameters.
		params.addBodyParameter("userId",
				PreferenceUtil.readString(mContext, "userId"));
		params.addBodyParameter("classId",
				PreferenceUtil.readString(mContext, "classId"));

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:6869/infocenter/intf/app/new/contact/list", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson mGson = new Gson();
						ContactListModel mContactListModel = mGson.fromJson(
								responseInfo.result, ContactListModel.class);
						/** 查询登录用户的好友信息 **/
						final String[] mFriend = db.getFriendInfo();
						if (mContactListModel.getSuccess()) {
							/** 获取json数据中的obj部分 **/
							final List<SelectableContact> mContact = mContactListModel
									.getObj();
							/** 标记好友联系人 **/
							for (int i = 0; i < mContact.size(); i++) {
								// Friends keep their existing display fields; every other contact
								// shows its server user name and id remark.
								if (Arrays.asList(mFriend).contains(
										mContact.get(i).getUserId())) {
									mContact.get(i).setFriend(true);
								} else {
									/** 设置数据中的displayUserName值 **/
									mContact.get(i).setDisplayUserName(
											mContact.get(i).getUserName());
									mContact.get(i).setDisplayIdRemark(
											mContact.get(i).getIdRemark());
								}
							}
							// 数据库操作开一个线程（用一份拷贝，适配器会从mContact里删掉自己）
							final List<SelectableContact> mSaveContact = new ArrayList<SelectableContact>(mContact);
							new Thread(new Runnable() {

								@Override
								public void run() {
									// Old rows are deleted before the new list is inserted, so
									// contacts no longer returned by the server are removed. The
									// friend ids are passed along to the insert.
									db.deleteContact();
									db.insertUpdateContact(mSaveContact, mFriend);
								}
							}).start();

							adapter.setDatas(mContact);
							adapter.notifyDataSetChanged();
						} else {
							ViewUtil.shortToast(mContext,
									mContactListModel.getMsg());
						}
						// The header refresh is completed on success and on a server-reported
						// failure alike, and the loading dialog is dismissed once.
						mpullToRefreshView.onHeaderRefreshComplete();
						if (mLoadingView != null) {
							mLoadingView.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the last saved contacts from the database are shown
						// instead.
						updateAdapter();
						if (mLoadingView != null) {
							mLoadingView.dismiss();
						}
						mpullToRefreshView.onHeaderRefreshComplete();
						ViewUtil.shortToast(mContext,mContext.getString(R.string.error_net));
					}
				});
	}

	/**
	 * Returns true when the database has no contacts, leaving the adapter untouched, and false
	 * after loading the rows into it.
	 */
	private Boolean updateAdapter() {
		Boolean isTrue = true;	
		List<SelectableContact> mDatas = db.getContactByLoginAccount();
		if (mDatas.size() > 0) {
			isTrue = false;
			adapter.setDatas(mDatas);
			adapter.notifyDataSetChanged();
		}
		return isTrue;
	}

	@Override
	public void onDestroy() {
		if (mContext != null) {
			mContext.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 getDataFromNet();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No paging: a footer pull is completed immediately without loading anything.
		mpullToRefreshView.onFooterRefreshComplete();
	}
}
