/*
 * Background service that logs in to chat on each start command unless ChatManager already reports
 * a login, and disconnects on destroy if still connected; binding is not supported, since onBind
 * returns null.
 */
package com.lx.edu.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lx.edu.comment.common.PreferenceUtil;

/**
 * IM聊天服务
 */
public class IMChatService extends Service {
	
	private Context context;

	public IMChatService() {
		this.context = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (ChatManager.isConnected()) {
			ChatManager.disconnect();
		}
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!ChatManager.isLoggedIn()) { // 判断服务是否已经登录过了
			// Credentials are read from the preference keys currentUserName and currentUserPwd,
			// and the login callback is handed this service.
			ChatManager.getInstance().login(PreferenceUtil.readString(context, "currentUserName"),
					PreferenceUtil.readString(context, "currentUserPwd"),
					new LoginCallback(this));
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}

}
