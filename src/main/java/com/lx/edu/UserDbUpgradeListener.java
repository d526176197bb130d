/*
 * On any database version change, deletes every stored ChatMessage row; a DbException is only
 * printed and not rethrown.
 */
package com.lx.edu;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lx.edu.chat.data.ChatMessage;

/**
 * 用户库升级：丢掉本地保存的聊天消息
 */
public class UserDbUpgradeListener implements DbUtils.DbUpgradeListener {

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		try {
			db.deleteAll(ChatMessage.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
