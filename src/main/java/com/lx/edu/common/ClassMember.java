package com.lx.edu.common;

/**
 * 班级成员（班级成员列表接口返回）
 */
public class ClassMember {
	private String userId;		// 成员id
	private String status;		// 身份：2 班主任，3 老师，4 学生
	private String name;		// 姓名
	private String portait;		// 头像地址

	public String getUserId() {
		return userId;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getPortait() {
		return portait;
	}

}
