/*
 * Setter-only request holder for both notice kinds: a class notice fills targetList, and a school
 * notice fills userTypeList. Lists are stored as passed, and the field for the other kind stays
 * null.
 */
package com.lx.edu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布通知的请求参数（班级通知、学校通知）
 */
public class ParamasPubClassInfo {
	private ArrayList<String> targetList;	// 接收的班级id（班级通知）
	private String text;		// 通知内容
	private String userId;		// 发布人id
	private String type;		// 通知类型 application_007 班级 / application_003 学校
	private String title;		// 通知标题
	private List<Integer> userTypeList;	// 接收的用户类型（学校通知）：3 家长，1 教师

	public void setTargetList(ArrayList<String> targetList) {
		this.targetList = targetList;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserTypeList(List<Integer> userTypeList) {
		this.userTypeList = userTypeList;
	}

}
