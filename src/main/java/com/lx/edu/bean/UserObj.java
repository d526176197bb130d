/*
 * Stores one account profile in the xUtils table UserObj, one column per field, each column named
 * by its annotation. Values enter through the setters and leave through the getters unchanged;
 * nothing here parses, splits or checks them. The integer id is the primary key and is not
 * auto-incremented, so the caller must assign it before a save.
 */
package com.lx.edu.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name is fixed by this annotation, so renaming the class does not move stored rows to
 * another table.
 */
@Table(name="UserObj")
public class UserObj {
	/**
	 * The default id of 0 is stored as is; saving a second object that still has id 0 targets the
	 * same key.
	 */
	@Id(column = "id")
	@NoAutoIncrement
	private int id;
	@Column(column = "account")
	private String account;
	/**
	 * children, childrenIds, classIds and the other text fields are single string columns; this
	 * class holds no collections.
	 */
	@Column(column = "children")
	private String children;
	@Column(column = "classId")
	private String classId;
	@Column(column = "className")
	private String className;
	@Column(column = "customAccount")
	private String customAccount;
	@Column(column = "idCardNo")
	private String idCardNo;
	@Column(column = "imageUrl")
	private String imageUrl;
	@Column(column = "mobile")
	private String mobile;
	@Column(column = "router")
	private String router;
	@Column(column = "schoolId")
	private String schoolId;
	@Column(column = "schoolName")
	private String schoolName;
	@Column(column = "educode")
	private String educode;
	/**
	 * token is persisted with the other columns, so it lasts as long as the saved row does.
	 */
	@Column(column = "token")
	private String token;
	@Column(column = "userId")
	private String userId;
	@Column(column = "userName")
	private String userName;
	/**
	 * userType is an int column here, while UserInfo keeps its userType as a String.
	 */
	@Column(column = "userType")
	private int userType;
	@Column(column = "childrenIds")
	private String childrenIds;
	@Column(column = "classIds")
	private String classIds;
	
	public String getAccount() {
		return account;
	}
	public String getChildren() {
		return children;
	}
	public String getChildrenIds() {
		return childrenIds;
	}
	public String getClassId() {
		return classId;
	}
	public String getClassIds() {
		return classIds;
	}
	public String getClassName() {
		return className;
	}
	public String getCustomAccount() {
		return customAccount;
	}
	public String getEducode() {
		return educode;
	}
	public int getId() {
		return id;
	}
	public String getIdCardNo() {
		return idCardNo;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRouter() {
		return router;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public String getToken() {
		return token;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public int getUserType() {
		return userType;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setChildren(String children) {
		this.children = children;
	}
	public void setChildrenIds(String childrenIds) {
		this.childrenIds = childrenIds;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setClassIds(String classIds) {
		this.classIds = classIds;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setCustomAccount(String customAccount) {
		this.customAccount = customAccount;
	}
	public void setEducode(String educode) {
		this.educode = educode;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRouter(String router) {
		this.router = router;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * setUserType takes an int, so a textual user type must be converted before it is set.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	
}
