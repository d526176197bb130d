// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

/** A command (invisible) message: the action travels as the relay's body text. */
public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	String relayText() {
		return action;
	}

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
