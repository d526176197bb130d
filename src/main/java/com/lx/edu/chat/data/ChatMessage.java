/*
 * Chat message record persisted by the xUtils database layer into table t_chatMessage, extending
 * BaseData with sender, receivers, content, direction, delivery status, file paths and timestamps.
 * Fields marked @Transient, such as sender, receivers, contentClient and messageOwner, are left
 * out of the table, and nothing in this class copies them into or out of the string fields such as
 * senderJson or contentJson. The constructor stamps the chat business type and operation and
 * allocates an empty sender, receiver list and content object. The nested ContentType enum
 * translates content-type codes and strings, and Direct holds the integer codes kept in the direct
 * column.
 */
package com.lx.edu.chat.data;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@Table(name = "t_chatMessage")
public class ChatMessage extends BaseData {

	@Transient
	public final static String BIZ_TYPE = "ChatService";
	@Transient
	public final static String BIZ_OPERATER = "chat";

	/**
	 * 消息内容类型(ContentType)对应的枚举
	 */
	public enum ContentType {

		text(1, "text"),

		image(2, "img"),

		video(3, "video"),

		voice(4, "voice"),

		mix(5, "mix"),

		location(6, "location"),
		file(7, "file"),

		unknow(100, "unknow");

		/**
		 * Maps a numeric code by checking each constant in turn, e.g. 3 returns video; any code
		 * with no match, such as 0, returns unknow. This overloads the enum's built-in
		 * valueOf(String), which matches constant names instead.
		 */
		public static ContentType valueOf(int type) {
			if (type == text.getSourceNumberPrefix())
				return ContentType.text;
			if (type == image.getSourceNumberPrefix())
				return ContentType.image;
			if (type == video.getSourceNumberPrefix())
				return ContentType.video;
			if (type == voice.getSourceNumberPrefix())
				return ContentType.voice;
			if (type == mix.getSourceNumberPrefix())
				return ContentType.mix;
			if (type == location.getSourceNumberPrefix())
				return ContentType.location;
			if (type == file.getSourceNumberPrefix())
				return ContentType.file;

			return ContentType.unknow;
		}

		/**
		 * Matches against desc, not the constant name, so "img" returns image while "image"
		 * returns unknow; null also falls through to unknow because equals(null) is false.
		 */
		public static ContentType strValueOf(String type) {

			if (text.getDesc().equals(type))
				return ContentType.text;
			if (image.getDesc().equals(type))
				return ContentType.image;
			if (video.getDesc().equals(type))
				return ContentType.video;
			if (voice.getDesc().equals(type))
				return ContentType.voice;
			if (mix.getDesc().equals(type))
				return ContentType.mix;
			if (location.getDesc().equals(type))
				return ContentType.location;
			if (file.getDesc().equals(type))
				return ContentType.file;

			return ContentType.unknow;
		}

		private ContentType(int sourceNumberPrefix, String desc) {
			this.sourceNumberPrefix = sourceNumberPrefix;
			this.desc = desc;
		}

		private int sourceNumberPrefix;
		private String desc;

		public String getDesc() {
			return desc;
		}

		public int getSourceNumberPrefix() {
			return sourceNumberPrefix;
		}

		/**
		 * These setters change the shared enum constant for the whole process, so later strValueOf
		 * and valueOf lookups match the new values.
		 */
		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setSourceNumberPrefix(int sourceNumberPrefix) {
			this.sourceNumberPrefix = sourceNumberPrefix;
		}

	}

	/**
	 * 标识当前的消息,是自己发送的还是别人发来的
	 */
	public static final class Direct {
		/**
		 * Values stored in the direct column; a new message has direct 0 until it is set, which
		 * matches neither.
		 */
		public static final int RECEIVE = 1;
		public static final int SEND = 2;
	}

	public ChatMessage() {
		super();
		// Every new message starts as bizOperate chat and bizType ChatService; a caller wanting
		// another operation overwrites them after construction.
		this.setBizOperate(BIZ_OPERATER);
		this.setBizType(BIZ_TYPE);
		// Pre-allocated so getSender, getReceivers and getContentClient return non-null objects on
		// a fresh instance, until a setter replaces them.
		this.sender = new MessageUser();
		this.receivers = new ArrayList<MessageUser>();
		this.contentClient = new Content();
	}

	/**
	 * Serializes the list passed in with fastjson and returns the text; it neither reads this
	 * message's receivers nor stores the result in receiverJson.
	 */
	public String convertReceives(ArrayList<MessageUser> receivers) {
		return JSON.toJSONString(receivers);
	}

	@Id(column = "id")
	private int id;

	@Column(column = "fromUser")
	private String from;

	@Column(column = "receiver")
	private String to;

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	@Column(column = "thumbnailPath")
	private String thumbnailPath;

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	@Transient
	private MessageUser sender;
	@Transient
	private List<MessageUser> receivers;
	/**
	 * head and body shadow BaseData's private fields of the same names; the overriding accessors
	 * below read and write these copies, mapped to columns xmlhead and body, so BaseData's own
	 * head and body stay untouched through a ChatMessage.
	 */
	@Column(column = "xmlhead")
	private String head;
	@Column(column = "body")
	private String body;
	@Column(column = "contentJson")
	private String contentJson;

	@Transient
	private Content contentClient;

	public Content getContentClient() {
		return contentClient;
	}

	public void setContentClient(Content contentClient) {
		this.contentClient = contentClient;
	}

	@Column(column = "direct")
	private int direct;

	public String getContentJson() {
		return contentJson;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	@Column(column = "owner")
	private String owner;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	private String senderJson;

	public String getSenderJson() {
		return senderJson;
	}

	public void setSenderJson(String senderJson) {
		this.senderJson = senderJson;
	}

	public String getReceiverJson() {
		return receiverJson;
	}

	public void setReceiverJson(String receiverJson) {
		this.receiverJson = receiverJson;
	}

	private String receiverJson;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * Boxed Long, so it is null until set; the time string beside it is a separate value and is
	 * not derived from it.
	 */
	@Column(column = "msgTime")
	private Long msgTime;
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String getHead() {
		return head;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setHead(String head) {
		this.head = head;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	@Column(column = "status")
	private String status;
	@Column(column = "msgType")
	private String msgType;
	@Column(column = "filePath")
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * The column default of false matches the Java default for a new instance.
	 */
	@Column(column = "acked", defaultValue = "false")
	private boolean acked;

	public boolean isAcked() {
		return acked;
	}

	public void setAcked(boolean acked) {
		this.acked = acked;
	}

	public String getStatus() {
		return status;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public Long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Long msgTime) {
		this.msgTime = msgTime;
	}

	// 用于界面显示显示最新消息,不存数据库
	@Transient
	private int newMsgNum;

	public int getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(int newMsgNum) {
		this.newMsgNum = newMsgNum;
	}

	private String messageOwnerJson;

	public String getMessageOwnerJson() {
		return messageOwnerJson;
	}

	public void setMessageOwnerJson(String messageOwnerJson) {
		this.messageOwnerJson = messageOwnerJson;
	}

	@Transient
	private MessageOwner messageOwner;

	public MessageOwner getMessageOwner() {
		return messageOwner;
	}

	public void setMessageOwner(MessageOwner messageOwner) {
		this.messageOwner = messageOwner;
	}

	public MessageUser getSender() {
		return sender;
	}

	public void setSender(MessageUser sender) {
		this.sender = sender;
	}

	public List<MessageUser> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<MessageUser> receivers) {
		this.receivers = receivers;
	}
}
