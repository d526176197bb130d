package com.lx.edu.chat.data;

/**
 * 消息内容的客户端对象；消息内容本身以 JSON 存在 ChatMessage.contentJson 里。
 */
public class Content {
}
