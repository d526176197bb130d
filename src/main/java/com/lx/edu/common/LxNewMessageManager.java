package com.lx.edu.common;

import android.content.Context;
import android.database.Cursor;

import com.lx.edu.db.LxEduSettings;

import java.util.HashMap;
import java.util.Map;

public class LxNewMessageManager implements ILxNewMessageManager {

    private static ILxNewMessageManager mInstance = null;

    private Map<String, Integer> mMessageNewCountMap;
    private Context              mContext;

    public static ILxNewMessageManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LxNewMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new LxNewMessageManager(context);
                }
            }
        }
        return mInstance;
    }

    private LxNewMessageManager(Context context) {
        mContext = context;
        mMessageNewCountMap = new HashMap<String, Integer>();
    }

    @Override
    public void setNewMessageCount(String messageId, int newmessagecount) {
        mMessageNewCountMap.put(messageId, newmessagecount);
    }

    @Override
    public int getNewMessageCount(String messageId) {
        Integer value = mMessageNewCountMap.get(messageId);
        return null == value ? 0 : value;
    }

    @Override
    public void onAccountChange(String account) {
        initNewMessageCountInfo(mContext, account);
    }

    private void initNewMessageCountInfo(Context context, String account) {
        mMessageNewCountMap.clear();
        String selection = "loginaccount = ?";
        String[] selectionArgs = new String[] {
            account};
        Cursor cursor = context.getContentResolver().query(LxEduSettings.ConversationSettings.CONTENT_URI, null, selection,
            selectionArgs, null);
        while (cursor.moveToNext()) {
            int newmessage_cnt = cursor.getInt(cursor.getColumnIndex("cnt_new_msg"));
       
            if (newmessage_cnt != 0) {
                String conversationid = cursor.getString(cursor.getColumnIndex("conver_id"));
                mMessageNewCountMap.put(conversationid, newmessage_cnt);
            }
        }
        cursor.close();
    }

    
}
