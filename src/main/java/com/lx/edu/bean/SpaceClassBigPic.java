/*
 * One picture in the full-screen viewer. Only the image address has a getter; the id and the two
 * counts can be set but not read back through this class.
 */
package com.lx.edu.bean;

/**
 * 大图浏览中的一张图片
 */
public class SpaceClassBigPic {
	private String image;	// 图片地址
	private String picId;	// 图片id
	private String praiseCount;	// 点赞数
	private String commentCount;	// 评论数

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

}
