/*
 * Holds one reply: the replier's name and portrait, the attached images and the reply text. The
 * setters store values as given and the getters return them unchanged, so the image list returned
 * is the same instance that was set.
 */
package com.lx.edu.bean;

import java.util.List;

public class HomeworkReplyListModel {
    private String portrait;
    private String replyName;
    private List<CommentImageListModel> imageList;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<CommentImageListModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<CommentImageListModel> imageList) {
        this.imageList = imageList;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
