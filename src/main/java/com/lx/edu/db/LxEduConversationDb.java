/*
 * Reads and writes conversation-list rows through the app's ContentResolver, with every query and
 * update scoped to the account name that PreferenceUtil holds under "account". Push notifications
 * enter through updateOrInsertPushInfo, which raises the unread count of the rows for that notice
 * type via updatePush or inserts a new row with one unread message. Ordinary conversations go
 * through updateOrInsert, which asks getConverstionIsBoolean whether the row exists and then calls
 * updateConversation or insertConversation. getQueryAccount builds the displayed list and
 * getNewsCount sums the unread counts of the account's rows.
 */
package com.lx.edu.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.bean.PushReceiverModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Rules;
import com.lx.edu.common.StringUtil;
import com.lx.edu.contacts.SelectableContact;

import java.util.ArrayList;
import java.util.List;

public class LxEduConversationDb { 

	/**
	 * Every operation goes to the content provider registered for the conversation URI, not
	 * straight to SQLite.
	 */
	private ContentResolver db;
	private Context mContext;

	public LxEduConversationDb(Context context) {
		// Kept for reading the current account from preferences and for building an LxEduContactDb
		// per portrait lookup.
		mContext=context;
		db=context.getContentResolver();
	}

	/**
	 * 查询当前登录账号的会话列表（仅包含有刷新时间的会话）
	 */
	public List<DbConversationInfo> getQueryAccount() {
		
		List<DbConversationInfo> listConversationListPublic = new ArrayList<DbConversationInfo>();

		String where = "loginaccount=?";

		String[] selectionValue = new String[] { PreferenceUtil.readString(mContext, "account")};

		String sort = null;

		// A null projection returns every column in the provider's conversation projection map,
		// and a null sort leaves row order to the provider.
		Cursor mCursor = db.query(LxEduSettings.ConversationSettings.CONTENT_URI, null,
				where, selectionValue, sort);

		while (mCursor.moveToNext()) {
			String last_msg = mCursor.getString(mCursor
					.getColumnIndex("refresh_time"));

			// Rows with an empty or null refresh_time are skipped, so a conversation that was
			// never refreshed stays out of the list but still counts in getNewsCount.
			if (!StringUtil.isEmpty(last_msg)) {
				DbConversationInfo mDbConversationInfo = new DbConversationInfo();
				mDbConversationInfo.setId(mCursor.getInt(mCursor
						.getColumnIndex("id")));
				mDbConversationInfo.setCnt_new_msg(mCursor.getInt(mCursor
						.getColumnIndex("cnt_new_msg")));
				mDbConversationInfo.setConver_id(mCursor.getString(mCursor
						.getColumnIndex("conver_id")));
				mDbConversationInfo.setRefresh_time(mCursor.getLong(mCursor
						.getColumnIndex("refresh_time")));
				mDbConversationInfo.setRemark(mCursor.getString(mCursor
						.getColumnIndex("remark")));
				mDbConversationInfo.setSummary(mCursor.getString(mCursor
						.getColumnIndex("summary")));
				mDbConversationInfo.setTitle(mCursor.getString(mCursor
						.getColumnIndex("title")));
				mDbConversationInfo.setType(mCursor.getInt(mCursor
						.getColumnIndex("type")));
				
				// Only rows of type 0 or 1 (and any negative type) get a portrait, looked up as a
				// contact by conver_id; other types leave the portrait unset.
				if(mCursor.getInt(mCursor
						.getColumnIndex("type"))<=1){
					LxEduContactDb mLxEduContactDb=new LxEduContactDb(mContext);
					SelectableContact mDatas=mLxEduContactDb.getPortraitQuery(mCursor.getString(mCursor
							.getColumnIndex("conver_id")));
					
					mDbConversationInfo.setPortrait(mDatas.getImageUrl());
				}
				listConversationListPublic.add(mDbConversationInfo);
			}
		}

		// Closed only after the whole cursor is read, because each row is copied into a new
		// DbConversationInfo first.
		mCursor.close();

		return listConversationListPublic;

	}

	/**
	 * Private shortcut that runs a query against the conversation URI with the caller's
	 * projection, filter and sort.
	 */
	private Cursor query(String[] colums, String where, String[] selectionValue, String sort) {

		return db.query(LxEduSettings.ConversationSettings.CONTENT_URI, colums, where,
				selectionValue, sort);

	}

	/**
	 * 方法名：getConverstionIsBoolean</br>
	 * 详述：判断会话列表中是否已存在该会话<br>
	 * 
	 * @param mDbConversationInfo
	 * @return
	 */
	public Boolean getConverstionIsBoolean(DbConversationInfo mDbConversationInfo) {

		// A conversation is identified by the triple of type, conver_id and the preference
		// account, the same key the update methods use.
		String where = "type = ? and conver_id = ? and loginaccount = ?";

		String[] selectionArgs = new String[] {
				String.valueOf(mDbConversationInfo.getType()),
				mDbConversationInfo.getConver_id(),
				PreferenceUtil.readString(mContext, "account") };
		Cursor cursor = db.query(LxEduSettings.ConversationSettings.CONTENT_URI, null,
				where, selectionArgs, null);

		Log.d(Rules.LOG, cursor.getCount() + "===");
		// Any match count above zero gives true, so duplicate rows for one key still read as a
		// single existing conversation.
		boolean hasLocal = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return hasLocal;
	}

	/**
	 * 方法名：updateOrInsertPushInfo</br>
	 * 详述：找到数据则未读消息数量加一并更新，否则添加</br>
	 * 
	 * @param mPushReceiverModel
	 */
	public void updateOrInsertPushInfo(PushReceiverModel mPushReceiverModel) {

		// This lookup filters only on type and account, not conver_id; push rows are stored with
		// conver_id equal to the notice type (see the insert branch), which updatePush relies on.
		String where = "type = ? and loginaccount = ?";

		String[] selectionArgs = new String[] {
				String.valueOf(mPushReceiverModel.getNoticeType()),
				PreferenceUtil.readString(mContext, "account") };

		Cursor cursor = db.query(LxEduSettings.ConversationSettings.CONTENT_URI, null,
				where, selectionArgs, null);

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int newsCount = cursor.getInt(cursor
						.getColumnIndex("cnt_new_msg"));

				// Each matched row is updated with its own count plus one; for example a row
				// holding 2 unread messages is written back with 3.
				updatePush(mPushReceiverModel, (newsCount + 1));
			}

		} else {
			// No row for this notice type yet, so one is created with an unread count of 1 and the
			// notice type as its conver_id.
			DbConversationInfo mDbConversationInfo = new DbConversationInfo();
			mDbConversationInfo.setCnt_new_msg(1);
			mDbConversationInfo.setConver_id(String.valueOf(mPushReceiverModel
					.getNoticeType()));
			mDbConversationInfo.setLoginaccount(PreferenceUtil.readString(mContext,
					"account"));
			mDbConversationInfo.setRefresh_time(mPushReceiverModel.getCreateTime());
			mDbConversationInfo.setSummary(mPushReceiverModel.getSummary());
			mDbConversationInfo.setTitle(mPushReceiverModel.getTitle());
			mDbConversationInfo.setType(mPushReceiverModel.getNoticeType());
			mDbConversationInfo.setRemark(mPushReceiverModel.getRemark());
			insertConversation(mDbConversationInfo);
		}
		cursor.close();
	}

	/**
	 * 方法名：updatePush</br> 详述：更新推送的消息到会话列表</br>
	 * 
	 * @param mPushReceiverModel
	 * @param msgCount
	 */
	public void updatePush(PushReceiverModel mPushReceiverModel, int msgCount) {

		// conver_id is compared with the notice type as a string, matching how
		// updateOrInsertPushInfo inserts push rows.
		String where = "type = ? and conver_id = ? and loginaccount = ?";
		String[] selectionArgs = new String[] {
				String.valueOf(mPushReceiverModel.getNoticeType()),
				String.valueOf(mPushReceiverModel.getNoticeType()),
				PreferenceUtil.readString(mContext, "account") };

		ContentValues values = new ContentValues();

		values.put("cnt_new_msg", msgCount);
		// Null title, remark and time are left out of the update so the stored values survive;
		// summary is skipped when null or empty.
		if (mPushReceiverModel.getTitle() != null) {
			values.put("title",
					mPushReceiverModel.getTitle());
		}

		if (mPushReceiverModel.getRemark() != null) {
			values.put("remark",
					mPushReceiverModel.getRemark());
		}

		if (mPushReceiverModel.getCreateTime() != null) {
			values.put("refresh_time",
					mPushReceiverModel.getCreateTime());
		}

		if (!TextUtils.isEmpty(mPushReceiverModel.getSummary())) {
			values.put("summary",
					mPushReceiverModel.getSummary());
		}
		// The row count is discarded; if no row matches the key, nothing is written.
		db.update(LxEduSettings.ConversationSettings.CONTENT_URI, values, where,
				selectionArgs);
	}

	/**
	 * 方法名：updateConversation</br> 详述：更新会话列表</br>
	 * 
	 * @param mDbConversationInfo
	 * @return
	 */
	public int updateConversation(DbConversationInfo mDbConversationInfo) {

		String where = "type = ? and conver_id = ? and loginaccount = ?";

		String[] selectionArgs = new String[] {
				String.valueOf(mDbConversationInfo.getType()),
				mDbConversationInfo.getConver_id(),
				PreferenceUtil.readString(mContext, "account") };

		ContentValues values = new ContentValues();

		// A negative count keeps the stored unread count, while 0 resets it; for example -1 leaves
		// 5 as 5 and 0 turns 5 into 0.
		if (mDbConversationInfo.getCnt_new_msg() >= 0) {
			values.put("cnt_new_msg",
					mDbConversationInfo.getCnt_new_msg());
		}
		if (!TextUtils.isEmpty(mDbConversationInfo.getTitle())) {
			values.put("title",
					mDbConversationInfo.getTitle());
		}
		// Unlike title, refresh_time and summary are always written, so a null summary replaces
		// the stored one.
		values.put("refresh_time",
				mDbConversationInfo.getRefresh_time());
		values.put("summary",
				mDbConversationInfo.getSummary());

		int count = db.update(LxEduSettings.ConversationSettings.CONTENT_URI, values,
				where, selectionArgs);

		// Number of rows changed, 0 when no row has this type, conver_id and account.
		return count;
	}

	/**
	 * 方法名：insertConversation</br> 详述：添加会话列表</br>
	 * 
	 * @param mDbConversationInfo
	 */
	public void insertConversation(DbConversationInfo mDbConversationInfo) {

		// The account is taken from the object rather than from preferences, so callers must set
		// loginaccount or the row will not match later account-filtered queries.
		ContentValues values = new ContentValues();

		values.put("type",
				mDbConversationInfo.getType());
		values.put("conver_id",
				mDbConversationInfo.getConver_id());
		values.put("title", mDbConversationInfo.getTitle());
		values.put("summary",
				mDbConversationInfo.getSummary());
		values.put("cnt_new_msg",
				mDbConversationInfo.getCnt_new_msg());
		values.put("refresh_time",
				mDbConversationInfo.getRefresh_time());
		values.put("remark", mDbConversationInfo.getRemark());

		values.put("loginaccount",
				mDbConversationInfo.getLoginaccount());
		db.insert(LxEduSettings.ConversationSettings.CONTENT_URI, values);

	}

	/**
	 * 方法名：updateOrInsert</br> 详述：修改，如果没找到即添加</br>
	 * 
	 * @param mDbConversationInfo
	 */
	public void updateOrInsert(DbConversationInfo mDbConversationInfo) {
		// The existence check and the write are two separate provider calls with nothing holding
		// them together.
		Boolean isTrue=getConverstionIsBoolean(mDbConversationInfo);
		
			if (isTrue) {
				updateConversation(mDbConversationInfo);
			} else {
				insertConversation(mDbConversationInfo);
			}

		
	}

	/**
	 * 方法名：getNewsCount</br> 详述：获取会话列表未读消息</br>
	 */
	public int getNewsCount() {
		// Sums cnt_new_msg over every row of the account, including rows that getQueryAccount
		// hides; with no rows the result is 0.
		int newsCount = 0;
		Cursor cursor = db.query(LxEduSettings.ConversationSettings.CONTENT_URI, null,
				"loginaccount=?",
				new String[] { PreferenceUtil.readString(mContext, "account") },
				null);
		while (cursor.moveToNext()) {
			newsCount += cursor
					.getInt(cursor.getColumnIndex("cnt_new_msg"));
		}
		cursor.close();
		return newsCount;
	}

}
