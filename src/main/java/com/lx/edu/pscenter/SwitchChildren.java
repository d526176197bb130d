/*
 * Serializable holder for one child account: display name, user id, avatar URL, class name, class
 * id and school id. It has only plain getters and setters with no checks, so any field may be null
 * until set. In `SwitchChildrenAdapter.init` only the name, user id, avatar URL and class name are
 * filled.
 */
package com.lx.edu.pscenter;

import java.io.Serializable;

/**
 * Being `Serializable` lets an instance travel in an `Intent` extra or a `Bundle`.
 */
public class SwitchChildren implements Serializable{
    private String childrenName;   //名字
    private String childrenUserId; //userId
    private String imageUrl; //头像
    private String childrenClassName;//班级名
    private String childrenClassId;//班级ID
    private String childrenSchoolId;//学校ID

    public String getChildrenClassId() {
        return childrenClassId;
    }

    public void setChildrenClassId(String childrenClassId) {
        this.childrenClassId = childrenClassId;
    }

    public String getChildrenSchoolId() {
        return childrenSchoolId;
    }

    public void setChildrenSchoolId(String childrenSchoolId) {
        this.childrenSchoolId = childrenSchoolId;
    }

    public String getChildrenClassName() {
        return childrenClassName;
    }

    public void setChildrenClassName(String childrenClassName) {
        this.childrenClassName = childrenClassName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getChildrenUserId() {
        return childrenUserId;
    }

    public void setChildrenUserId(String childrenUserId) {
        this.childrenUserId = childrenUserId;
    }

    public String getChildrenName() {

        return childrenName;

    }
    public void setChildrenName(String childrenName) {

        this.childrenName = childrenName;

    }
}
