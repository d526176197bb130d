/*
 * Lists message send, upload, read and download states, each with a short code and a Chinese
 * label.
 */
package com.lx.edu.chat.data;

/**
 * 消息收发状态枚举
 */
public enum StatusType {

	S("S", "发送中"),

	UL("UL", "正在上传"),

	US("US", "上传成功"),

	SD("SD", "已发送"),

	R("R", "已阅读"),

	A("A", "已送达"),

	F("F", "发送失败"),

	DSL("DSL", "文件正在下载"),

	DS("DS", "文件已下载");

	/**
	 * Only S, SD, R, A and F are checked; every other input, including UL, US, DSL, DS and null,
	 * returns F, e.g. "US" gives F.
	 */
	public static StatusType strValueOf(String type) {
		if (S.getStatus().equals(type))
			return S;
		if (SD.getStatus().equals(type))
			return SD;
		if (R.getStatus().equals(type))
			return R;
		if (A.getStatus().equals(type))
			return A;
		if (F.getStatus().equals(type))
			return F;

		return F;
	}

	private StatusType(String status, String statusName) {
		this.status = status;
		this.statusName = statusName;
	}

	private String status;
	private String statusName;

	public String getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

}
