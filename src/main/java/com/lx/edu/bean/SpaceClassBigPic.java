package com.lx.edu.bean;

/**
 * 大图浏览中的一张图片
 */
public class SpaceClassBigPic {
	private String image;	// 图片地址

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
