/*
 * Holds the figures for one exam in a single subject: exam id and name, full marks, average score,
 * and excellent and pass ratios. The setters replace values as given, and nothing here computes
 * the ratios.
 */
package com.lx.edu.bean;

public class ScoreInstructorSubjScoreItem {

    /**
     * Both strings start with fixed non-null values, so an item whose exam fields are never set
     * returns these values rather than null.
     */
    private String examId = "12";
    private String examName = "难考";
    private double fullMarks;
    private double averScore;
    private double excellentRatio;
    private double passRatio;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public double getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(double fullMarks) {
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
