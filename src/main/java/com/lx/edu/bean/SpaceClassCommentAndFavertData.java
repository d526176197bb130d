/*
 * Holds the comment and praise data for one space item: the two counts, the comment and praise
 * lists, and a comment URL. Each value is stored and returned as given, with no copying or checks.
 */
package com.lx.edu.bean;

import java.util.List;

public class SpaceClassCommentAndFavertData {
    /**
     * Both counts are plain ints with no link to the lists. Replacing a list does not change its
     * count, so praiseCount need not equal the size of praiseList.
     */
    private int praiseCount;
    private int commentCount;
    private List<SpaceCommentListData> commentList;
    private String url;//空间评论URL
    private List<SpacePraiseListData> praiseList;

    public List<SpacePraiseListData> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<SpacePraiseListData> praiseList) {
        this.praiseList = praiseList;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<SpaceCommentListData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<SpaceCommentListData> commentList) {
        this.commentList = commentList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
