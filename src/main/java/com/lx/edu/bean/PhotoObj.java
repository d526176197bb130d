/*
 * Holds a single integer photo id, read and written through its accessors.
 */
package com.lx.edu.bean;

public class PhotoObj {
	int photoId;

	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
	
}
