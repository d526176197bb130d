package com.lx.edu.common;

/**
 * 优秀作业里的用户：发布者、点赞和评论的人
 */
public class FromInfo {
	private String userId;		// 用户id
	private String nickName;	// 昵称
	private String portrait;	// 头像地址

}
