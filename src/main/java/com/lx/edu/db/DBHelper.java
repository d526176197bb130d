/*
 * Creates and migrates the app's SQLite database through SQLiteOpenHelper, which runs onCreate on
 * first open and onUpgrade when the stored version is below DATABASE_VERSION. onCreate builds the
 * contact, conversation, group and temp contact tables. onUpgrade reads every row of the
 * conversation, contact and temp tables into memory using the old column names. It then drops
 * those three tables and rebuilds them through onCreate. Only when the old version is 2 does it
 * write the saved rows back under the new column names.
 */
package com.lx.edu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.common.Rules;
import com.lx.edu.contacts.SelectableContact;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "LxEdu.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
	 * number passed as oldVersion.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String TAG = "DBHelper";
	/**
	 * Table names shared by onCreate, the upgrade queries and the DROP statements; the misspelled
	 * constant names are the ones to use.
	 */
	public static final String CONTACTS_TABLE_MESSAGE = "conversation";
	public static final String CONTACTS_TABLE_NAME = "contact";
	public static final String CONATCTS_TABLE_GROUP = "groupinfo";
	public static final String CONATCTS_TABLE_TEMP = "temp";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The login_account column scopes each contact row to the signed-in account that saved it,
		// and is_local defaults to 0 when an insert leaves it out.
		db.execSQL("CREATE TABLE " + CONTACTS_TABLE_NAME + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "user_type INTEGER,"
				+ "image_url TEXT,"
				+ "user_id TEXT,"
				+ "username TEXT,"
				+ "account TEXT,"
				+ "is_local INTEGER NOT NULL DEFAULT 0,"
				+ "mobile TEXT,"
				+ "remark TEXT,"
				+ "is_friend INTEGER DEFAULT 0,"
				+ "id_remark TEXT,"
				+ "position TEXT,"
				+ "login_account TEXT" + ");");
		// Unlike the other tables, this one names its login column loginaccount with no
		// underscore, and the upgrade writes to that exact name.
		db.execSQL("CREATE TABLE " + CONTACTS_TABLE_MESSAGE + " ("
				+ "id INTEGER PRIMARY KEY,"
				+ "type INTEGER NOT NULL DEFAULT 0,"
				+ "conver_id TEXT,"
				+ "title TEXT,"
				+ "summary TEXT,"
				+ "cnt_new_msg INTEGER NOT NULL DEFAULT 0,"
				+ "refresh_time INTEGER NOT NULL DEFAULT 0,"
				+ "remark TEXT,"
				+ "loginaccount TEXT" + ");");
		db.execSQL("CREATE TABLE " + CONATCTS_TABLE_GROUP + " ("
				+ "id INTEGER PRIMARY KEY,"
				+ "group_id TEXT,"
				+ "member_count INTEGER DEFAULT 1,"
				+ "create_time INTEGER DEFAULT 0,"
				+ "group_name TEXT," + "descr TEXT,"
				+ "login_account TEXT" + ");");
		// Has the contact table's columns except is_local and position.
		db.execSQL("CREATE TABLE " + CONATCTS_TABLE_TEMP + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "user_type INTEGER,"
				+ "image_url TEXT,"
				+ "user_id TEXT," + "username"
				+ " TEXT," + "account TEXT,"
				+ "mobile TEXT," + "remark TEXT,"
				+ "is_friend INTEGER DEFAULT 0,"
				+ "id_remark TEXT," + "login_account"
				+ " TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every read happens before any DROP, so the rows survive only in the three in-memory
		// lists until they are reinserted.
		Log.d(Rules.LOG, "onUpgrage, newVersion:" + newVersion
				+ ",oldVersion:" + oldVersion);
		List<DbConversationInfo> mList = new ArrayList<DbConversationInfo>();
		List<SelectableContact> mListConcat = new ArrayList<SelectableContact>();
		List<SelectableContact> mListConcatTemp = new ArrayList<SelectableContact>();
		// A null projection returns all columns, so the lookups below find columns by their old
		// names.
		Cursor c = db.query(CONTACTS_TABLE_MESSAGE, null, null, null, null,
				null, null);
		Log.d(Rules.LOG, c.getCount() + "------");
		if (c != null) {
			while (c.moveToNext()) {
				DbConversationInfo mDbConversationInfo = new DbConversationInfo();

				// These reads use the old table's column names, such as converid, cntnewmsg, time
				// and lastmsg, not the names onCreate now defines, such as conver_id and
				// cnt_new_msg.
				int type = c.getInt(c.getColumnIndex("type"));
				String converId = c.getString(c.getColumnIndex("converid"));
				c.getString(c.getColumnIndex("summary"));
				String title = c.getString(c.getColumnIndex("title"));
				String cntnewmsg = c.getString(c.getColumnIndex("cntnewmsg"));
				long time = c.getLong(c.getColumnIndex("time"));
				String lastmsg = c.getString(c.getColumnIndex("lastmsg"));
				String loginaccount = c.getString(c
						.getColumnIndex("loginaccount"));

				// The count is stored as text in the old table, so a null or non-numeric value
				// throws NumberFormatException here and stops the upgrade.
				mDbConversationInfo.setCnt_new_msg(Integer
						.parseInt(cntnewmsg));
				mDbConversationInfo.setConver_id(converId);
				mDbConversationInfo.setLoginaccount(loginaccount);
				mDbConversationInfo.setRefresh_time(time);
				// The old lastmsg value becomes the new summary, so after migration summary holds
				// the last message text.
				mDbConversationInfo.setSummary(lastmsg);
				mDbConversationInfo.setTitle(title);
				mDbConversationInfo.setType(type);

				// A conversation with a null or empty last message is read but not kept, so it
				// does not reappear after the upgrade.
				if (!TextUtils.isEmpty(lastmsg)) {
					mList.add(mDbConversationInfo);
				}
			}
			c.close();

		}

		Cursor mCursor = db.query(CONTACTS_TABLE_NAME, null, null, null, null,
				null, null);
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				SelectableContact mSelectableContact = new SelectableContact();
				String account = mCursor.getString(mCursor
						.getColumnIndex("account"));
				// The contact reads also use old names, such as usertype, imageurl, userid,
				// idRemark and friend.
				int user_type = mCursor.getInt(mCursor
						.getColumnIndex("usertype"));
				String image_url = mCursor.getString(mCursor
						.getColumnIndex("imageurl"));
				String user_id = mCursor.getString(mCursor
						.getColumnIndex("userid"));
				String username = mCursor.getString(mCursor
						.getColumnIndex("username"));
				String login_account = mCursor.getString(mCursor
						.getColumnIndex("loginaccount"));
				String idRemark = mCursor.getString(mCursor
						.getColumnIndex("idRemark"));
				int is_friend = mCursor.getInt(mCursor
						.getColumnIndex("friend"));

				mSelectableContact.setAccount(account);
				// The friend flag is carried in isLocal and the login account in sortLetters, and
				// the reinsert loops read both back from those fields; these objects never leave
				// this method.
				mSelectableContact.setIsLocal(is_friend);
				mSelectableContact.setImageUrl(image_url);
				mSelectableContact.setUserId(user_id);
				mSelectableContact.setUserName(username);
				mSelectableContact.setUserType(user_type);
				mSelectableContact.setSortLetters(login_account);
				mSelectableContact.setIdRemark(idRemark);
				mListConcat.add(mSelectableContact);
			}
			mCursor.close();
		}

		// The temp table is read with the same old column names as the contact table.
		Cursor mCursorTemp = db.query(CONATCTS_TABLE_TEMP, null, null, null,
				null, null, null);
		if (mCursorTemp != null) {
			while (mCursorTemp.moveToNext()) {
				SelectableContact mSelectableContact = new SelectableContact();
				String account = mCursorTemp.getString(mCursorTemp
						.getColumnIndex("account"));
				int user_type = mCursorTemp.getInt(mCursorTemp
						.getColumnIndex("usertype"));
				String image_url = mCursorTemp.getString(mCursorTemp
						.getColumnIndex("imageurl"));
				String user_id = mCursorTemp.getString(mCursorTemp
						.getColumnIndex("userid"));
				String username = mCursorTemp.getString(mCursorTemp
						.getColumnIndex("username"));
				String login_account = mCursorTemp.getString(mCursorTemp
						.getColumnIndex("loginaccount"));
				String idRemark = mCursorTemp.getString(mCursorTemp
						.getColumnIndex("idRemark"));
				int is_friend = mCursorTemp.getInt(mCursorTemp
						.getColumnIndex("friend"));

				mSelectableContact.setAccount(account);
				mSelectableContact.setIsLocal(is_friend);
				mSelectableContact.setImageUrl(image_url);
				mSelectableContact.setUserId(user_id);
				mSelectableContact.setUserName(username);
				mSelectableContact.setUserType(user_type);
				mSelectableContact.setSortLetters(login_account);
				mSelectableContact.setIdRemark(idRemark);
				mListConcatTemp.add(mSelectableContact);
			}
			mCursorTemp.close();
		}
		Log.d(Rules.LOG, mList.size() + "====");
		// Dropping comes after all three cursors are closed, so each read finishes before its
		// table disappears.
		db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE_MESSAGE);
		db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CONATCTS_TABLE_TEMP);
		onCreate(db);
		// For any other old version, the recreated tables stay empty and the collected lists are
		// discarded when the method returns.
		if (oldVersion == 2) {

			// The id column is omitted, so SQLite assigns a fresh INTEGER PRIMARY KEY to each row,
			// and remark stays null.
			for (int i = 0; i < mList.size(); i++) {
				DbConversationInfo mData = mList.get(i);
				ContentValues values = new ContentValues();
				values.put("type", mData.getType());
				values.put("conver_id", mData.getConver_id());
				values.put("title", mData.getTitle());
				values.put("summary", mData.getSummary());
				values.put("cnt_new_msg", mData.getCnt_new_msg());
				values.put("refresh_time", mData.getRefresh_time());
				values.put("loginaccount", mData.getLoginaccount());
				db.insert(CONTACTS_TABLE_MESSAGE, null, values);
			}

			// Old contact rows are reinserted without is_local, so they take the default 0;
			// mobile, remark and position stay null.
			for (int j = 0; j < mListConcat.size(); j++) {
				SelectableContact mSelectableContact = mListConcat.get(j);
				ContentValues valueCon = new ContentValues();
				valueCon.put("account",
						mSelectableContact.getAccount());
				valueCon.put("user_type",
						mSelectableContact.getUserType());
				valueCon.put("image_url",
						mSelectableContact.getImageUrl());
				valueCon.put("user_id",
						mSelectableContact.getUserId());
				valueCon.put("username",
						mSelectableContact.getUserName());
				valueCon.put("login_account",
						mSelectableContact.getSortLetters());
				valueCon.put("id_remark",
						mSelectableContact.getIdRemark());
				valueCon.put("is_friend",
						mSelectableContact.getIsLocal());
				db.insert(CONTACTS_TABLE_NAME, null, valueCon);
			}
			// rows from the old temp table move into the contact table as local contacts
			for (int k = 0; k < mListConcatTemp.size(); k++) {
				SelectableContact mSelectableContact = mListConcatTemp.get(k);
				ContentValues valueCon = new ContentValues();
				valueCon.put("account",
						mSelectableContact.getAccount());
				valueCon.put("user_type",
						mSelectableContact.getUserType());
				valueCon.put("image_url",
						mSelectableContact.getImageUrl());
				valueCon.put("user_id",
						mSelectableContact.getUserId());
				valueCon.put("username",
						mSelectableContact.getUserName());
				valueCon.put("login_account",
						mSelectableContact.getSortLetters());
				valueCon.put("id_remark",
						mSelectableContact.getIdRemark());
				valueCon.put("is_local", 1);
				// The old friend flag comes back out of the isLocal field where it was carried.
				valueCon.put("is_friend",
						mSelectableContact.getIsLocal());
				db.insert(CONTACTS_TABLE_NAME, null, valueCon);
			}
		}

	}

}
