/*
 * Enumerates the operations a service message can request, each with a numeric code and a Chinese
 * description, and converts codes or names back to constants. Both lookups fall back to unknow
 * instead of throwing, so callers get a constant for any input.
 */
package com.lx.edu.chat.data;

/**
 * 服务中bizOperate字段所对应的枚举
 */
public enum MessageBizOperateType {

	// 普通的消息
	chat(2, "点对点消息"),

	groupchat(3, "群聊"),

	getGroupList(4, "获取用户的群组列表"),

	createGroup(5, "创建群组"),

	getGroupInfo(6, "获取群组详情"),

	changeGroupUser(7, "修改群组人员"),

	application(8, "应用消息"),

	unknow(100, "未知类型");

	/**
	 * Checks codes 2 to 8 in turn, e.g. 5 returns createGroup; 1, 100 and any other code return
	 * unknow, which is reached by fallback rather than by matching its own code.
	 */
	public static MessageBizOperateType valueOf(int type) {
		if (type == chat.getSourceNumberPrefix())
			return MessageBizOperateType.chat;
		if (type == groupchat.getSourceNumberPrefix())
			return MessageBizOperateType.groupchat;
		if (type == getGroupList.getSourceNumberPrefix())
			return MessageBizOperateType.getGroupList;
		if (type == createGroup.getSourceNumberPrefix())
			return MessageBizOperateType.createGroup;
		if (type == getGroupInfo.getSourceNumberPrefix())
			return MessageBizOperateType.getGroupInfo;
		if (type == changeGroupUser.getSourceNumberPrefix())
			return MessageBizOperateType.changeGroupUser;
		if (type == application.getSourceNumberPrefix())
			return MessageBizOperateType.application;

		return MessageBizOperateType.unknow;
	}

	/**
	 * Compares with toString(), which is the constant name since the enum does not override it, so
	 * "groupchat" matches but the description text does not; null and unmatched strings give
	 * unknow.
	 */
	public static MessageBizOperateType strValueOf(String type) {
		if (chat.toString().equals(type))
			return MessageBizOperateType.chat;

		if (groupchat.toString().equals(type))
			return MessageBizOperateType.groupchat;
		if (getGroupList.toString().equals(type))
			return MessageBizOperateType.getGroupList;
		if (createGroup.toString().equals(type))
			return MessageBizOperateType.createGroup;
		if (getGroupInfo.toString().equals(type))
			return MessageBizOperateType.getGroupInfo;
		if (changeGroupUser.toString().equals(type))
			return MessageBizOperateType.changeGroupUser;
		if (application.toString().equals(type))
			return MessageBizOperateType.application;

		return MessageBizOperateType.unknow;
	}

	private MessageBizOperateType(int sourceNumberPrefix, String desc) {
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

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setSourceNumberPrefix(int sourceNumberPrefix) {
		this.sourceNumberPrefix = sourceNumberPrefix;
	}

}
