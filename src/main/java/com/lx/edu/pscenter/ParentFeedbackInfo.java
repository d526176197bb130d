/*
 * Plain holder for one parent's feedback entry: an account, a nickname, an idMark, an image URL
 * and an integer feedStatus. The constructor fills all five fields at once, and each field has a
 * matching getter and setter. Nothing is validated, so nulls and any int status pass through
 * unchanged.
 */
package com.lx.edu.pscenter;

/**
 * 家长反馈的信息
 */
public class ParentFeedbackInfo {

    private String account;
    private String nickName;
    private String idMark;
    private String imageUrl;
    private int feedStatus;

    public ParentFeedbackInfo(String account, String nickName, String idMark, String imageUrl, int feedStatus) {
        this.account = account;
        this.nickName = nickName;
        this.idMark = idMark;
        this.imageUrl = imageUrl;
        this.feedStatus = feedStatus;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIdMark() {
        return idMark;
    }

    public void setIdMark(String idMark) {
        this.idMark = idMark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFeedStatus() {
        return feedStatus;
    }

    public void setFeedStatus(int feedStatus) {
        this.feedStatus = feedStatus;
    }
}
