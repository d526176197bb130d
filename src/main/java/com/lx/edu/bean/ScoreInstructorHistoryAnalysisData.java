/*
 * Holds one history analysis result for an instructor: default pass and excellent scores, a total
 * count, full marks, an exam id, per-exam single-subject scores and score ranges. It has the same
 * shape as the headmaster analysis, except that its history list holds
 * ScoreInstructorSubjScoreItem entries. Values are stored as given, with no derivation or checks.
 */
package com.lx.edu.bean;

import java.util.List;

public class ScoreInstructorHistoryAnalysisData {

    /**
     * The thresholds are ints while fullMarks is a double, so a fractional threshold cannot be
     * stored.
     */
    private int defaultPassScore;
    private int defaultExcellentScore;
    /**
     * A count kept as a double, so a fractional value passes through unchanged.
     */
    private double totalCount;
    private double fullMarks;
    private String examId;
    private List<ScoreInstructorSubjScoreItem> singleSubjScoreList;
    private List<ScoreInstructorRange> scoreRangeList;

    public int getDefaultPassScore() {
        return defaultPassScore;
    }

    public void setDefaultPassScore(int defaultPassScore) {
        this.defaultPassScore = defaultPassScore;
    }

    public int getDefaultExcellentScore() {
        return defaultExcellentScore;
    }

    public void setDefaultExcellentScore(int defaultExcellentScore) {
        this.defaultExcellentScore = defaultExcellentScore;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public double getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(double fullMarks) {
        this.fullMarks = fullMarks;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public List<ScoreInstructorSubjScoreItem> getSingleSubjScoreList() {
        return singleSubjScoreList;
    }

    public void setSingleSubjScoreList(List<ScoreInstructorSubjScoreItem> singleSubjScoreList) {
        this.singleSubjScoreList = singleSubjScoreList;
    }

    public List<ScoreInstructorRange> getScoreRangeList() {
        return scoreRangeList;
    }

    public void setScoreRangeList(List<ScoreInstructorRange> scoreRangeList) {
        this.scoreRangeList = scoreRangeList;
    }
}
