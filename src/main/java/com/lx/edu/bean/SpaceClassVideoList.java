/*
 * Holds one class video: its videoId, thumb and url strings, the puber, and praise and comment
 * counts kept as strings.
 */
package com.lx.edu.bean;

public class SpaceClassVideoList {
	private String videoId;
	private String thumb;
	private String url;
	/**
	 * Unlike the photo and news beans, pubTime here is a Long object, so it may be null and needs
	 * care when unboxed.
	 */
	private Long pubTime;
	private SpacePraiseListData puber;
	private String commentCount;
	private String praiseCount;
	public Long getPubTime() {
		return pubTime;
	}
	public void setPubTime(Long pubTime) {
		this.pubTime = pubTime;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public SpacePraiseListData getPuber() {
		return puber;
	}
	public void setPuber(SpacePraiseListData puber) {
		this.puber = puber;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Prints only pubTime and thumb; the other fields never appear in output built from it.
	 */
	@Override
	public String toString() {
		return "pubTime="+pubTime+",thumb="+thumb;
	}
	
}
