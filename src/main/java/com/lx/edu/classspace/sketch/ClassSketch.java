/*
 * One album or video folder as listed in the class space; the video flag tells the two kinds
 * apart. Every field except desc has both a getter and a setter, so desc can be stored but not
 * read back through this class.
 */
package com.lx.edu.classspace.sketch;

/**
 * 班级相册或视频的一个文件夹
 */
public class ClassSketch {
	/**
	 * pubTime is a long holding milliseconds, while contentCount is a string and must be parsed
	 * before any arithmetic.
	 */
	private long pubTime;			// 创建时间（毫秒）
	private String contentCount;	// 图片或视频数量
	private String catId;			// 文件夹id
	private String name;			// 文件夹名称
	private String desc;			// 描述
	private String cover;			// 封面地址
	private String nickName;		// 创建人昵称
	/**
	 * Defaults to false, so a folder counts as an album unless it is marked as video.
	 */
	private boolean video;			// 是否视频文件夹

	public long getPubTime() {
		return pubTime;
	}

	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	public String getContentCount() {
		return contentCount;
	}

	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

}
