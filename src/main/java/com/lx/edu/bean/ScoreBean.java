/*
 * One exam as shown to a teacher: its id, name and type, how many students sat it compared with
 * the class size, and its start and end times.
 */
package com.lx.edu.bean;

import java.io.Serializable;

/**
 * 老师：一次考试
 */
public class ScoreBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String examId;		// 考试id
	private String examName;		// 考试名称
	private String examType;		// 考试类型
	private int examCount;		// 参考人数
	private int classMemberCount;		// 班级人数
	/**
	 * Start and end times are millisecond values held as strings, so they must be parsed before
	 * any date arithmetic.
	 */
	private String startTime;		// 开始时间（毫秒）
	private String endTime;		// 结束时间（毫秒）

	public String getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public String getExamType() {
		return examType;
	}

	public int getExamCount() {
		return examCount;
	}

	public int getClassMemberCount() {
		return classMemberCount;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

}
