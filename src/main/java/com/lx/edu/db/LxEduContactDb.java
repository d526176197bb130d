/*
 * Reads and writes contact rows through the ContentResolver at
 * LxEduSettings.ContactSettings.CONTENT_URI rather than opening the database directly. Most
 * queries and updates are scoped to the account string saved under the preference key "account",
 * matched against the login_account column. Many also separate rows by is_local. The upsert
 * methods first check for an existing row with getIsBoolean, then update it or add a new one built
 * from a SelectableContact. getContactByLoginAccount loads the current account's contacts into
 * all, teacher, parent and friend lists held in fields, and the getters return those lists
 * afterwards.
 */
package com.lx.edu.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.contacts.SelectableContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LxEduContactDb {

    /**
     * Despite its name this is the ContentResolver, not a database handle; every query, insert,
     * update and delete goes through it.
     */
    private ContentResolver db;
    private Context mContext;
    /**
     * These four lists are null until getContactByLoginAccount first runs, and each call replaces
     * all four.
     */
    private List<SelectableContact> allList;
    private List<SelectableContact> teacherList;
    private List<SelectableContact> parentList;
    private List<SelectableContact> friendList;

    public LxEduContactDb(Context mContext) {
        super();
        this.mContext = mContext;
        this.db = mContext.getContentResolver();
    }

    /**
     * Matches one account within the current login, excluding rows whose is_local is 1; SQLite
     * converts the text argument "1" to a number because the column has INTEGER affinity. The
     * caller must close the returned cursor.
     */
    public Cursor getQuery(String cellphone, String mAccount) {

        String whrereStr = "account" + "=?" + " and " + "is_local" + "!=? and " + "login_account" + "=?";
        String[] parms = new String[]{cellphone, "1", PreferenceUtil.readString(mContext, "account")};

        Cursor c = db.query(LxEduSettings.ContactSettings.CONTENT_URI, null, whrereStr, parms, null);
        return c;

    }

    /**
     * Same lookup as getQuery but with no is_local filter, so it also returns local rows; the
     * caller closes the cursor.
     */
    public Cursor getQueryContact(String cellphone) {

        String whrereStr = "account" + "=?" + " and " + "login_account" + "=?";
        String[] parms = new String[]{cellphone, PreferenceUtil.readString(mContext, "account")};

        Cursor c = db.query(LxEduSettings.ContactSettings.CONTENT_URI, null, whrereStr, parms, null);
        return c;

    }

    // 获取头像的url问题
    public SelectableContact getPortraitQuery(String cellphone) {

        String whrereStr = "account" + "=?";
        String[] parms = new String[]{cellphone};
        Cursor cursor = db.query(LxEduSettings.ContactSettings.CONTENT_URI, null, whrereStr, parms, null);
        SelectableContact contact = new SelectableContact();
        while (cursor.moveToNext()) {
            contact.setUserType(cursor
                    .getInt(cursor
                            .getColumnIndex("user_type")));
            contact.setImageUrl(cursor
                    .getString(cursor
                            .getColumnIndex("image_url")));
            contact.setUserName(cursor
                    .getString(cursor
                            .getColumnIndex("username")));
            contact.setIdRemark(cursor
                    .getString(cursor
                            .getColumnIndex("id_remark")));
        }
        cursor.close();
        return contact;
    }

    public void addContact(SelectableContact contact) {
        ContentValues values = new ContentValues();
        values.put("user_type",
                contact.getUserType());
        values.put("image_url",
                contact.getImageUrl());
        values.put("user_id", contact.getUserId());
        values.put("account", contact.getAccount());
        values.put("mobile", contact.getMobile());
        values.put("remark", contact.getRemark());
        values.put("login_account", PreferenceUtil.readString(mContext, "account"));

        // The boolean friend flag is stored as 1 or 0, which getContactFromCursor and
        // getFriendInfo compare against 1.
        values.put("is_friend", contact.isFriend() ? 1 : 0);
        values.put("position", contact.getPosition());
        values.put("is_local", contact.getIsLocal());
        values.put("id_remark", contact.getIdRemark());
        values.put("username", contact.getUserName());
        db.insert(LxEduSettings.ContactSettings.CONTENT_URI, values);
    }

    /**
     * Returns the number of rows changed, 0 when no row has this account under the current login.
     * A null isTrue throws on unboxing.
     */
    public int updateContact(SelectableContact contact, Boolean isTrue) {
        ContentValues values = new ContentValues();
        values.put("user_type",
                contact.getUserType());
        values.put("image_url",
                contact.getImageUrl());
        values.put("username",
                contact.getUserName());
        values.put("mobile", contact.getMobile());
        values.put("remark", contact.getRemark());
        values.put("id_remark", contact.getIdRemark());

        // is_local is overwritten only when isTrue is set, so the chat upsert leaves a row's
        // stored local flag unchanged.
        if (isTrue) {
            values.put("is_local", contact.getIsLocal());
        }

        // An empty or null position keeps the stored value instead of clearing it.
        if (!TextUtils.isEmpty(contact.getPosition())) {
            values.put("position",
                    contact.getPosition());
        }

        String where = "account" + " = ? and " + "login_account" + " = ?";
        String[] selectionArgs = new String[]{contact.getAccount(), PreferenceUtil.readString(mContext, "account")};
        int count = db.update(LxEduSettings.ContactSettings.CONTENT_URI, values,
                where, selectionArgs);

        return count;
    }

    public void updateContactImageUrl(String userName, String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("image_url", imageUrl);
        String where = "account" + " = ? and " + "login_account" + " = ?";
        String[] selectionArgs = new String[]{userName, PreferenceUtil.readString(mContext, "account")};
        db.update(LxEduSettings.ContactSettings.CONTENT_URI, values,
                where, selectionArgs);

    }

    /**
     * Removes only non-local rows of the current login, so rows saved with is_local 1 survive a
     * refresh.
     */
    public void deleteContact() {

        String where = "is_local" + "!=? and " + "login_account" + " = ?";
        String[] selectionArgs = new String[]{"1", PreferenceUtil.readString(mContext, "account")};

        db.delete(LxEduSettings.ContactSettings.CONTENT_URI, where, selectionArgs);

    }

    public void updateFriend(String cellphone, int isFriend) {

        ContentValues values = new ContentValues();
        values.put("is_friend", isFriend);
        String where = "account" + " = ? and " + "login_account" + " = ?";
        String[] selectionArgs = new String[]{cellphone, PreferenceUtil.readString(mContext, "account")};
        db.update(LxEduSettings.ContactSettings.CONTENT_URI, values,
                where, selectionArgs);

    }

    /**
     * Returns true when at least one row has this contact's account under the current login, and
     * false for no match.
     */
    public Boolean getIsBoolean(SelectableContact mSelectableContact) {
        String where = "account" + " = ? and " + "login_account" + " = ?";
        String[] cellphone = new String[]{mSelectableContact.getAccount(), PreferenceUtil.readString(mContext, "account")};
        boolean mbool = false;
        Cursor cursor = db.query(LxEduSettings.ContactSettings.CONTENT_URI, null, where, cellphone, null);
        if (cursor.getCount() > 0) {
            mbool = true;
        }
        cursor.close();
        return mbool;

    }

    /**
     * Existing rows get is_local overwritten from the contact; missing rows are inserted whole.
     */
    public void updateOrInsertContact(SelectableContact mSelectableContact) {
        if (getIsBoolean(mSelectableContact)) {
            updateContact(mSelectableContact, true);
        } else {
            addContact(mSelectableContact);
        }

    }

    /**
     * Like updateOrInsertContact, but an existing row keeps its stored is_local value.
     */
    public void updateOrInsertContactChat(SelectableContact mSelectableContact) {
        if (getIsBoolean(mSelectableContact)) {
            updateContact(mSelectableContact, false);
        } else {
            addContact(mSelectableContact);
        }
    }

    /**
     * Scoped by the mAccount argument rather than the saved preference, so it can update rows of
     * another login account.
     */
    public void updateContact(String cellphone, String mAccount, Boolean mBoolean) {
        ContentValues values = new ContentValues();
        values.put("is_friend", mBoolean ? 1 : 0);
        String where = "account" + " = ? and " + "login_account" + " = ?";
        String[] selectionArgs = new String[]{cellphone, mAccount};
        db.update(LxEduSettings.ContactSettings.CONTENT_URI, values,
                where, selectionArgs);
    }

    private void deleteContact(String mAccount) {

        String where = "login_account" + "=?";
        String[] str = new String[]{mAccount};

        db.delete(LxEduSettings.ContactSettings.CONTENT_URI, where, str);

    }

    /**
     * Rows added here are always marked as friend and local (1 and 1), so deleteContact() and
     * getContactByLoginAccount both skip them.
     */
    public void insertContact(int userType, String imageUrl, String userId, String userName, String account, String mobile, String remark, String idRemark) {
        ContentValues values = new ContentValues();
        values.put("user_type", userType);
        values.put("image_url", imageUrl);
        values.put("user_id", userId);
        values.put("username", userName);
        values.put("account", account);
        values.put("mobile", mobile);
        values.put("remark", remark);
        values.put("login_account", PreferenceUtil.readString(mContext, "account"));
        values.put("is_friend", 1);
        values.put("is_local", 1);
        values.put("id_remark", idRemark);
        mContext.getContentResolver().insert(LxEduSettings.ContactSettings.CONTENT_URI, values);

    }

    /**
     * 获取本地通迅录
     */
    public List<SelectableContact> getContactByLoginAccount() {
        // Each call starts from fresh lists, so earlier results held by callers are not changed.
        allList = new ArrayList<SelectableContact>();
        teacherList = new ArrayList<SelectableContact>();
        parentList = new ArrayList<SelectableContact>();
        friendList = new ArrayList<SelectableContact>();
        // Excludes user_type 5 and local rows; rows with an empty account are read but left out of
        // every list.
        String whereStr = "login_account"
                + "=? and " + "user_type" + "!=5 and " + "is_local" + "!=1";
        String[] parms = new String[]{PreferenceUtil.readString(mContext, "account")};
        Cursor cursor = db.query(LxEduSettings.ContactSettings.CONTENT_URI, null, whereStr, parms, null);
        while (cursor.moveToNext()) {
            SelectableContact contact = getContactFromCursor(cursor);
            if (!StringUtil.isEmpty(contact.getAccount())) {
                // The display fields start as copies of the stored remark and name.
                contact.setDisplayIdRemark(contact.getIdRemark());
                contact.setDisplayUserName(contact.getUserName());
                splitContact(contact);
            }
        }

        cursor.close();
        return allList;

    }

    /**
     * 获取登录用户的好友列表
     *
     * @return
     */
    public String[] getFriendInfo() {

        String whereStr = "login_account"
                + "=? and " + "is_friend" + "=1";

        String[] parms = new String[]{PreferenceUtil.readString(mContext, "account")};
        Cursor cursor = db.query(LxEduSettings.ContactSettings.CONTENT_URI, null, whereStr, parms, null);
        // The array is sized from the cursor count, so each friend row fills one slot; a row with
        // a null user_id throws when copied.
        String[] s = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            SelectableContact contact = getContactFromCursor(cursor);
            s[i] = new String(contact.getUserId());
            i++;
        }
        cursor.close();

        return s;

    }

    /**
     * A contact whose user id appears in ids is marked as friend before saving. One not in ids
     * keeps whatever friend flag it already had, because nothing sets it to false. For example,
     * with ids {"a","b"} a contact with id "b" is saved with is_friend 1.
     */
    public void insertUpdateContact(List<SelectableContact> selectableContacts,
                                    String[] ids) {
        for (int i = 0; i < selectableContacts.size(); i++) {
            SelectableContact mContact = selectableContacts.get(i);

            // Arrays.asList wraps ids without copying, and contains compares each element with
            // equals; a null ids array throws here.
            if (Arrays.asList(ids).contains(mContact.getUserId())) {

                mContact.setFriend(true);
            }
            updateOrInsertContact(mContact);
        }
    }

    /**
     * 从游标中取出缓存的实体
     *
     * @param cursor
     * @return
     */
    public SelectableContact getContactFromCursor(Cursor cursor) {
        SelectableContact contact = new SelectableContact();
        contact.setUserType(cursor
                .getInt(cursor
                        .getColumnIndex("user_type")));
        contact.setImageUrl(cursor
                .getString(cursor
                        .getColumnIndex("image_url")));
        contact.setUserName(cursor
                .getString(cursor
                        .getColumnIndex("username")));
        contact.setMobile(cursor
                .getString(cursor
                        .getColumnIndex("mobile")));
        contact.setRemark(cursor
                .getString(cursor
                        .getColumnIndex("remark")));
        contact.setIdRemark(cursor
                .getString(cursor
                        .getColumnIndex("id_remark")));
        contact.setUserId(cursor
                .getString(cursor
                        .getColumnIndex("user_id")));
        contact.setAccount(cursor
                .getString(cursor
                        .getColumnIndex("account")));
        contact.setPosition(cursor
                .getString(cursor
                        .getColumnIndex("position")));
        // Only a stored value of exactly 1 counts as friend. is_local is not read, so the returned
        // contact keeps its default local flag.
        contact.setFriend(1 == cursor
                .getInt(cursor
                        .getColumnIndex("is_friend")));
        return contact;
    }

    /**
     * 按好友、老师、家长分开
     *
     * @param contact
     */
    private void splitContact(SelectableContact contact) {
        // User type 1 goes to teachers and 3 to parents; other types appear only in the all list.
        // The friend check is independent, so a parent who is also a friend lands in three lists.
        int userType = contact.getUserType();
        allList.add(contact);
        if (1 == userType) {
            teacherList.add(contact);
        } else if (3 == userType) {
            parentList.add(contact);
        }
        if (contact.isFriend()) {
            friendList.add(contact);
        }
    }

    /**
     * Returns the list object built by the last getContactByLoginAccount call, or null before any
     * call; changes the caller makes show up in later getter calls.
     */
    public List<SelectableContact> getAllList() {
        return allList;
    }

    public List<SelectableContact> getTeacherList() {
        return teacherList;
    }

    public List<SelectableContact> getParentList() {
        return parentList;
    }

    public List<SelectableContact> getFriendList() {
        return friendList;
    }

}
