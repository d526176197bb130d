// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.domain;

/** An account with the nickname that the chat screen shows (the plain chat screen shows no avatar). */
public class EaseUser {
	private String nick;

	public EaseUser(String username) {
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
	}
}
