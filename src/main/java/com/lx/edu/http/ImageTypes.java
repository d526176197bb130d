package com.lx.edu.http;

/**
 * 下载图片接口的 imageType 参数
 */
public class ImageTypes {

	/** 聊天图片 */
	public static final String CHAT_IMAGE = "chat";
}
