/*
 * Holds one line of a visit: its id, the owning visitId, a note, a list of PhotoObj entries, and
 * deletedPhotoIds kept as a single string.
 */
package com.lx.edu.bean;

import java.util.List;

public class VisitLine {
	private String deletedPhotoIds;
	private int id;
	private String note;
	/**
	 * The list starts null until setPhotos is called, and the getter returns the stored list
	 * itself.
	 */
	private List<PhotoObj> photos;
	private int visitId;
	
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
