/*
 * Shared response shape for the likes-and-comments part of several kinds of detail page.
 */
package com.lx.edu.bean;

/**
 * 详情页（专栏、图片、视频、优秀作业）的返回里的点赞和评论部分
 */
public class SpaceClassCommentAndFavortModel extends BaseClassModel {
	private SpaceClassCommentAndFavertData obj;

	public SpaceClassCommentAndFavertData getObj() {
		return obj;
	}
}
