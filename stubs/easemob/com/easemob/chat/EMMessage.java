// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A chat message: sender, receiver (account or group id), type, one body and string/boolean/int attributes.
 * Messages other than CMD are kept in the EMConversation of their peer (EMChatManager.getConversation).
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** Sending state of an outgoing message; received messages are SUCCESS. */
	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public Direct direct;
	public Status status = Status.CREATE;
	Type type;
	ChatType chatType = ChatType.Chat;
	String msgId;
	String from;
	String to;
	long msgTime;
	MessageBody body;
	final Map<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		if (direct == Direct.RECEIVE) status = Status.SUCCESS;
	}

	/** A new outgoing message from the logged-in account; set the receiver with setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.SEND);
		m.msgId = UUID.randomUUID().toString();
		m.from = EMChatManager.getInstance().getCurrentUser();
		m.msgTime = System.currentTimeMillis();
		return m;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public Type getType() {
		return type;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object v = attributes.get(key);
		if (!(v instanceof String)) throw new EaseMobException("attribute " + key + " not found");
		return (String) v;
	}

	/** A boolean attribute, or defaultValue when it is absent or not a boolean. */
	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object v = attributes.get(key);
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
	}
}
