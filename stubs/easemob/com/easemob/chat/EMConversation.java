// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one peer (an account, or a group id for group chats), kept in memory only:
 * EMChatManager adds every message it sends or receives (CMD messages excepted). Thread-safe.
 */
public class EMConversation {
	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	/** Set by EMChatManager when a group message is kept here. */
	boolean group;

	EMConversation(String username) {
		this.username = username;
	}

	/** The peer: an account, or the group id. */
	public String getUserName() {
		return username;
	}

	/** Whether this is a group's conversation. */
	public boolean isGroup() {
		return group;
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** Adds a message once (by msgId). */
	public synchronized void addMessage(EMMessage message) {
		if (message.getMsgId() != null) {
			for (EMMessage m : messages) {
				if (message.getMsgId().equals(m.getMsgId())) return;
			}
		}
		messages.add(message);
	}

	/** Removes every message. */
	public synchronized void clear() {
		messages.clear();
	}
}
