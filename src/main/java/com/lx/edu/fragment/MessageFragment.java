/*
 * Shows the logged-in account's conversation list, loaded from the local conversation database,
 * and keeps it current by reacting to app broadcasts. The first onCreateView call inflates the
 * layout, loads the list into an adapter through initView and getListData, and registers the
 * receiver; later calls hand back the same view. The receiver changes the shared in-memory list in
 * place (upsert, mark read, remove, rename, reload) and then refreshes the adapter, and some
 * branches also write to the conversation or group tables. onDestroy unregisters the receiver.
 */
package com.lx.edu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.easeui.ui.EaseConversationListFragment;
import com.lx.edu.R;
import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.conversation.ConversationListAdapter;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.db.LxEduGroupInfoDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends Fragment {

	protected static final String TAG = "http";

	/**
	 * 列表
	 */
	private ListView mListView;
	/**
	 * 上下文
	 */
	private Context mContext;
	private View mRootView;
	/**
	 * 消息各条目对象的集合 -- 公共的消息
	 */
	private List<DbConversationInfo> listConversationListPublic;
	/**
	 * 适配器
	 */
	private ConversationListAdapter mAdapter;
	/**
	 * 数据库对象
	 */
	private LxEduConversationDb db;

	/**
	 * Avatar URL from the most recent broadcast; onReceive sets it and is the only code that reads
	 * it.
	 */
	private String imageUrl;

	/**
	 * 重写的onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = inflater.getContext();
		// A new database helper is made on every onCreateView call, even when the cached view is
		// reused.
		db = new LxEduConversationDb(mContext);

		// The root view outlives onCreateView calls, so inflating, loading and registering the
		// receiver happen only once per fragment instance.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.activity_message, null);
			// 初始化控件容器
			initView();
			// 注册接收消息获取广播
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.lx.edu.news");
			iFilter.addAction("com.lx.edu.news.read");
			iFilter.addAction("com.lx.edu.news.outgroup");
			iFilter.addAction("com.lx.edu.news.creatgroup");
			iFilter.addAction("com.lx.edu.news.updategroup");
			iFilter.addAction("com.lx.edu.delete.chat.message");
			// The permission argument limits delivery to senders holding
			// Constant.PERMISSION_MESSAGE_BROADCAST.
			mContext.registerReceiver(receiver, iFilter, Constant.PERMISSION_MESSAGE_BROADCAST, null);
		}

		// A reused root view may still be attached to its old container, and adding a view that
		// has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initView() {
		// getListData replaces this empty list with the database result; the adapter wraps that
		// returned object, so the receiver must mutate it in place rather than reassign it.
		listConversationListPublic = new ArrayList<DbConversationInfo>();
		mListView = (ListView) mRootView.findViewById(R.id.conversation_list);
		getListData();
	}

	private EaseConversationListFragment.EaseConversationListItemClickListener listItemClickListener;

	public void setConversationListItemClickListener(
			EaseConversationListFragment.EaseConversationListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing int and long extras read as 0 and missing strings as null.
			int noticeType = intent.getExtras().getInt("noticeType");
			String title = intent.getExtras().getString("title");// 标题
			imageUrl = intent.getExtras().getString("imageUrl");// 头像
			String summary = intent.getExtras().getString("summary");// 消息内容
			Long createTime = intent.getExtras().getLong("createTime");// 创建时间
			int newsCount = intent.getExtras().getInt("newsCount");// 未读消息
			String converid = intent.getExtras().getString("converid");// 会话ID
			String desc = intent.getStringExtra("group_desc");
			String sourceIds = intent.getStringExtra("sourceIds");
			String action = intent.getAction();
			Log.e(TAG, imageUrl + "=test=" + title + "=summary=" + summary
					+ "=createTime=" + createTime + "=newsCount=" + newsCount
					+ "=converid=" + converid + "=desc=" + desc + "=action="
					+ action);

			// Upsert: only items of the same type are checked. Types 11 to 16 keep one row per
			// type, so a type 12 notice overwrites the first type 12 row whatever its converid.
			// Other types need an equal conver_id: a type 3 notice with converid "g1" updates only
			// the type 3 row holding "g1", and the loop keeps scanning same-type rows until one
			// matches.
			if (action.equals("com.lx.edu.news")) {

				boolean isAdd = false;

				for (Iterator<DbConversationInfo> iterator = listConversationListPublic
						.iterator(); iterator.hasNext();) {
					DbConversationInfo mDbConversationInfo = iterator.next();
					if (noticeType == mDbConversationInfo.getType()) {

						// 这些类型按类型合并为一个会话，其它类型按会话ID匹配
						if (noticeType == 14
								|| noticeType == 13
								|| noticeType == 12
								|| noticeType == 11
								|| noticeType == 15
								|| noticeType == 16) {
							mDbConversationInfo.setTitle(title);
							mDbConversationInfo.setSummary(summary);
							mDbConversationInfo.setRefresh_time(createTime);
							mDbConversationInfo.setCnt_new_msg(newsCount);
							mDbConversationInfo.setPortrait(imageUrl);
							mDbConversationInfo.setRemark(sourceIds);

							isAdd = true;
							// 通知适配器刷新界面
							mAdapter.notifyDataSetChanged();
							break;
						} else {
							if (converid != null
									&& converid.equals(mDbConversationInfo
											.getConver_id())) {

								mDbConversationInfo.setTitle(title);
								mDbConversationInfo.setSummary(summary);
								mDbConversationInfo.setRefresh_time(createTime);
								mDbConversationInfo.setCnt_new_msg(newsCount);
								mDbConversationInfo.setPortrait(imageUrl);
								mDbConversationInfo.setRemark(sourceIds);

								isAdd = true;
								// 通知适配器刷新界面
								mAdapter.notifyDataSetChanged();
								break;
							}
						}

					}
				}

				// 如果是新的消息，添加到集合第一个，并插入到数据库中
				if (!isAdd) {
					DbConversationInfo mDbConversationInfo = new DbConversationInfo();

					mDbConversationInfo.setPortrait(imageUrl);
					mDbConversationInfo.setTitle(title);
					mDbConversationInfo.setSummary(summary);
					mDbConversationInfo.setType(noticeType);
					mDbConversationInfo.setCnt_new_msg(newsCount);
					mDbConversationInfo.setRefresh_time(createTime);
					mDbConversationInfo.setConver_id(converid);
					mDbConversationInfo.setRemark(sourceIds);
					// The row is stamped with the account saved in preferences under "account".
					mDbConversationInfo.setLoginaccount(PreferenceUtil
							.readString(mContext, "account"));

					LxEduConversationDb mLxEduConversationDb = new LxEduConversationDb(
							mContext);
					mLxEduConversationDb.updateOrInsert(mDbConversationInfo);

					listConversationListPublic.add(0, mDbConversationInfo);
					mAdapter.notifyDataSetChanged();
				}
			} else if (action.equals("com.lx.edu.news.read")) {

				// Clears the unread count on the first row of the given type only, whatever its
				// converid, and in memory only.
				for (Iterator<DbConversationInfo> iterator = listConversationListPublic
						.iterator(); iterator.hasNext();) {
					DbConversationInfo mDbConversationInfo = iterator.next();
					if (noticeType == mDbConversationInfo.getType()) {
						mDbConversationInfo.setCnt_new_msg(0);

						// 通知适配器刷新界面
						mAdapter.notifyDataSetChanged();
						break;
					}
				}

			} else if (action.equals("com.lx.edu.news.outgroup")) {
				// The branches from here on call converid.equals, so they need the converid extra;
				// a null value throws NullPointerException.
				for (Iterator<DbConversationInfo> iterator = listConversationListPublic
						.iterator(); iterator.hasNext();) {
					DbConversationInfo mDbConversationInfo = iterator.next();
					if (converid.equals(mDbConversationInfo.getConver_id())) {
						// Removing through the list during iteration is safe only because the loop
						// breaks at once; calling next() again would throw
						// ConcurrentModificationException.
						listConversationListPublic
								.remove(mDbConversationInfo);
						// 通知适配器刷新界面
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (action.equals("com.lx.edu.news.updategroup")) {

				for (Iterator<DbConversationInfo> iterator = listConversationListPublic
						.iterator(); iterator.hasNext();) {
					DbConversationInfo mDbConversationInfo = iterator.next();
					if (converid.equals(mDbConversationInfo.getConver_id())) {

						mDbConversationInfo.setTitle(title);
						mDbConversationInfo.setSummary(summary);
						LxEduGroupInfoDb mLxEduGroupInfoDb = new LxEduGroupInfoDb(
								mContext);
						// The new name and summary go to both the visible row and the group table.
						mLxEduGroupInfoDb.updateGroupNameAndSummary(converid,
								title, summary);
						// 通知适配器刷新界面
						mAdapter.notifyDataSetChanged();
						break;

					}
				}
			} else if (action.equals("com.lx.edu.delete.chat.message")) {
				// 删除聊天会话记录
				Log.e(TAG, "s");
				// Drops the conversation from the shown list with the same remove-then-break
				// pattern; no table is changed in this branch.
				for (Iterator<DbConversationInfo> iterator = listConversationListPublic
						.iterator(); iterator.hasNext();) {
					DbConversationInfo mDbConversationInfo = iterator.next();
					if (converid.equals(mDbConversationInfo.getConver_id())) {
						listConversationListPublic
								.remove(mDbConversationInfo);
						// 通知适配器刷新界面
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (action.equals("com.lx.edu.news.creatgroup")) {
				// 创建群以后保存到本地数据库
				LxEduGroupInfoDb mLxEduGroupInfoDb = new LxEduGroupInfoDb(
						mContext);
				// The broadcast fields are reused for the group: summary becomes the description,
				// converid the group id, title the group name.
				DbGroupInfo mDbGroupInfo = new DbGroupInfo();
				mDbGroupInfo.setCreate_time(createTime);
				mDbGroupInfo.setDescr(summary);
				mDbGroupInfo.setGroup_id(converid);
				mDbGroupInfo.setGroup_name(title);
				mDbGroupInfo.setLogin_account(PreferenceUtil.readString(
						mContext, "account"));
				mLxEduGroupInfoDb.insertGroup(mDbGroupInfo);
				// 被邀请入群时会话表中已有该群的会话，立即显示
				listConversationListPublic.clear();
				listConversationListPublic.addAll(db.getQueryAccount());
				mAdapter.notifyDataSetChanged();
			}

		}
	};

	private void getListData() {
		// The query result becomes the list that the adapter and the receiver share.
		listConversationListPublic = db.getQueryAccount();
		Log.i(Rules.LOG, listConversationListPublic.toString());
		mAdapter = new ConversationListAdapter(listConversationListPublic,
				mContext);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {

		// 取消广播的注册
		if (mContext != null) {
			// mContext is set only in onCreateView, which also registers the receiver, so a null
			// context means there is nothing to unregister.
			mContext.unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

}
