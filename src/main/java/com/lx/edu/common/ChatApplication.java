/*
 * Turns chat SDK events into stored conversation rows and broadcasts for the app's UI, and sets up
 * push and chat once per start. onCreate runs init, which returns early in any process other than
 * the main app process, then registers one event listener. Each incoming message goes through
 * onNewMessage, then insertOrUpdateConversation, which fills in the title and portrait from the
 * local database or from a network call, stores the row and ends in onConverUpdated. State shared
 * across these calls: mMessageMap holds one pending request per conversation, and the portraitUrl
 * field carries a value from onNewMessage into insertOrUpdateConversation.
 */
package com.lx.edu.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.ILxChatManager;
import com.lx.edu.LxChatManager;
import com.lx.edu.R;
import com.lx.edu.bean.ContactModel;
import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.ContactGroupOddModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduContactDb;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.db.LxEduGroupInfoDb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the SDK listeners and the per-conversation state for the app process, so these live as
 * long as the process does.
 */
public class ChatApplication extends Application {

	private Context mContext;
	private Gson mGson;

	protected static final String TAG = "ChatApplication";

	protected EMEventListener eventListener = null;

	private ILxChatManager mLxChatManager = null;

	/**
	 * Keeps per-conversation unread counts, which onNewMessage reads and writes.
	 */
	private ILxNewMessageManager mLxNewMessageManager = null;

	private SharedPreferencesUtil sp;
	/**
	 * Maps a conversation id to the newest DbConversationInfo waiting on a network lookup; a key
	 * is present only while that conversation's request is in flight.
	 */
	private HashMap<String, DbConversationInfo> mMessageMap;
	private HashMap<String, String> mContactAccountMap;
	/**
	 * Set by onNewMessage for one-to-one messages and read afterwards in the same call chain by
	 * insertOrUpdateConversation; a group message leaves the previous value in place.
	 */
	private String portraitUrl = "";

	/**
	 * The default portrait and Gson are set up before init because the listeners registered there
	 * use mGson.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		StaticCommon.initImagePortrait(mContext, R.drawable.portrait);
		mGson = new Gson();
		init();

	}

	private void init() {

		// The push client is initialized only when it has no client id yet.
		String cid = PushManager.getInstance().getClientid(this);
		if (TextUtils.isEmpty(cid)) {
			PushManager.getInstance().initialize(this.getApplicationContext());
		}
		
		// Application.onCreate runs in every process of the app, so the process name is checked
		// against the package name. In any other process (or when the name can't be found) init
		// stops here and mMessageMap, sp and the managers stay null.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);

		if (processAppName == null || !processAppName.equalsIgnoreCase("com.lx.edu")) {

			Log.e(TAG, "enter the service process!");
			return;
		}

		mMessageMap = new HashMap<String, DbConversationInfo>();
		mContactAccountMap = new HashMap<String, String>();

		sp = new SharedPreferencesUtil(mContext);

		mLxChatManager = LxChatManager.getInstance(getApplicationContext());

		// The stored account is passed on only when it is not empty, so unread counts are tied to
		// a logged-in account.
		String account = sp.getString("account", "");

		mLxNewMessageManager = LxNewMessageManager.getInstance(mContext);
		if (!StringUtil.isEmpty(account))
			mLxNewMessageManager.onAccountChange(account);

		// With auto login off, connecting is left to mLxChatManager, for example loginIMServer in
		// MyConnectionListener.
		EMChat.getInstance().setAutoLogin(false);

		// 调试时打开
		EMChat.getInstance().setDebugMode(true);

		// If EaseUI fails to start, no event listener or connection listener is registered, so
		// incoming messages are not processed.
		if (!EaseUI.getInstance().init(mContext)) {
			Log.d(TAG, "EaseUI init failed");
			return;
		}

		// mLxChatManager is told first, then the SDK is marked as inited, before listeners are
		// registered.
		mLxChatManager.onInited();
		EMChat.getInstance().setAppInited();

		registerEventListener();

		// Groups and conversations are loaded into memory only when the client is already
		// connected.
		if (EMChatManager.getInstance().isConnected()) {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		}

		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
	}

	/**
	 * 根据pid获取进程名
	 */
	private String getAppName(int pID) {
		// Scans the running processes for the given pid and returns its process name, or null when
		// no entry matches. An exception on an entry is swallowed and the scan goes on, so if the
		// matching entry throws, the result is null.
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm
							.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	/**
	 * 网络监听*/
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			Log.d(TAG, "onConnected to chat server");
		}

		/**
		 * The SDK calls this off the UI thread, so the work is posted to mHandler. Error -1014
		 * broadcasts "loginbroadcastreceiver". Error -1023 does nothing. Any other error retries
		 * the login, but only when a network is available.
		 */
		public void onDisconnected(final int error) {
			mHandler.post(new Runnable() {
				public void run() {

					if (error == -1014) {
						// 帐号在其他设备登录
						Intent intent = new Intent("loginbroadcastreceiver");
						mContext.sendBroadcast(intent);
						Log.d(TAG, "account login in other device");

					}
					else if (error != -1023) {
						if (NetUtils.hasNetwork(mContext)) {
							// 尝试重新登录
							Handler h = new Handler();
							mLxChatManager.loginIMServer(h);
							Log.d(TAG, "cant't connet to chat server");
						} else {
							Log.d(TAG, "current no network");
						}
					}
				}

			});

		}
	}

	/**
	 * Registers one listener that handles events by type, then a listener for group changes.
	 * Delivery and read receipts are received but ignored.
	 */
	protected void registerEventListener() {
		eventListener = new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {

				switch (event.getEvent()) {
				case EventNewMessage:
					// An online message passes true and each offline message passes false. Both go
					// through the same onNewMessage path.
					EMMessage message = (EMMessage) event.getData();
					Log.d(Rules.LOG, "==" + message.toString());
					// 提示新消息
					onNewMessage(message, true);
					break;
				case EventOfflineMessage:
					List<EMMessage> newMessages = (List<EMMessage>) event.getData();
					onNewMessageList(newMessages);
					// 获取到离线消息
					break;

				case EventDeliveryAck:
					// 获取到message被对方收到的回执
					break;
				case EventReadAck:
					// 获取到message被对方阅读了的回执
					break;
				case EventNewCMDMessage:
					EMMessage cmdMessage = (EMMessage) event.getData();
					Log.d(Rules.LOG, cmdMessage.toString());
					// A command message writes a group conversation (type 1) straight to the
					// database, without the unread counting. If an attribute is missing,
					// getStringAttribute throws EaseMobException and nothing is stored or
					// broadcast.
					try {
						String title = cmdMessage.getStringAttribute("title");
						String summary = cmdMessage.getStringAttribute("summary");
						String groupId = cmdMessage.getStringAttribute("mGroupId");
						String timeStr = cmdMessage.getStringAttribute("refreshTime");
						long refreshTime = Long.parseLong(timeStr);
						LxEduConversationDb db = new LxEduConversationDb(mContext);
						DbConversationInfo mDbConversationInfo = new DbConversationInfo();

						mDbConversationInfo.setTitle(title);
						mDbConversationInfo.setConver_id(groupId);
						mDbConversationInfo.setSummary(summary);
						mDbConversationInfo.setRefresh_time(refreshTime);
						mDbConversationInfo.setType(1);
						db.updateOrInsert(mDbConversationInfo);

						// 发送新通知
						Intent intent = new Intent();
						intent.setAction("com.lx.edu.news.updategroup");
						intent.putExtra("converid", groupId);
						intent.putExtra("title", title);
						intent.putExtra("summary", summary);
						// refreshTime is sent as a String here, while onConverUpdated sends
						// createTime as a long.
						intent.putExtra("refreshTime", String.valueOf(refreshTime));
						sendBroadcast(intent);

					} catch (EaseMobException e) {
						e.printStackTrace();
					}
					// 获取透传消息
					break;

				default:
					break;
				}

			}
		};
		EMChatManager.getInstance().registerEventListener(eventListener);

		// 监听群聊资料的变化
		EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener(mContext));
	}

	private void onNewMessageList(List<EMMessage> msgList) {

		for (EMMessage message : msgList) {
			// 提示新消息
			onNewMessage(message, false);
		}
	}

	/**
	 * Shows the notification first, then builds a summary from the message type. TXT uses the body
	 * text. IMAGE, VOICE and LOCATION use localized strings. FILE, VIDEO and any other type leave
	 * an empty summary.
	 */
	private void onNewMessage(EMMessage message, boolean isOnLine) {

		EaseUI.getInstance().getNotifier().onNewMsg(message);

		long time = message.getMsgTime();
		EMMessage.ChatType chatType = message.getChatType();
		String content = message.getBody().toString();
		// Drops the first four characters of the body's string form; only the TXT case uses what
		// is left.
		content = content.substring(4);
		String lastMsg = "";
		switch (message.getType()) {
		case TXT:
			lastMsg = content;
			break;
		case IMAGE:
			lastMsg = getString(R.string.sumary_photo);
			break;
		case VOICE:
			lastMsg = getString(R.string.sumary_volice);
			break;
		case LOCATION:
			lastMsg = getString(R.string.sumary_location);
			break;
		case FILE:
			lastMsg = "";
			break;
		case VIDEO:
			lastMsg = "";
			break;
		}

		String msgFrom = message.getFrom();

		int msgType;// 0为个人 ， 1为group
		String converId;// group_id或contact的account
		// For a group chat the conversation id is the recipient (the group id). Otherwise it is
		// the sender's account, and portraitUrl is reset and then read from the "imageUrl"
		// attribute. If that attribute is missing, portraitUrl stays "".
		if (EMMessage.ChatType.GroupChat.equals(chatType)) {
			msgType = 1;
			converId = message.getTo();
		} else {
			msgType = 0;
			converId = msgFrom;
			portraitUrl = "";
			try {
				portraitUrl = message.getStringAttribute("imageUrl");
				Log.d(Rules.LOG, "-=-=-="+portraitUrl);
			} catch (EaseMobException e) {
			}
		}
		
		

		DbConversationInfo mDbConversationInfo = new DbConversationInfo();

		mDbConversationInfo.setConver_id(converId);
		mDbConversationInfo.setType(msgType);

		String userId = PreferenceUtil.readString(mContext, "userId");

		String curConverId = PreferenceUtil.readString(mContext, "spconverid");// 当前正在聊天的conversationid

		// The unread count goes up only when the conversation is not the one open now. For
		// example, a stored count of 2 becomes 3, both on the row and in the manager, and the
		// total under userId+"totalNewMessages" goes from 10 to 11.
		if (!converId.equals(curConverId)) {
			int newCount = mLxNewMessageManager.getNewMessageCount(converId) + 1;
			mDbConversationInfo.setCnt_new_msg(newCount);
			mLxNewMessageManager.setNewMessageCount(converId, newCount);

			int newsCount = PreferenceUtil.readInt(mContext, userId + "totalNewMessages");// 获取新消息总数
			PreferenceUtil.write(mContext, userId + "totalNewMessages", newsCount + 1);// 新消息总数累加1
		}

		mDbConversationInfo.setRefresh_time(time);
		mDbConversationInfo.setSummary(lastMsg);

		// The row now has an id, type, time, summary and maybe an unread count, but no title or
		// portrait. Those are added next.
		insertOrUpdateConversation(mDbConversationInfo);
	}

	/**
	 * Android does not call onTerminate on production devices, so this cleanup, including clearing
	 * the open-conversation id "spconverid", cannot be relied on.
	 */
	@Override
	public void onTerminate() {
		// 退出时注销事件监听
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		// 退出聊天登录服务器
		mLxChatManager.onLogin(false);

		mLxChatManager.onContextTerminate();

		PreferenceUtil.write(mContext, "spconverid", "");

		super.onTerminate();
	}

	/**
	 * Created when the Application object is built on the main thread, so the Runnables posted
	 * from MyConnectionListener run there.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 根据会话ID更新会话，如果不存在则 插入insertOrUpdateConversation
	 * 
	 * @param mDbConversationInfo
	 */
	private void insertOrUpdateConversation(DbConversationInfo mDbConversationInfo) {

		// A conversation row that already exists is filled in from local tables. One that does not
		// exist goes to getConverInfoFromNet. Both paths end in onConverUpdated when they succeed.
		LxEduConversationDb db = new LxEduConversationDb(mContext);

		boolean hasLocalConverInfo = db.getConverstionIsBoolean(mDbConversationInfo);

		if (hasLocalConverInfo) {
			if (mDbConversationInfo.getType() == 1) {//群聊数据更新

				LxEduGroupInfoDb dbs = new LxEduGroupInfoDb(mContext);

				DbGroupInfo mConversation = dbs.getOddQuery(mDbConversationInfo.getConver_id());

				// A group with no stored name is fetched from the network instead, and that fetch
				// updates and broadcasts on its own.
				if (mConversation.getGroup_name() != null && !TextUtils.isEmpty(mConversation.getGroup_name())) {

					mDbConversationInfo.setTitle(mConversation.getGroup_name());

					updateConversation(mDbConversationInfo);

					onConverUpdated(mDbConversationInfo);
				} else {
					getDatasFromNetByGroup(mDbConversationInfo);
				}
				return;

			} else {//联系人数据更新

				LxEduContactDb dbs = new LxEduContactDb(mContext);
				// The message's portrait URL is written to the contact first, so the query below
				// returns the fresh image.
				if(!TextUtils.isEmpty(portraitUrl))
				dbs.updateContactImageUrl(mDbConversationInfo.getConver_id(), portraitUrl);
				SelectableContact mConversation = dbs.getPortraitQuery(mDbConversationInfo.getConver_id());

				mDbConversationInfo.setPortrait(mConversation.getImageUrl());
				// Parent users get their id remark as the title; every other type gets the user
				// name.
				if (mConversation.getUserType() == Constant.USER_TYPE_PARENT) {
					mDbConversationInfo.setTitle(mConversation.getIdRemark());
				} else {
					mDbConversationInfo.setTitle(mConversation.getUserName());
				}

				updateConversation(mDbConversationInfo);

				onConverUpdated(mDbConversationInfo);
			}

		} else {
			getConverInfoFromNet(mDbConversationInfo);
		}

	}
	
	
	/**
	 * Looks up a contact by account with the stored token and a 120-second timeout (1000 * 120
	 * ms). It stores only the returned image URL; a failure is ignored.
	 */
	private void getContactInfo(final String converId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", converId);
		params.addBodyParameter("token", PreferenceUtil.readString(mContext, "token"));
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(1000 * 120);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.school-chat.example:6869/infocenter/sys/user/new/queryby/account", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ContactModel mContactModel = mGson.fromJson(responseInfo.result, ContactModel.class);
						if (mContactModel.getSuccess()) {
							LxEduContactDb dbs = new LxEduContactDb(mContext);
							String imageUrl = mContactModel.getObj().getImageUrl();
							dbs.updateContactImageUrl(converId, imageUrl);
						}

					}
					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * 从网络获取某个会话的数据
	 * 
	 * @param mDbConversationInfo
	 */
	private void getConverInfoFromNet(final DbConversationInfo mDbConversationInfo) {

		int msgType = mDbConversationInfo.getType();
		
		final String converId = mDbConversationInfo.getConver_id();

		// 该会话的请求尚未返回时只记下最新的消息，由那个请求的回调写入
		if (mMessageMap.put(converId, mDbConversationInfo) != null) {
			return;
		}

		if (msgType == 0) {// 为个人
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("account", converId);
			params.addBodyParameter("token", PreferenceUtil.readString(mContext, "token"));
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(1000 * 120);
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.school-chat.example:6869/infocenter/sys/user/new/queryby/account", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Takes the newest info from the map, not the captured argument, and
							// clears the key so the next message starts a new lookup.
							DbConversationInfo mDbConversationInfo = mMessageMap.remove(converId);
							ContactModel mContactModel = mGson.fromJson(responseInfo.result, ContactModel.class);
							if (mContactModel.getSuccess()) {
								SelectableContact mContact;
								// 更新或者插入本地联系人
								LxEduContactDb db = new LxEduContactDb(mContext);
								mContact = mContactModel.getObj();
								mContact.setIsLocal(1);
								// The returned contact is marked local and saved before the
								// conversation, so later messages from this account take the local
								// path.
								db.updateOrInsertContact(mContact);

								long time = mDbConversationInfo.getRefresh_time();
								mDbConversationInfo.setType(0);
								mDbConversationInfo.setPortrait(mContactModel.getObj().getImageUrl());
								mDbConversationInfo.setLoginaccount(PreferenceUtil.readString(mContext, "account"));
								if (mContactModel.getObj().getUserType() == Constant.USER_TYPE_PARENT) {
									mDbConversationInfo.setTitle(mContactModel.getObj().getIdRemark());
								} else {
									mDbConversationInfo.setTitle(mContactModel.getObj().getUserName());
								}
								// updateOrInsert is needed because the conversation row did not
								// exist when the lookup began.
								updateGroupConversation(mDbConversationInfo);
								onConverUpdated(mDbConversationInfo);
							}

						}

						@Override
						public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
							// Clearing the key on failure lets the next message for this
							// conversation try again.
							mMessageMap.remove(converId);
						}
					});

		} else {// group
			// The group lookup sends only the group id, with no token.
			RequestParams params = new RequestParams();
			params.addBodyParameter("groupid", converId);
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(1000 * 120);
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.school-chat.example:6869/infocenter/easemob/app/new/gchat/info", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							DbConversationInfo mDbConversationInfo = mMessageMap.remove(converId);
							Log.d(Rules.LOG, responseInfo.result);
							ContactGroupOddModel mContactGroupOddModel = mGson.fromJson(responseInfo.result,
									ContactGroupOddModel.class);
							if (mContactGroupOddModel.getSuccess()) {

								LxEduGroupInfoDb db = new LxEduGroupInfoDb(mContext);

								DbGroupInfo gChat = new DbGroupInfo();
								gChat.setGroup_id(mContactGroupOddModel.getObj().getGroupid());
								gChat.setGroup_name(mContactGroupOddModel.getObj().getGroupName());
								gChat.setCreate_time(mContactGroupOddModel.getObj().getCreateAt().getTime());
								gChat.setDescr(mContactGroupOddModel.getObj().getDescription());
								gChat.setLogin_account(PreferenceUtil.readString(mContext, "account"));
								// Saves the group and then each member, marked local, so later
								// messages find a stored group name.
								db.UpdateOrInsertGroup(gChat);

								mDbConversationInfo.setTitle(mContactGroupOddModel.getObj().getGroupName());
								mDbConversationInfo.setLoginaccount(PreferenceUtil.readString(mContext, "account"));
								mDbConversationInfo.setType(1);
								// The conversation id is replaced with the group id the server
								// returns.
								mDbConversationInfo.setConver_id(mContactGroupOddModel.getObj().getGroupid());
								mDbConversationInfo.setLoginaccount(PreferenceUtil.readString(mContext, "account"));

								List<SelectableContact> mContactList = mContactGroupOddModel.getObj().getMembers();

								for (int i = 0; i < mContactList.size(); i++) {

									LxEduContactDb dbs = new LxEduContactDb(mContext);

									SelectableContact mContact = mContactList.get(i);
									mContact.setIsLocal(1);
									dbs.updateOrInsertContactChat(mContact);

								}

								Log.d(Rules.LOG, mDbConversationInfo.toString());
								updateGroupConversation(mDbConversationInfo);

								onConverUpdated(mDbConversationInfo);
							}

						}

						@Override
						public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
							mMessageMap.remove(converId);
							Log.e(Rules.LOG, msg);
						}
					});
		}
	}

	/**
	 * 从网络获取群组详情并更新会话
	 * 
	 * @param mDbConversationInfo
	 */
	private void getDatasFromNetByGroup(final DbConversationInfo mDbConversationInfo) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupid", mDbConversationInfo.getConver_id());
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(1000 * 120);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.school-chat.example:6869/infocenter/easemob/app/new/gchat/info", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ContactGroupOddModel mContactGroupOddModel = mGson.fromJson(responseInfo.result,
								ContactGroupOddModel.class);
						if (mContactGroupOddModel.getSuccess()) {

							LxEduGroupInfoDb db = new LxEduGroupInfoDb(mContext);
							DbGroupInfo gChat = new DbGroupInfo();
							gChat.setGroup_id(mContactGroupOddModel.getObj().getGroupid());
							gChat.setGroup_name(mContactGroupOddModel.getObj().getGroupName());
							gChat.setCreate_time(mContactGroupOddModel.getObj().getCreateAt().getTime());
							gChat.setDescr(mContactGroupOddModel.getObj().getDescription());
							gChat.setLogin_account(PreferenceUtil.readString(mContext, "account"));
							db.UpdateOrInsertGroup(gChat);

							List<SelectableContact> mContactList = mContactGroupOddModel.getObj().getMembers();

							for (int i = 0; i < mContactList.size(); i++) {

								LxEduContactDb dbs = new LxEduContactDb(mContext);

								SelectableContact mContact = mContactList.get(i);
								mContact.setIsLocal(1);
								dbs.updateOrInsertContactChat(mContact);

							}
							mDbConversationInfo.setTitle(mContactGroupOddModel.getObj().getGroupName());
							updateGroupConversation(mDbConversationInfo);
							onConverUpdated(mDbConversationInfo);
						}

					}

					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
						Log.e(Rules.LOG, msg);
					}
				});

	}

	/**
	 * Inserts when no row exists; used after network lookups.
	 */
	private void updateGroupConversation(DbConversationInfo mDbConversationInfo) {
		LxEduConversationDb db = new LxEduConversationDb(mContext);
		db.updateOrInsert(mDbConversationInfo);
	}

	/**
	 * 根据conversationID更新对应的会话
	 * 
	 * @return 更新的行数
	 */
	private int updateConversation(DbConversationInfo mDbConversationInfo) {
		LxEduConversationDb db = new LxEduConversationDb(mContext);
		return db.updateConversation(mDbConversationInfo);
	}

	/**
	 * 在会话更新后 所需要做的事情/发送广播
	 * */
	private void onConverUpdated(DbConversationInfo mDbConversationInfo) {

		String converId = mDbConversationInfo.getConver_id();

		Intent intent = new Intent();
		intent.setAction("com.lx.edu.news");
		intent.putExtra("title", mDbConversationInfo.getTitle());
		intent.putExtra("summary", mDbConversationInfo.getSummary());
		intent.putExtra("createTime", mDbConversationInfo.getRefresh_time());
		intent.putExtra("newsCount", mDbConversationInfo.getCnt_new_msg());
		intent.putExtra("converid", converId);
		intent.putExtra("group_desc", mDbConversationInfo.getTitle());
		intent.putExtra("imageUrl", mDbConversationInfo.getPortrait());
		intent.putExtra("noticeType", mDbConversationInfo.getType());
		mContext.sendBroadcast(intent);
	}
}
