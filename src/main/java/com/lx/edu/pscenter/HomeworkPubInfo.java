/*
 * One row in a teacher's homework list. It is Serializable and can be built with the full
 * constructor, so an edited item can be handed back to the list.
 */
package com.lx.edu.pscenter;

import java.io.Serializable;
import java.util.List;

/**
 * 老师作业列表中的一条作业（发布、修改、删除后也以它回传给列表）
 */
public class HomeworkPubInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;					// 作业id
	private String title;				// 标题
	private SubjectInfo subject;		// 科目
	private List<ClassInfo> classList;	// 布置的班级
	private String time;				// 发布时间（毫秒）
	private int status;					// 0 未发布，1 已发布，2 已删除

	public HomeworkPubInfo() {
	}

	/**
	 * Sets all six fields at once; the no-arg constructor leaves them at their defaults.
	 */
	public HomeworkPubInfo(String id, String title, SubjectInfo subject, List<ClassInfo> classList, String time,
			int status) {
		this.id = id;
		this.title = title;
		this.subject = subject;
		this.classList = classList;
		this.time = time;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public SubjectInfo getSubject() {
		return subject;
	}

	public List<ClassInfo> getClassList() {
		return classList;
	}

	public String getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}

}
