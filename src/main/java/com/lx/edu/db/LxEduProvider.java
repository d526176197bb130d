/*
 * ContentProvider over a SQLite database opened by DBHelper, routing URIs under the authority
 * "com.lx.edu.db.LxEdu" to the contact, conversation, temp and groupinfo tables. A UriMatcher
 * turns each URI into a code that selects the table; queries run through SQLiteQueryBuilder with
 * per-table projection maps. Successful inserts and every update and delete notify the content
 * resolver so cursors registered through setNotificationUri can reload.
 */
package com.lx.edu.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class LxEduProvider extends ContentProvider {

	
	/**
	 * Created in onCreate; each call asks it for a writable or readable database.
	 */
	private DBHelper dbHelper = null;

	/**
	 * Match codes returned by sUriMatcher; the employee codes address the contact table.
	 */
	private static final int EMPLOYEE = 1;
	private static final int EMPLOYEE_ID = 2;
	private static final int CONVERSATION = 3;
	private static final int TEMP = 4;
	private static final int GROUPINFO = 5;

	/**
	 * URIs that match no pattern return NO_MATCH and land in each switch's default branch.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI("com.lx.edu.db.LxEdu", "employee", EMPLOYEE);
		// The "#" wildcard matches only a numeric segment, which delete, update and query read
		// back as the row id.
		sUriMatcher.addURI("com.lx.edu.db.LxEdu", "employee/#", EMPLOYEE_ID);
		sUriMatcher.addURI("com.lx.edu.db.LxEdu", "conversation", CONVERSATION);
		sUriMatcher.addURI("com.lx.edu.db.LxEdu", "temp", TEMP);
		sUriMatcher.addURI("com.lx.edu.db.LxEdu", "groupinfo", GROUPINFO);
	}

	/**
	 * Projection maps restrict which column names a caller may request; with a map set,
	 * SQLiteQueryBuilder rejects columns outside it.
	 */
	private static HashMap<String, String> empContactsMap;
	private static HashMap<String, String> empConversationMap;
	private static HashMap<String, String> empTempMap;
	private static HashMap<String, String> empGroupInfpMap;
	static {
		empContactsMap = new HashMap<String, String>();
		// The contact table is keyed by _id, while the conversation and groupinfo maps use id.
		empContactsMap.put("_id", "_id");
		empContactsMap.put("user_type", "user_type");
		empContactsMap.put("image_url", "image_url");
		empContactsMap.put("user_id", "user_id");
		empContactsMap.put("username", "username");
		empContactsMap.put("account", "account");
		empContactsMap.put("mobile", "mobile");
		empContactsMap.put("remark", "remark");
		empContactsMap.put("is_friend", "is_friend");
		empContactsMap.put("is_local", "is_local");
		empContactsMap.put("id_remark", "id_remark");
		empContactsMap.put("position", "position");
		empContactsMap.put("login_account", "login_account");
		

		empConversationMap = new HashMap<String, String>();
		empConversationMap.put("id", "id");
		empConversationMap.put("type", "type");
		empConversationMap.put("conver_id", "conver_id");
		empConversationMap.put("title", "title");
		empConversationMap.put("summary", "summary");
		empConversationMap.put("cnt_new_msg", "cnt_new_msg");
		empConversationMap.put("refresh_time", "refresh_time");
		empConversationMap.put("remark", "remark");
		empConversationMap.put("loginaccount", "loginaccount");
		

		empGroupInfpMap = new HashMap<String, String>();
		empGroupInfpMap.put("id", "id");
		empGroupInfpMap.put("group_id", "group_id");
		empGroupInfpMap.put("member_count", "member_count");
		empGroupInfpMap.put("create_time", "create_time");
		empGroupInfpMap.put("group_name", "group_name");
		empGroupInfpMap.put("descr", "descr");
		empGroupInfpMap.put("login_account", "login_account");
		
	}

	@Override
	public boolean onCreate() {
		// Returning true reports a successful start; the database itself is opened only on first
		// use.
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Uri empUri;
		// Only the contact, conversation and groupinfo URIs insert; every other URI returns null.
		switch (sUriMatcher.match(uri)) {

		case EMPLOYEE:
			long rowId = db.insert("contact", null, values);

			// SQLiteDatabase.insert returns -1 on failure, so no notification is sent and the
			// method falls through to return null.
			if (rowId > 0) {
				empUri = ContentUris
						.withAppendedId(LxEduSettings.ContactSettings.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(empUri, null);
				return empUri;
			}
			break;

		case CONVERSATION:
			long messageId = db.insert("conversation", null, values);

			if (messageId > 0) {
				empUri = ContentUris.withAppendedId(
						LxEduSettings.ConversationSettings.CONTENT_URI, messageId);
				getContext().getContentResolver().notifyChange(empUri, null);
				return empUri;
			}
			break;
		case GROUPINFO:
			long groupId = db.insert("groupinfo", null, values);

			if (groupId > 0) {
				empUri = ContentUris.withAppendedId(
						LxEduSettings.GroupInfoSettings.CONTENT_URI, groupId);
				getContext().getContentResolver().notifyChange(empUri, null);
				return empUri;
			}
			break;
		default:
			break;
		}

		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case EMPLOYEE:
			count = db.delete("contact", selection, selectionArgs);
			break;
		case EMPLOYEE_ID:
			// Segment 1 is the number after "employee"; for example employee/42 with selection
			// "account=?" deletes where "_id=42 AND (account=?)".
			String id = uri.getPathSegments().get(1);
			count = db.delete("contact", "_id="
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
					selectionArgs);
			break;
		case CONVERSATION:
			count = db.delete("conversation", selection, selectionArgs);
			break;
		case GROUPINFO:
			count = db.delete("groupinfo", selection, selectionArgs);
			break;

		default:
			// Unknown URIs, including the temp URI, throw rather than deleting anything.
			throw new IllegalArgumentException(" " + uri);
		}
		// Sent even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (sUriMatcher.match(uri)) {
		case EMPLOYEE:
			qb.setTables("contact");
			qb.setProjectionMap(empContactsMap);
			break;
		case EMPLOYEE_ID:
			qb.setTables("contact");
			qb.setProjectionMap(empContactsMap);
			// The id condition is ANDed with any selection the caller passes.
			qb.appendWhere("_id="
					+ uri.getPathSegments().get(1));
			break;
		case CONVERSATION:
			qb.setTables("conversation");
			qb.setProjectionMap(empConversationMap);

			break;
		case TEMP:
			qb.setTables("temp");
			qb.setProjectionMap(empTempMap);
			break;

		case GROUPINFO:
			qb.setTables("groupinfo");
			qb.setProjectionMap(empGroupInfpMap);
			break;

		default:
			throw new IllegalArgumentException("error " + uri);
		}

		// Only reads are needed here, so a readable database is enough.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
				sortOrder);
		// Ties the cursor to the queried URI so notifyChange calls from insert, update and delete
		// reach it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case EMPLOYEE:
			count = db.update("contact", values, selection, selectionArgs);
			break;
		case EMPLOYEE_ID:
			String id = uri.getPathSegments().get(1);
			count = db.update("contact", values, "_id="
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
					selectionArgs);
			break;
		case CONVERSATION:
			count = db.update("conversation", values, selection, selectionArgs);
			break;
		case GROUPINFO:
			count = db.update("groupinfo", values, selection, selectionArgs);
			break;
		default:
			// Unknown URIs, including the temp URI, throw instead of updating.
			throw new IllegalArgumentException("" + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
