/*
 * Collects the parameters for a space comment: the content id, the user being replied to and the
 * column type. Values are stored as given, with no checks, and any of them may be null until set.
 */
package com.lx.edu.bean;

import com.lx.edu.comment.common.User;

public class ParamasSpaceCommon {
    private String ContentId;
    private User replyUser;
    private String ColumnType;

    public String getContentId() {
        return ContentId;
    }

    public void setContentId(String contentId) {
        ContentId = contentId;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public String getColumnType() {
        return ColumnType;
    }

    public void setColumnType(String columnType) {
        ColumnType = columnType;
    }
}
