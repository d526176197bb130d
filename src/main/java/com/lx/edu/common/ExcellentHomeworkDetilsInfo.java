package com.lx.edu.common;

import java.util.List;

/**
 *  精彩作业详情
 */
public class ExcellentHomeworkDetilsInfo {
    private String homeworkPubId; //精彩作业发布id
    private int commentCount;      //评论数量
    private List<CommentListInfo> commentList;
    private List<PicListInfo> picList;
    private List<FromInfo> praiseList;  //点赞列表
    private String pubTime; //发布时间
    private String remark;   //评语
    private List<StudentListInfo> studentList; //学生列表
    private String title; // 精彩作业标题
    
    
	public String getHomeworkPubId() {
		return homeworkPubId;
	}
	public void setHomeworkPubId(String homeworkPubId) {
		this.homeworkPubId = homeworkPubId;
	}

	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public List<CommentListInfo> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentListInfo> commentList) {
		this.commentList = commentList;
	}
	public List<PicListInfo> getPicList() {
		return picList;
	}
	public void setPicList(List<PicListInfo> picList) {
		this.picList = picList;
	}
	public List<FromInfo> getPraiseList() {
		return praiseList;
	}
	public void setPraiseList(List<FromInfo> praiseList) {
		this.praiseList = praiseList;
	}
	public String getPubTime() {
		return pubTime;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public List<StudentListInfo> getStudentList() {
		return studentList;
	}
	public void setStudentList(List<StudentListInfo> studentList) {
		this.studentList = studentList;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
    

}
