package com.lx.edu.common;

/**
 * 精彩作业详情请求参数
 */
public class ExcellentHomeworkDetailsParmarsInfo {
    private String homeworkId;         //作业id
    private String token;                 //是成功登录的用户所对应的token
    
	public String getHomeworkId() {
		return homeworkId;
	}
	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
    
}
