/*
 * Data holder for one picture record: its large and thumbnail images, record id, publish time,
 * publisher info, and comment and like counts, with a getter and a setter for each field.
 */
package com.lx.edu.common;

public class PicListInfo {
	
	/**大图**/
	private String bigPic;
	
	/**评论总条数**/
	private int commentCount;
	
	/**记录ID**/
	private String picId;
	
	/**点赞总条数**/
	private int praiseCount;
	
	/**文记发布时间**/
	private String pubTime;
	
	/**缩略图**/
	private String thumb;

	/**发布人信息**/
	private FromInfo puber;
	
	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	/**
	 * Counts are primitive ints, so a count that was never set reads as 0, not null.
	 */
	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public FromInfo getPuber() {
		return puber;
	}

	public void setPuber(FromInfo puber) {
		this.puber = puber;
	}
	
}
