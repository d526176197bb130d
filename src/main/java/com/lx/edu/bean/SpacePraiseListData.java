/*
 * A class-space user, made of an id, a nickname and a portrait address. The same type serves
 * publishers, likers, commenters, repliers and uploaders.
 */
package com.lx.edu.bean;

/**
 * 班级空间里的用户：发布者、点赞的人、评论和回复的人
 */
public class SpacePraiseListData {
	private String userId;		// 用户id
	private String nickName;	// 昵称
	private String portrait;	// 头像地址

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	/**
	 * Lists all three fields by name, for logging. A null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "userId=" + userId + ",nickName=" + nickName + ",portrait=" + portrait;
	}
}
