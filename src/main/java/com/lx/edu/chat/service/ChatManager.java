/*
 * Wraps the Easemob chat client for the app's chat connection. Login goes through a lazily created
 * singleton, while static methods report on the connection and end it. A static volatile flag
 * records whether the last login succeeded, and it is cleared on a login error, on disconnect and
 * on shutdown. isLoggedIn needs both that flag and the client's live connection, so a dropped link
 * reads as logged out even while the flag is still true.
 */
package com.lx.edu.chat.service;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天连接：登录、断开、删除会话，经由应用的聊天客户端(EMChatManager，连到服务器的聊天中转)。
 * IMChatService 启动时用它登录，停止时断开。
 */
public class ChatManager {

	private static ChatManager instance;

	/**
	 * Volatile so that a write made by the login callback on another thread is seen by the threads
	 * that read it.
	 */
	private static volatile boolean loggedIn;

	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public static boolean isConnected() {
		return EMChatManager.getInstance().isConnected();
	}

	/** 本连接已登录且仍连着 */
	public static boolean isLoggedIn() {
		return loggedIn && isConnected();
	}

	public static void disconnect() {
		loggedIn = false;
		EMChatManager.getInstance().logout(false, null);
	}

	/** 断开并丢掉实例(注销用户时) */
	public static synchronized void shutdown() {
		// Logs out when either the flag or the client says a session exists. This also covers a
		// connection that was made without the flag ever being set.
		if (loggedIn || isConnected()) {
			disconnect();
		}
		instance = null;
	}

	public void login(String userName, String password, final LoginCallback callback) {
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				loggedIn = true;
				callback.success();
			}

			@Override
			public void onError(int code, String message) {
				loggedIn = false;
				callback.onError(code, message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 删除与 chatId(对方帐号或群 id)的会话
	 *
	 * @param deleteMessages 为 true 时也清掉会话里的消息
	 */
	public void removeChat(String chatId, boolean deleteMessages) {
		EMChatManager manager = EMChatManager.getInstance();
		// Looks the conversation up first, because deleteConversation needs to know whether the
		// chat is a group or one-to-one.
		manager.deleteConversation(chatId, manager.getConversation(chatId).isGroup(), deleteMessages);
	}
}
