/*
 * Public-field user entry for message senders and receivers; both shorter constructors set
 * receiverType to "other", the string ReceiverType.other uses, while the four-argument one takes
 * it from bizType.
 */
package com.lx.edu.chat.data;

public class MessageUser {
	public MessageUser(String useId, String userNick) {
		super();
		this.userId = useId;
		this.userNick = userNick;
		this.receiverType = "other";// 类型待确定
	}

	public MessageUser() {
		super();
		this.receiverType = "other";// 类型待确定
	}

	public MessageUser(String userId, String userIcon, String userNick, String bizType) {
		super();
		this.userId = userId;
		this.userIcon = userIcon;
		this.userNick = userNick;
		this.receiverType = bizType;
	}

	public String userId;
	public String userIcon;
	public String userNick;
	public String receiverType;

}
