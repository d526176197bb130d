/*
 * Pairs the homework list with its comment list for the parent view. The two lists are
 * independent, and nothing here links a comment to a particular homework entry.
 */
package com.lx.edu.bean;

import java.util.List;

public class HomeworkParentObjModel {
    private List<HomeworkParentListModel> homeworkList;
    private List<HomeWorkParentCommentModel> commentList;

    public List<HomeworkParentListModel> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(List<HomeworkParentListModel> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public List<HomeWorkParentCommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<HomeWorkParentCommentModel> commentList) {
        this.commentList = commentList;
    }
}
