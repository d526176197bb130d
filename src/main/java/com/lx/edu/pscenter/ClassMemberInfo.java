/*
 * One member who can be ticked.
 */
package com.lx.edu.pscenter;

/**
 * 推荐表率时可勾选的班级成员
 */
public class ClassMemberInfo {
	private String userId;		// 成员id
	private String status;		// 身份：2 班主任，3 老师，4 学生
	private String name;		// 姓名
	private String portait;		// 头像地址
	/**
	 * The only field that can change after construction; the list flips it through setSlected.
	 */
	private boolean slected;	// 是否选中

	/**
	 * Fields other than slected are set only here.
	 */
	public ClassMemberInfo(String userId, String status, String name, String portait, boolean slected) {
		this.userId = userId;
		this.status = status;
		this.name = name;
		this.portait = portait;
		this.slected = slected;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPortait() {
		return portait;
	}

	public boolean isSlected() {
		return slected;
	}

	public void setSlected(boolean slected) {
		this.slected = slected;
	}

}
