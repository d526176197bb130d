/*
 * Carries one visit record with partner, contact, clerk, location, photo, comment and line data,
 * and can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel handle only thirteen fields, in one fixed order. lines, shopLines,
 * photos, comments, note, createdDate, startDate, photoids, deletedPhotoIds, photoCount and
 * clerkIconId are not written, so a copy rebuilt from a parcel has them null or zero.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VisitRecord implements Parcelable{
	/**
	 * id has package access while the other fields are public, so code outside the package reaches
	 * it through getId and setId.
	 */
	int id;
	public String summary;
	/**
	 * latitude and longitude are ints, so they hold no fractional part.
	 */
	public int latitude;
	public int longitude;
	public int clerkIconId;
	public String clerkName;
	public ArrayList<VisitLine> lines;
	public int planId;
	public String partnerName;
	public int photoCount;
	public List<RecordPhoto> photos;
	public List<Comment> comments;
	public String createdDate;
	public int clerkId;
	public String contactIds;
	public String contactNames;
	public String partnerId;
	public ArrayList<VisitShop> shopLines;
	public String note;
	public int clock;
	public String photoids;
	public String deletedPhotoIds;
	public String address;
	public String startDate;
	
	/**
	 * The no-argument constructor is used by createFromParcel, which then assigns the fields
	 * directly.
	 */
	public VisitRecord(){}
	
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAddress() {
		return address;
	}

	public int getClerkIconId() {
		return clerkIconId;
	}

	public int getClerkId() {
		return clerkId;
	}

	public String getClerkName() {
		return clerkName;
	}

	public int getClock() {
		return clock;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public String getContactIds() {
		return contactIds;
	}

	public String getContactNames() {
		return contactNames;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getDeletedPhotoIds() {
		return deletedPhotoIds;
	}

	public int getId() {
		return id;
	}

	public int getLatitude() {
		return latitude;
	}

	public ArrayList<VisitLine> getLines() {
		return lines;
	}

	public int getLongitude() {
		return longitude;
	}

	public String getNote() {
		return note;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public String getPhotoids() {
		return photoids;
	}

	public List<RecordPhoto> getPhotos() {
		return photos;
	}

	public int getPlanId() {
		return planId;
	}

	public ArrayList<VisitShop> getShopLines() {
		return shopLines;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getSummary() {
		return summary;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setClerkIconId(int clerkIconId) {
		this.clerkIconId = clerkIconId;
	}

	public void setClerkId(int clerkId) {
		this.clerkId = clerkId;
	}

	public void setClerkName(String clerkName) {
		this.clerkName = clerkName;
	}

	public void setClock(int clock) {
		this.clock = clock;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setContactIds(String contactIds) {
		this.contactIds = contactIds;
	}

	public void setContactNames(String contactNames) {
		this.contactNames = contactNames;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setDeletedPhotoIds(String deletedPhotoIds) {
		this.deletedPhotoIds = deletedPhotoIds;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	
	public void setLines(ArrayList<VisitLine> lines) {
		this.lines = lines;
	}
	
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
	
	public void setPhotoids(String photoids) {
		this.photoids = photoids;
	}
	
	public void setPhotos(List<RecordPhoto> photos) {
		this.photos = photos;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}
	
	public void setShopLines(ArrayList<VisitShop> shopLines) {
		this.shopLines = shopLines;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * The write order must match the read order in createFromParcel exactly, because a Parcel is
	 * read back by position with no field names; longitude is written before latitude. A new field
	 * has to be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		// writeString accepts null, so a null partner, contact, address, clerk name or summary
		// comes back as null.
		dest.writeString(partnerId);
		dest.writeString(partnerName);
		dest.writeString(contactIds);
		dest.writeString(contactNames);
		dest.writeInt(longitude);
		dest.writeInt(latitude);
		dest.writeString(address);
		dest.writeInt(planId);
		dest.writeString(clerkName);
		dest.writeInt(clerkId);
		dest.writeString(summary);
		dest.writeInt(clock);
	}
	
	/**
	 * Android looks up this public static field named CREATOR to rebuild VisitRecord objects from
	 * a parcel.
	 */
	public static final Parcelable.Creator<VisitRecord> CREATOR = new Parcelable.Creator<VisitRecord>(){
		@Override
		public VisitRecord createFromParcel(Parcel p) {
			VisitRecord o = new VisitRecord();
			o.id = p.readInt();
			o.partnerId = p.readString();
			o.partnerName = p.readString();
			o.contactIds = p.readString();
			o.contactNames = p.readString();
			// Longitude is read first and then latitude, mirroring the write order; swapping these
			// would silently exchange the two coordinates.
			o.longitude = p.readInt();
			o.latitude = p.readInt();
			o.address = p.readString();
			o.planId = p.readInt();
			o.clerkName = p.readString();
			o.clerkId = p.readInt();
			o.summary = p.readString();
			o.clock = p.readInt();
			return o;
		}
		// Returns an array of the requested size with every slot null, which gives Parcelable
		// array support.
		@Override
		public VisitRecord[] newArray(int size) {
			return new VisitRecord[size];
		}
	};
	
}
