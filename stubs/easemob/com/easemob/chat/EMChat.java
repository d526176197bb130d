// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

/** SDK switches; the stand-in only keeps them (it never logs in by itself). */
public class EMChat {
	private static final EMChat instance = new EMChat();
	private boolean autoLogin = true;
	private boolean debugMode;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setAppInited() {
		appInited = true;
	}
}
