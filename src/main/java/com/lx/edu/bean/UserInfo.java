/*
 * Describes one user record whose fields are mapped to database columns through xUtils
 * annotations. Callers fill it through the setters and read it back through the getters, and only
 * getCode alters a value on the way out. The integer id is the primary key and the store never
 * generates it, so it must be set before saving.
 */
package com.lx.edu.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class UserInfo {
	/**
	 * Each column name comes from the annotation string, not the field name, so renaming a field
	 * leaves its stored column unchanged.
	 */
	@Column(column = "departmentId")
	private String departmentId;
	@Column(column = "departmentName")
	private String departmentName;
	@Column(column = "displayOrder")
	private String displayOrder;
	@Column(column = "email")
	private String email;
	@Column(column = "groupId")
	private String groupId;
	@Column(column = "groupName")
	private String groupName;
	/**
	 * iconId is stored as an int while photoId below is a String, so moving a value between them
	 * needs an explicit conversion.
	 */
	@Column(column = "iconId")
	private int iconId;
	@Id(column = "id")
	@NoAutoIncrement
	private int id;
	@Column(column = "mobile")
	private String mobile;
	@Column(column = "modifiedDate")
	private String modifiedDate;
	@Column(column = "name")
	private String name;
	@Column(column = "phone1")
	private String phone1;
	@Column(column = "photoId")
	private String photoId;
	@Column(column = "positionId")
	private String positionId;
	@Column(column = "positionName")
	private String positionName;
	@Column(column = "superiorId")
	private String superiorId;
	@Column(column = "superiorName")
	private String superiorName;
	@Column(column = "tenantId")
	private String tenantId;
	/**
	 * userDisabled defaults to false, so a record whose setter is never called reads as enabled.
	 */
	@Column(column = "userDisabled")
	private boolean userDisabled;
	@Column(column = "userType")
	private String userType;
	@Column(column = "code")
	private String code;
	public String getCode() {
		// A null code is replaced with an empty string and stored back into the field, so after
		// the first call the field is no longer null, and a missing code and an empty one look the
		// same. Example: after setCode(null), getCode() returns "" and leaves code holding "".
		if(code == null)
			code = "";
		return code;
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
	public String getMobile() {
		return mobile;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public String getName() {
		return name;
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
	public String getSuperiorId() {
		return superiorId;
	}
	public String getSuperiorName() {
		return superiorName;
	}
	public String getTenantId() {
		return tenantId;
	}
	public String getUserType() {
		return userType;
	}
	public boolean isUserDisabled() {
		return userDisabled;
	}
	/**
	 * Null is accepted here and is only replaced on the next getCode call.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
	public void setEmail(String email) {
		this.email = email;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public void setName(String name) {
		this.name = name;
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
	public void setSuperiorId(String superiorId) {
		this.superiorId = superiorId;
	}
	public void setSuperiorName(String superiorName) {
		this.superiorName = superiorName;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public void setUserDisabled(boolean userDisabled) {
		this.userDisabled = userDisabled;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
