/*
 * Describes one contact person in two forms: a row of the t_employee table, mapped through the
 * xUtils annotations, and a Parcelable for passing between Android components. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in exactly the same order with matching write and
 * read calls, because the parcel carries no field names. Each accessor only reads or sets its
 * field, except getInitial, which changes case on the way out.
 */
package com.lx.edu.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.Locale;

@Table(name = "t_employee")
public class Employee implements Parcelable {

	/**
	 * With NoAutoIncrement the database does not generate this primary key; the id already in the
	 * object is used, so it must be set to a distinct value before the row is saved.
	 */
	@Id(column = "id")
	@NoAutoIncrement
	int id;
	@Column(column = "code")
	String code;
	@Column(column = "name")
	String name;
	@Column(column = "iconId")
	int iconId;
	/**
	 * Unlike the int id and iconId, the related ids such as groupId, superiorId, departmentId and
	 * positionId are kept as strings.
	 */
	@Column(column = "groupId")
	String groupId;
	@Column(column = "userType")
	String userType;
	@Column(column = "mobile")
	String mobile;
	@Column(column = "email")
	String email;
	@Column(column = "superiorId")
	String superiorId;
	@Column(column = "groupName")
	String groupName;
	@Column(column = "superiorName")
	String superiorName;
	@Column(column = "departmentName")
	String departmentName;
	@Column(column = "modifiedDate")
	String modifiedDate;
	@Column(column = "disabled")
	boolean disabled;
	@Column(column = "photoId")
	String photoId;
	@Column(column = "positionId")
	String positionId;
	/**
	 * As a string, displayOrder orders as text unless it is converted: "10" comes before "9".
	 */
	@Column(column = "displayOrder")
	String displayOrder;
	@Column(column = "departmentId")
	String departmentId;
	@Column(column = "positionName")
	String positionName;
	@Column(column = "organizationName")
	String organizationName;

	/**
	 * Stored exactly as given; case is changed only when read through getInitial.
	 */
	@Column(column = "initial")
	String initial;

	@Column(column = "favorite")
	boolean favorite;

	@Column(column = "note")
	String note;

	@Column(column = "organizationPath")
	String organizationPath;

	@Column(column = "phone1")
	String phone1;

	@Column(column = "officeAddress")
	String officeAddress;
	@Column(column = "userId")
	String userId;

	@Column(column = "favUserId")
	String favUserId;
	/**
	 * 联系人时间
	 */
	@Column(column = "contactEvent")
	String contactEvent;
	/**
	 * Transient keeps this flag out of the table, so it is not saved with the row and starts as
	 * true from this initializer. It is still carried through the parcel, so a passed copy keeps
	 * its current value.
	 */
	@Transient
	boolean allowSelect = true;

	/**
	 * the first phonetic of the contact name
	 */
	@Column(column = "firstPyName")
	private String firstPyName;
	@Column(column = "pyname")
	private String pyname;

	public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {

		public Employee[] newArray(int size) {
			return null;
		}

		/**
		 * 通过该方法从Parcel里面取数据
		 */
		public Employee createFromParcel(Parcel source) {// 读顺序很重要
			// Reads mirror writeToParcel one for one: readInt for each writeInt, readString for
			// each writeString and readValue for each writeValue. A new field must go at the same
			// position in both methods, or every later field is read from the wrong slot.
			Employee temp = new Employee();
			temp.id = source.readInt();
			temp.code = source.readString();
			temp.name = source.readString();
			temp.iconId = source.readInt();
			temp.groupId = source.readString();
			temp.userType = source.readString();
			temp.mobile = source.readString();
			temp.email = source.readString();
			temp.superiorId = source.readString();
			temp.groupName = source.readString();
			temp.superiorName = source.readString();
			temp.departmentName = source.readString();
			temp.modifiedDate = source.readString();
			// writeValue stored the boolean boxed with a type tag, so readValue returns a Boolean
			// that the cast unboxes; favorite and allowSelect follow the same path.
			temp.disabled = (boolean) source.readValue(boolean.class.getClassLoader());
			temp.photoId = source.readString();
			temp.positionId = source.readString();
			temp.displayOrder = source.readString();
			temp.departmentId = source.readString();
			temp.positionName = source.readString();
			temp.organizationName = source.readString();
			temp.initial = source.readString();
			temp.favorite = (boolean) source.readValue(boolean.class.getClassLoader());
			temp.note = source.readString();
			temp.organizationPath = source.readString();
			temp.phone1 = source.readString();
			temp.officeAddress = source.readString();
			// The read order ends with favUserId, contactEvent, allowSelect, firstPyName, pyname
			// and userId. This matches the end of writeToParcel, even though userId is declared
			// earlier among the fields.
			temp.favUserId = source.readString();
			temp.contactEvent = source.readString();
			temp.allowSelect = (boolean) source.readValue(Boolean.class.getClassLoader());
			temp.firstPyName = source.readString();
			temp.pyname = source.readString();
			temp.userId = source.readString();
			return temp;
		}

	};

	/**
	 * 存数据
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order defines the parcel layout: id and iconId as ints, the three booleans as
		// tagged values, and every other field as a string, which may be null.
		dest.writeInt(this.id);
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeInt(this.iconId);
		dest.writeString(this.groupId);
		dest.writeString(this.userType);
		dest.writeString(this.mobile);
		dest.writeString(this.email);
		dest.writeString(this.superiorId);
		dest.writeString(this.groupName);
		dest.writeString(this.superiorName);
		dest.writeString(departmentName);
		dest.writeString(modifiedDate);
		dest.writeValue(disabled);
		dest.writeString(photoId);
		dest.writeString(positionId);
		dest.writeString(displayOrder);
		dest.writeString(departmentId);
		dest.writeString(this.positionName);
		dest.writeString(organizationName);
		dest.writeString(initial);
		dest.writeValue(favorite);
		dest.writeString(note);
		dest.writeString(organizationPath);
		dest.writeString(phone1);
		dest.writeString(officeAddress);
		dest.writeString(favUserId);
		dest.writeString(contactEvent);
		dest.writeValue(allowSelect);
		dest.writeString(firstPyName);
		dest.writeString(pyname);
		dest.writeString(userId);
	}

	@Override
	public int describeContents() {
		// 0 means no field holds a file descriptor.
		return 0;
	}

	public String getCode() {
		return code;
	}

	public String getContactEvent() {
		return contactEvent;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public String getEmail() {
		return email;
	}

	public String getFavUserId() {
		return favUserId;
	}

	public String getFirstPyName() {
		return firstPyName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getIconId() {
		return iconId;
	}

	public int getId() {
		return id;
	}

	@SuppressLint("DefaultLocale")
	public String getInitial() {
		// Upper-cases with the device's default locale and turns a null initial into an empty
		// string, so callers never receive null; for example "a" gives "A". Under a Turkish
		// default locale "i" becomes a dotted capital rather than "I".
		return initial != null ? initial.toUpperCase(Locale.getDefault()) : "";
	}

	public String getMobile() {
		return mobile;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getOrganizationPath() {
		return organizationPath;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getPositionId() {
		return positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPyname() {
		return pyname;
	}

	public String getSuperiorId() {
		return superiorId;
	}

	public String getSuperiorName() {
		return superiorName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Reports only the in-memory flag, because the column is never stored.
	 */
	public boolean isAllowSelect() {
		return allowSelect;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setAllowSelect(boolean allowSelect) {
		this.allowSelect = allowSelect;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContactEvent(String contactEvent) {
		this.contactEvent = contactEvent;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFavUserId(String favUserId) {
		this.favUserId = favUserId;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setFirstPyName(String firstPyName) {
		this.firstPyName = firstPyName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setOrganizationPath(String organizationPath) {
		this.organizationPath = organizationPath;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}

	public void setSuperiorId(String superiorId) {
		this.superiorId = superiorId;
	}

	public void setSuperiorName(String superiorName) {
		this.superiorName = superiorName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
