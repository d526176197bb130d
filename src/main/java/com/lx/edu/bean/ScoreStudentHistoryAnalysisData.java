/*
 * Holds a student's score summary for the current exam, plus a list of earlier exam results. The
 * summary sets the student's score and ranks beside the class and grade averages and highest
 * scores. scoreHistory reuses ScoreStudentAnalysisData, one entry per exam. Values are stored as
 * given, with no computation.
 */
package com.lx.edu.bean;

import java.util.List;

public class ScoreStudentHistoryAnalysisData {

    private double fullMarks;
    /**
     * The score, ranks, averages and highest scores are Strings here, while
     * ScoreStudentAnalysisData holds the same kinds of values as doubles. Moving data between the
     * two needs parsing or formatting.
     */
    private String score;
    private String classRank;
    private String gradeRank;
    private String classAverScore;
    private String classHighestScore;
    private String gradeAverScore;
    private String gradeHighestScore;
    /**
     * Entries keep the order the setter received, and this class neither sorts nor filters them.
     */
    private List<ScoreStudentAnalysisData> scoreHistory;

    public double getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(double fullMarks) {
        this.fullMarks = fullMarks;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClassRank() {
        return classRank;
    }

    public void setClassRank(String classRank) {
        this.classRank = classRank;
    }

    public String getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(String gradeRank) {
        this.gradeRank = gradeRank;
    }

    public String getClassAverScore() {
        return classAverScore;
    }

    public void setClassAverScore(String classAverScore) {
        this.classAverScore = classAverScore;
    }

    public String getClassHighestScore() {
        return classHighestScore;
    }

    public void setClassHighestScore(String classHighestScore) {
        this.classHighestScore = classHighestScore;
    }

    public String getGradeAverScore() {
        return gradeAverScore;
    }

    public void setGradeAverScore(String gradeAverScore) {
        this.gradeAverScore = gradeAverScore;
    }

    public String getGradeHighestScore() {
        return gradeHighestScore;
    }

    public void setGradeHighestScore(String gradeHighestScore) {
        this.gradeHighestScore = gradeHighestScore;
    }

    public List<ScoreStudentAnalysisData> getScoreHistory() {
        return scoreHistory;
    }

    public void setScoreHistory(List<ScoreStudentAnalysisData> scoreHistory) {
        this.scoreHistory = scoreHistory;
    }
}
