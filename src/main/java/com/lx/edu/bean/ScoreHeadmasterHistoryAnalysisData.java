/*
 * Holds one history analysis result for a headmaster: default pass and excellent scores, a total
 * count, full marks, an exam id, a score history list and a list of score ranges. The getters and
 * setters store each value as given. Nothing here derives ratios or checks that the thresholds lie
 * within full marks.
 */
package com.lx.edu.bean;

import java.util.List;

public class ScoreHeadmasterHistoryAnalysisData {

    /**
     * The thresholds are ints while fullMarks is a double, so a fractional threshold cannot be
     * stored.
     */
    private int defaultPassScore;
    private int defaultExcellentScore;
    /**
     * A count held as a double, so it can carry a fractional part if one is supplied.
     */
    private double totalCount;
    private double fullMarks;
    private String examId;
    private List<ScoreHeadmasterSubjScoreItem> scoreHistory;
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

    public List<ScoreInstructorRange> getScoreRangeList() {
        return scoreRangeList;
    }

    public void setScoreRangeList(List<ScoreInstructorRange> scoreRangeList) {
        this.scoreRangeList = scoreRangeList;
    }

    public List<ScoreHeadmasterSubjScoreItem> getScoreHistory() {
        return scoreHistory;
    }

    public void setScoreHistory(List<ScoreHeadmasterSubjScoreItem> scoreHistory) {
        this.scoreHistory = scoreHistory;
    }
}
