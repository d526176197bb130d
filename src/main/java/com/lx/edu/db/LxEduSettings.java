/*
 * Names the content provider authority and, for the conversation, employee and group info tables,
 * the content URI, column names and sort orders. Each nested class has a private constructor, so
 * it only holds constants. Several columns come as an OLD-suffixed constant beside a current one.
 * Some pairs differ in spelling, such as "converid" and "conver_id"; others share the same text,
 * such as OLD_USERNAME and USERNAME. ConversationSettings also fixes numeric cursor positions for
 * part of its columns.
 */
package com.lx.edu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class LxEduSettings {

    private LxEduSettings() {}

    public static final String AUTHORITY = "com.lx.edu.db.LxEdu";

    public static final class ConversationSettings implements BaseColumns {

        // This class cannot be instantiated
        private ConversationSettings() {}

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/conversation");

        /**
         * Hides the inherited BaseColumns._ID ("_id"). ConversationSettings._ID resolves to "id",
         * while BaseColumns._ID still means "_id".
         */
        public static final String _ID = "id";

        public static final String CONVER_ID_OLD = "converid";

        // Optional sorting order for inquiries.
        public static final String DEFAULT_SORT_GROUP = "title DESC";

        public static final String CONVER_ID = "conver_id";

        public static final String TYPE = "type";

        public static final String MEMBER_COUNT = "membercount";

        public static final String TITLE = "title";

        public static final String IMG_URL = "imageurl";

        public static final String REMARK = "remark";

        public static final String SUMMARY = "summary";

        public static final String CNT_NEW_MSG_OLD = "cntnewmsg";

        /**
         * TIME_OLD is "time", but TIME maps to "refresh_time", so the constant name and the column
         * text do not match.
         */
        public static final String TIME_OLD = "time";

        public static final String LAST_MSG = "lastmsg";

        public static final String LOGIN_ACCOUNT = "loginaccount";

        public static final String CNT_NEW_MSG = "cnt_new_msg";

        public static final String TIME = "refresh_time";

        public static final String GROUP_CHAT_EXTRA = "group_chat_extra";

        public static final String GROUP_CHAT_MOD = "group_chat_mod";

        public static final String GROUP_CHAT_QUIT = "group_chat_quit";

        public static final String GROUP_CHAT_EXTRA_TITLE = "group_chat_extra_title";

        /**
         * These indexes only work when a query projection lists columns in this exact order: id,
         * type, conver_id, membercount, imageurl, title, summary, cnt_new_msg, refresh_time,
         * lastmsg, loginaccount. Remark and the group_chat columns have no index.
         */
        public static final int COLUMN_NUM_ID = 0;

        public static final int COLUMN_NUM_TYPE = 1;

        public static final int COLUMN_NUM_CONVER_ID = 2;

        public static final int COLUMN_NUM_MEMBER_COUNT = 3;

        // 头像
        public static final int COLUMN_NUM_IMG_URL = 4;

        public static final int COLUMN_NUM_TITLE = 5;

        public static final int COLUMN_NUM_SUMMARY = 6;

        public static final int COLUMN_NUM_CNT_NEW_MSG = 7;

        public static final int COLUMN_NUM_TIME = 8;

        public static final int COLUMN_NUM_LAST_MSG = 9;

        public static final int COLUMN_NUM_LOGIN_ACCOUNT = 10;

    }

    public static final class ContactSettings implements BaseColumns {

        // This class cannot be instantiated
        private ContactSettings() {}

        // Object URI
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/employee");

        // Content type
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.amaker.employees";

        /**
         * Follows Android's MIME convention: the "dir" type names a set of rows and the "item"
         * type names a single row.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.amaker.employees";

        // Optional sorting order for inquiries.
        public static final String DEFAULT_SORT_ORDER = "username DESC";

        /**
         * Employee columns use underscores ("user_id", "image_url"), unlike the conversation
         * table's "imageurl" and "loginaccount".
         */
        public static final String USER_ID = "user_id";

        public static final String USERNAME = "username";

        public static final String REMARK = "remark";

        public static final String MOBILE = "mobile";

        public static final String IMAGE_URL = "image_url";

        public static final String LOGIN_ACCOUNT = "login_account";

        public static final String IS_FRIEND = "is_friend";

        public static final String IS_LOCAL = "is_local";

        public static final String POSITION = "position";

        public static final String ID_REMARK = "id_remark";

        public static final String USER_TYPE = "user_type";

        public static final String OLD_USER_ID = "userid";

        /**
         * OLD_USERNAME, OLD_REMARK and OLD_MOBILE have the same text as USERNAME, REMARK and
         * MOBILE. OLD_ACCOUNT and ACCOUNT are both "account".
         */
        public static final String OLD_USERNAME = "username";

        public static final String OLD_REMARK = "remark";

        public static final String OLD_MOBILE = "mobile";

        public static final String OLD_IMAGE_URL = "imageurl";

        public static final String OLD_LOGIN_ACCOUNT = "loginaccount";

        public static final String OLD_FRIEND = "friend";

        public static final String OLD_ACCOUNT = "account";

        public static final String ACCOUNT = "account";

        public static final String OLD_ID_REMARK = "idRemark";

        public static final String OLD_USER_TYPE = "usertype";

    }

    public static final class GroupInfoSettings implements BaseColumns {

        // This class cannot be instantiated
        private GroupInfoSettings() {}

        // Object URI
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/groupinfo");

        /**
         * Hides BaseColumns._ID in the same way, so group info rows are keyed by "id".
         */
        public static final String _ID = "id";

        public static final String GROUP_ID = "group_id";

        public static final String GROUP_NAME = "group_name";

        public static final String DESCR = "descr";

        public static final String CREATE_TIME = "create_time";

        public static final String MEMBER_COUNT = "member_count";

        /**
         * Spelled "login_account" here, while ConversationSettings uses "loginaccount".
         */
        public static final String LOGIN_ACCOUNT = "login_account";

    }

}
