/*
 * Details of one class video. The publisher reuses the class-space user type, and pubTime is a
 * millisecond value kept as a string.
 */
package com.lx.edu.bean;

/**
 * 班级视频详情：标题、地址、发布时间、发布者（点赞和评论由 SpaceFavortComment 另读）
 */
public class SpaceClassVideoInfoObj {
	private String title;	// 视频标题
	private String url;		// 视频地址
	private String pubTime;	// 发布时间（毫秒）
	private SpacePraiseListData puber;	// 发布者

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPubTime() {
		return pubTime;
	}

	public SpacePraiseListData getPuber() {
		return puber;
	}
}
