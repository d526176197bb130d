/*
 * Holds one class photo: publish time, praise and comment counts, thumb and bigPic image strings,
 * its picId and the puber. Every scalar field, counts included, is a String, so callers must parse
 * numbers themselves.
 */
package com.lx.edu.bean;

/**
 * Same fields as SpacePicListData but with no toString override, so printing it shows only the
 * default object identity.
 */
public class SpaceClassPicList {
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
	
}
