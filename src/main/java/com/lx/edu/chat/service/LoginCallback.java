/*
 * Receives the result of a chat login. Success only writes a log line. Failure logs the code and
 * message, then stops the context if it is a Service.
 */
package com.lx.edu.chat.service;

import android.app.Service;
import android.content.Context;
import android.util.Log;

/**
 * IMChatService 登录聊天服务器的结果(在后台线程回调)：失败时停止服务，下次启动再登录。
 */
public class LoginCallback {

	private static final String TAG = "IMChatService";

	private final Context context;

	public LoginCallback(Context context) {
		this.context = context;
	}

	public void success() {
		Log.i(TAG, "聊天服务器登录成功");
	}

	public void onError(int code, String message) {
		Log.w(TAG, "聊天服务器登录失败 " + code + " " + message);
		// Any other kind of context is left running, since only a Service can stop itself here.
		if (context instanceof Service) {
			((Service) context).stopSelf();
		}
	}
}
