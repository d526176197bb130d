/*
 * Holds one picture of a space post: thumb and bigPic image strings, picId, puber, publish time
 * and praise and comment counts, with every scalar kept as a string. It is the element type of the
 * picList in both the news post and the send bean.
 */
package com.lx.edu.bean;

/**
 * 图片实体类
 *
 */
public class SpacePicListData {
	private String pubTime;
	private String praiseCount;
	private String bigPic;
	private SpacePraiseListData puber;
	private String picId;
	private String commentCount;
	private String thumb;
	public String getPubTime() {
		return pubTime;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	public String getBigPic() {
		return bigPic;
	}
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	public SpacePraiseListData getPuber() {
		return puber;
	}
	public void setPuber(SpacePraiseListData puber) {
		this.puber = puber;
	}
	public String getPicId() {
		return picId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	/**
	 * Lists every field as a comma-separated key=value line; puber prints through its own
	 * toString, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "pubTime="+pubTime+",praiseCount="+praiseCount+",bigPic="+bigPic+",puber="+puber+",picId="+picId+",commentCount="+commentCount+",thumb="+thumb;
	}
	
}
