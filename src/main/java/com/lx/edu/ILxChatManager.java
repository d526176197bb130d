/*
 * Declares a chat manager's contract: init and login callbacks, readiness checks, Handler-based IM
 * server login, logout and context teardown.
 */
package com.lx.edu;

import android.os.Handler;

import com.easemob.EMCallBack;

public interface ILxChatManager {
	public void onInited();

	public void onLogin(boolean success);

	public boolean canUseChat();

	public boolean isInited();

	public void loginIMServer(final Handler handler);

	public void logout(boolean logoutStateChange, EMCallBack unbindDeviceToken);

	public void onContextTerminate();
}
