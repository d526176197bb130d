package com.lx.edu.chat.data;

/**
 * 服务中bizType字段所对应的枚举(聊天消息的 bizType 是 ChatMessage.BIZ_TYPE)
 */
public enum MessageBizType {

	ChatService,

	unknow
}
