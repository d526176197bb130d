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
	private boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	/** The peer: an account, or the group id. */
	public String getUserName() {
		return username;
	}

	public synchronized boolean isGroup() {
		return group;
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}

	public void resetUnreadMsgCount() {
		markAllMessagesAsRead();
	}

	/** Adds a message once (by msgId); a received one counts as unread. */
	public synchronized void addMessage(EMMessage message) {
		if (message.getMsgId() != null) {
			for (EMMessage m : messages) {
				if (message.getMsgId().equals(m.getMsgId())) return;
			}
		}
		if (message.getChatType() == EMMessage.ChatType.GroupChat) group = true;
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) unreadMsgCount++;
	}

	/** Removes every message and the unread count. */
	public synchronized void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}
}
