/*
 * Holds summary figures for one subject: subject name and id, full marks, average score, and
 * excellent and pass ratios. Values are stored as given, and nothing here computes the ratios from
 * scores.
 */
package com.lx.edu.bean;

public class ScoreHeadmasterSubList_bak {
    private String subjectName;
    private String subjectId;
    /**
     * Full marks are a String here while the average and ratios are doubles, so the value must be
     * parsed before any arithmetic.
     */
    private String fullMarks;
    private double averScore;
    private double excellentRatio;
    private double passRatio;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(String fullMarks) {
        this.fullMarks = fullMarks;
    }

    public double getAverScore() {
        return averScore;
    }

    public void setAverScore(double averScore) {
        this.averScore = averScore;
    }

    public double getExcellentRatio() {
        return excellentRatio;
    }

    public void setExcellentRatio(double excellentRatio) {
        this.excellentRatio = excellentRatio;
    }

    public double getPassRatio() {
        return passRatio;
    }

    public void setPassRatio(double passRatio) {
        this.passRatio = passRatio;
    }
}
