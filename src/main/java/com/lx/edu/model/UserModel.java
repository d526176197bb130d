/*
 * Maps a user profile to the t_loginUser table through xUtils annotations and exposes it through
 * plain getters and setters. Four nested values, children, classForStudent, classForTeacher and
 * ownerSchoolInfo, are stored as raw JSON strings in columns. Each has a matching transient field
 * that holds the parsed object; its getter fills it lazily with fastjson on first use, and it is
 * never written to the database.
 */
package com.lx.edu.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lx.edu.common.StringUtil;

import java.util.List;

/**
 * 用户实体类
 */
@Table(name ="t_loginUser")
public class UserModel {
	/**
	 * With NoAutoIncrement the database does not assign this key, so callers must set id before
	 * saving. Rows with the same id map to the same record.
	 */
	@Id(column="id")
	@NoAutoIncrement
	private int id;
	private String address;// 地址
	private String children; // 子女信息列表
	
	/**
	 * Transient fields are skipped by the xUtils table mapping, so only the JSON string children
	 * is saved, and this list is rebuilt from it after loading.
	 */
	@Transient
	private List<Children> childrenObjs;
	
	private String classForStudent; // 学生所在班级信息列表
	
	@Transient
	private ClassForStudent classForStudentObj;
	
	private String classForTeacher; // 老师所代课班级信息列
	
	@Transient
	private List<ClassForTeacher> classForTeacherObj;
	
	private String email; // 邮箱
	private String image;// 头像图片
	private String job; // 职务
	private String mobile;// 手机号
	
	private String ownerSchoolInfo; // 所在学校信息
	
	@Transient
	private OwnerSchoolInfo ownerSchoolInfoObj;
	
	private int sex;// 性别
	private String signature;// 签名
	private String specialSkill; // 专长
	private String studentNo; // 学号
	private String token;
	private String userId;// 用户id
	private String userName;// 用户账号
	private String userType;// 用户账号类型
	
	public String getAddress() {
		return address;
	}
	public String getChildren() {
		return children;
	}
	/**
	 * Parses children only while the cached list is null and StringUtil.isEmpty reports the string
	 * as non-empty. Otherwise it returns the cache, which stays null for an empty string. Later
	 * calls to setChildren do not clear the cache, so a new string is not reparsed until
	 * setChildrenObjs(null) resets it.
	 */
	public List<Children> getChildrenObjs() {
		
		if(childrenObjs==null&&!StringUtil.isEmpty(children)){
			childrenObjs = JSON.parseArray(children, Children.class);
		}
		return childrenObjs;
	}
	public String getClassForStudent() {
		return classForStudent;
	}
	/**
	 * Follows the same lazy pattern as getChildrenObjs, but parseObject reads a single object
	 * rather than a list.
	 */
	public ClassForStudent getClassForStudentObj() {
		
		if(classForStudentObj==null&&!StringUtil.isEmpty(classForStudent)){
			classForStudentObj = JSON.parseObject(classForStudent, ClassForStudent.class);
		}
		
		return classForStudentObj;
	}
	public String getClassForTeacher() {
		return classForTeacher;
	}
	public List<ClassForTeacher> getClassForTeacherObj() {
		
		if(classForTeacherObj==null&&!StringUtil.isEmpty(classForTeacher)){
			classForTeacherObj = JSON.parseArray(classForTeacher, ClassForTeacher.class);
		}
		
		return classForTeacherObj;
	}
	public String getEmail() {
		return email;
	}
	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getJob() {
		return job;
	}
	public String getMobile() {
		return mobile;
	}
	
	public String getOwnerSchoolInfo() {
		return ownerSchoolInfo;
	}
	public OwnerSchoolInfo getOwnerSchoolInfoObj() {
		
		if(ownerSchoolInfoObj==null&&!StringUtil.isEmpty(ownerSchoolInfo)){
			ownerSchoolInfoObj = JSON.parseObject(ownerSchoolInfo, OwnerSchoolInfo.class);
		}
		
		return ownerSchoolInfoObj;
	}
	public int getSex() {
		return sex;
	}
	public String getSignature() {
		return signature;
	}
	public String getSpecialSkill() {
		return specialSkill;
	}
	public String getStudentNo() {
		return studentNo;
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
	public String getUserType() {
		return userType;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setChildren(String children) {
		this.children = children;
	}
	
	/**
	 * Replaces the cached list without updating the children string, so what gets saved comes from
	 * children, not from this list.
	 */
	public void setChildrenObjs(List<Children> childrenObjs) {
		this.childrenObjs = childrenObjs;
	}
	public void setClassForStudent(String classForStudent) {
		this.classForStudent = classForStudent;
	}
	public void setClassForStudentObj(ClassForStudent classForStudentObj) {
		this.classForStudentObj = classForStudentObj;
	}
	public void setClassForTeacher(String classForTeacher) {
		this.classForTeacher = classForTeacher;
	}
	public void setClassForTeacherObj(List<ClassForTeacher> classForTeacherObj) {
		this.classForTeacherObj = classForTeacherObj;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setOwnerSchoolInfo(String ownerSchoolInfo) {
		this.ownerSchoolInfo = ownerSchoolInfo;
	}
	public void setOwnerSchoolInfoObj(OwnerSchoolInfo ownerSchoolInfoObj) {
		this.ownerSchoolInfoObj = ownerSchoolInfoObj;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setSpecialSkill(String specialSkill) {
		this.specialSkill = specialSkill;
	}
	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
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
	public void setUserType(String userType) {
		this.userType = userType;
	}
	
}
