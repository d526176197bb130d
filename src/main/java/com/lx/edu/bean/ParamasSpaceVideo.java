/*
 * Set-only request parameters that pick one class video by id under a login token.
 */
package com.lx.edu.bean;

/**
 * 班级视频详情的请求参数
 */
public class ParamasSpaceVideo {
	private String token;	// 是成功登录的用户所对应的token
	private String videoId;	// 视频id

	public void setToken(String token) {
		this.token = token;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

}
