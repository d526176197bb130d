/*
 * One request body serves both creating and editing homework, and id, classIds and imageDelList
 * are what tell the two cases apart. The setters store list references as given, without copying
 * them.
 */
package com.lx.edu.common;

import java.util.List;

/**
 * 发布或修改作业的请求参数
 */
public class HomeworkPubParamsInfo {
	private String userId;				// 用户id
	private String token;				// 是成功登录的用户所对应的token
	private String title;				// 标题
	private List<String> classIds;		// 布置的班级id，修改时不传
	private String subjectCode;		// 科目id
	private List<String> imageAddList;	// 新增图片（Base64）
	private List<String> imageDelList;	// 删除的图片地址，修改时才有
	private String content;			// 内容
	private String publisher;			// 发布人
	/**
	 * This stays 0 when setIsPub is never called, which is the do-not-publish-yet value.
	 */
	private int isPub;					// 1 立即发布，0 暂不发布
	private String id;					// 作业id，新建时为空

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClassIds(List<String> classIds) {
		this.classIds = classIds;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setImageAddList(List<String> imageAddList) {
		this.imageAddList = imageAddList;
	}

	public void setImageDelList(List<String> imageDelList) {
		this.imageDelList = imageDelList;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setIsPub(int isPub) {
		this.isPub = isPub;
	}

	public void setId(String id) {
		this.id = id;
	}

}
