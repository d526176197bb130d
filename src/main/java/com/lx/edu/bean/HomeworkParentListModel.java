/*
 * Holds one homework entry as a parent sees it: its images, the homework details and a text body.
 * Each field is stored and returned as given, with no copying or null checks.
 */
package com.lx.edu.bean;

import java.util.List;

public class HomeworkParentListModel {
    private List<CommentImageListModel> imageList;
    private HomeworkInfoModel homeworkInfo;
    private String text;

    public List<CommentImageListModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<CommentImageListModel> imageList) {
        this.imageList = imageList;
    }

    public HomeworkInfoModel getHomeworkInfo() {
        return homeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfoModel homeworkInfo) {
        this.homeworkInfo = homeworkInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
