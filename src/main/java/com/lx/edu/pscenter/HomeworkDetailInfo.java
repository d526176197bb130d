/*
 * Full homework record, Serializable so it can be passed between screens.
 */
package com.lx.edu.pscenter;

import java.io.Serializable;
import java.util.List;

/**
 * 作业详情
 */
public class HomeworkDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;			// 标题
	private String content;			// 内容
	private String publisher;		// 发布人
	/**
	 * Milliseconds as a String, as in HomeworkPubInfo.
	 */
	private String time;			// 发布时间（毫秒）
	private List<String> imageList;	// 图片地址
	private String id;				// 作业id
	/**
	 * The only field with a setter, so the screen can mark the record as published or deleted in
	 * place.
	 */
	private int status;				// 0 未发布，1 已发布，2 已删除
	private SubjectInfo subject;	// 科目
	private List<ClassInfo> classList;	// 布置的班级

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getTime() {
		return time;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public SubjectInfo getSubject() {
		return subject;
	}

	public List<ClassInfo> getClassList() {
		return classList;
	}

}
