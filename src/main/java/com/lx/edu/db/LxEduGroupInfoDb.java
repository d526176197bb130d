/*
 * Stores group records through the ContentResolver, each identified by group_id plus the login
 * account. mergeGroupChat walks a list and hands every entry to UpdateOrInsertGroup, which first
 * tries updateGroup and inserts only when no row was changed. Reads return either every group of a
 * given account or a single group of the account kept in preferences.
 */
package com.lx.edu.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述:群组聊天数据库操作类</br>
 */
public class LxEduGroupInfoDb {

	private ContentResolver db;
	private Context mContext;

	public LxEduGroupInfoDb(Context context) {
		mContext = context;
		db = context.getContentResolver();
	}

	/**
	 * 方法名：insertGroup</br> 详述：群组插入数据库 </br>
	 * 
	 * @param gChat
	 */
	public void insertGroup(DbGroupInfo gChat) {
		ContentValues values = new ContentValues();
		// The login_account written here comes from the object, while updates and deletes match
		// against the preference account.
		values.put("group_id", gChat.getGroup_id());
		values.put("member_count", gChat.getMember_count());
		values.put("descr", gChat.getDescr());
		values.put("create_time", gChat.getCreate_time());
		values.put("group_name", gChat.getGroup_name());
		values.put("login_account", gChat.getLogin_account());
		db.insert(LxEduSettings.GroupInfoSettings.CONTENT_URI, values);
	}

	/**
	 * 方法名：updateGroup</br> 详述：更改群资料 </br>
	 * 
	 * @param gChat
	 * @return
	 */
	public int updateGroup(DbGroupInfo gChat) {
		ContentValues values = new ContentValues();

		// Empty names and descriptions and non-positive create times are omitted so stored values
		// are kept, but member_count is always written, so 0 overwrites the stored count.
		if (!TextUtils.isEmpty(gChat.getGroup_name())) {
			values.put("group_name", gChat.getGroup_name());
		}

		values.put("member_count", gChat.getMember_count());

		if (gChat.getCreate_time() > 0) {
			values.put("create_time", gChat.getCreate_time());
		}
		if (!TextUtils.isEmpty(gChat.getDescr())) {
			values.put("descr", gChat.getDescr());
		}

		// Limits the change to the given group of the current preference account; a group stored
		// under another account is not touched.
		String where = "group_id=? and login_account=?";
		String[] selectionArgs = new String[] { gChat.getGroup_id(),
				PreferenceUtil.readString(mContext, "account") };

		int count = db.update(LxEduSettings.GroupInfoSettings.CONTENT_URI, values, where, selectionArgs);

		return count;
	}

	/**
	 * 方法名：deleteGroup</br> 详述：删除群组 </br>
	 * 
	 * @param gChat
	 */
	public void deleteGroup(DbGroupInfo gChat) {
		String where = "group_id=? and login_account=?";
		String[] selectionArgs = new String[] { gChat.getGroup_id(),
				PreferenceUtil.readString(mContext, "account") };
		db.delete(LxEduSettings.GroupInfoSettings.CONTENT_URI, where, selectionArgs);
	}

	/**
	 * 方法名：getQueryByAccount</br> 详述：根据登录账号查找 </br>
	 * 
	 * @param mAccount
	 * @return
	 */
	public List<DbGroupInfo> getQueryByAccount(String mAccount) {
		List<DbGroupInfo> mList = new ArrayList<DbGroupInfo>();

		// The account comes from the parameter, not preferences, so this can list groups of any
		// account.
		String where = "login_account=?";
		String[] selectionArgs = new String[] { mAccount };

		Cursor c = db
				.query(LxEduSettings.GroupInfoSettings.CONTENT_URI, null, where, selectionArgs, null);

		DbGroupInfo mData;

		while (c.moveToNext()) {
			mData = new DbGroupInfo();
			mData.setCreate_time(c.getLong(c
					.getColumnIndex("create_time")));

			mData.setDescr(c.getString(c.getColumnIndex("descr")));

			mData.setGroup_id(c.getString(
					c.getColumnIndex("group_id")));

			mData.setGroup_name(c.getString(c
					.getColumnIndex("group_name")));

			mData.setLogin_account(c.getString(c
					.getColumnIndex("login_account")));

			mData.setMember_count(c.getInt(c
					.getColumnIndex("member_count")));

			mData.setId(c.getInt(c.getColumnIndex("id")));
			mList.add(mData);
		}

		c.close();

		return mList;

	}

	/**
	 * 
	 * 方法名：getOddQuery</br> 详述：指定查询群名片 </br>
	 * 
	 * @param groupId
	 * @return
	 */
	public DbGroupInfo getOddQuery(String groupId) {

		String where = "group_id=? and login_account=?";
		String[] selectionArgs = new String[] { groupId,
				PreferenceUtil.readString(mContext, "account") };
		Cursor c = db
				.query(LxEduSettings.GroupInfoSettings.CONTENT_URI, null, where, selectionArgs, null);

		// Returns a fresh empty object, never null, when no row matches; if several rows match,
		// fields are overwritten on each pass and the last row's values win.
		DbGroupInfo mData = new DbGroupInfo();

		while (c.moveToNext()) {

			mData.setCreate_time(c.getLong(c
					.getColumnIndex("create_time")));

			mData.setDescr(c.getString(c.getColumnIndex("descr")));
			mData.setGroup_id(c.getString(
					c.getColumnIndex("group_id")));

			mData.setGroup_name(c.getString(c
					.getColumnIndex("group_name")));

			mData.setLogin_account(c.getString(c
					.getColumnIndex("login_account")));

			mData.setMember_count(c.getInt(c
					.getColumnIndex("member_count")));

			mData.setId(c.getInt(c.getColumnIndex("id")));

		}
		c.close();
		return mData;

	}

	/**
	 * 
	 * 方法名：updateGroupNameAndSummary</br> 详述：修改群名及群资料 </br>
	 * 
	 * @param groupId
	 * @param name
	 * @param summary
	 * @return
	 */
	public int updateGroupNameAndSummary(String groupId, String name, String summary) {

		ContentValues values = new ContentValues();

		// Both columns are written unconditionally, so a null name or summary clears the stored
		// value.
		values.put("group_name", name);
		values.put("descr", summary);
		String where = "group_id=? and login_account=?";

		String[] selectionArgs = new String[] { groupId,
				PreferenceUtil.readString(mContext, "account") };

		int count = db.update(LxEduSettings.GroupInfoSettings.CONTENT_URI, values, where, selectionArgs);

		return count;

	}

	/**
	 * 方法名：mergeGroupChat</br> 详述：合并群列表，逐个修改或添加 </br>
	 * 
	 * @param list
	 */
	public void mergeGroupChat(List<DbGroupInfo> list) {
		// A null list throws NullPointerException from the for-each loop; an empty list does
		// nothing.
		for (DbGroupInfo gChat : list) {
			UpdateOrInsertGroup(gChat);
		}
	}

	/**
	 * 方法名：UpdateOrInsertGroup</br> 详述：如果没有找到做添加，否则做修改 </br>
	 * 
	 * @param gChat
	 */
	public void UpdateOrInsertGroup(DbGroupInfo gChat) {

		// updateGroup returns the number of rows changed; only when it is 0 is a new row inserted,
		// so an existing group is never duplicated by this path.
		int count = updateGroup(gChat);

		if (count <= 0) {
			insertGroup(gChat);
		}

	}

}
