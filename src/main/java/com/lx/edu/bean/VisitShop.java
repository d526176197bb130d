/*
 * Same shape as VisitLine plus an area string: an id, the owning visitId, a note, a list of
 * PhotoObj entries and deletedPhotoIds as one string, each set and read back unchanged.
 */
package com.lx.edu.bean;

import java.util.List;

public class VisitShop {
	private String area;
	private String deletedPhotoIds;
	private int id;
	private String note;
	/**
	 * photos stays null until setPhotos is called, and the getter returns the stored list itself,
	 * not a copy.
	 */
	private List<PhotoObj> photos;
	private int visitId;
	
	public String getArea() {
		return area;
	}
	public String getDeletedPhotoIds() {
		return deletedPhotoIds;
	}
	public int getId() {
		return id;
	}
	public String getNote() {
		return note;
	}
	public List<PhotoObj> getPhotos() {
		return photos;
	}
	public int getVisitId() {
		return visitId;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setDeletedPhotoIds(String deletedPhotoIds) {
		this.deletedPhotoIds = deletedPhotoIds;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setPhotos(List<PhotoObj> photos) {
		this.photos = photos;
	}
	public void setVisitId(int visitId) {
		this.visitId = visitId;
	}
}
