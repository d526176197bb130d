/*
 * Maps receiver scope strings to constants, each with a Chinese display name.
 */
package com.lx.edu.chat.data;

/**
 * Message.receiverType与接口服务中对应的枚举
 */
public enum ReceiverType {

	school("school", "学校"),

	grade("grade", "年纪"),

	classRoom("classRoom", "班级"),

	other("other", "其他");

	/**
	 * Compares with the type string of school, grade and classRoom; anything else, including null
	 * and "other" itself, returns other.
	 */
	public static ReceiverType strValueOf(String type) {
		if (school.getType().equals(type))
			return ReceiverType.school;
		if (grade.getType().equals(type))
			return ReceiverType.grade;
		if (classRoom.getType().equals(type))
			return ReceiverType.classRoom;
		return ReceiverType.other;
	}

	private ReceiverType(String type, String typeName) {
		this.type = type;
		this.typeName = typeName;
	}

	private String type;
	private String typeName;

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * These setters change the shared constant, altering what later strValueOf calls match.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
