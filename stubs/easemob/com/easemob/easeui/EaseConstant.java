// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui;

/** The extras that EaseChatFragment reads from its arguments. */
public class EaseConstant {
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
}
