/*
 * Holds one student's result for one exam: exam id and name, full marks, score, and the student's
 * rank and headcount in both class and grade. Every value is stored as given, and no rank or
 * percentage is computed here.
 */
package com.lx.edu.bean;

public class ScoreStudentAnalysisData {

    private String examId;
    private String examName;
    private double fullMarks;
    private double score;
    /**
     * Counts and ranks are doubles rather than ints, so a whole number reads back as a value like
     * 40.0 and needs converting for integer display.
     */
    private double classMemberCount;
    private double gradeRank;
    private double gradeMemberCount;
    /**
     * Pairs with classMemberCount, as gradeRank pairs with gradeMemberCount, for example rank 3 of
     * 40.
     */
    private double classRank;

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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getClassMemberCount() {
        return classMemberCount;
    }

    public void setClassMemberCount(double classMemberCount) {
        this.classMemberCount = classMemberCount;
    }

    public double getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(double gradeRank) {
        this.gradeRank = gradeRank;
    }

    public double getGradeMemberCount() {
        return gradeMemberCount;
    }

    public void setGradeMemberCount(double gradeMemberCount) {
        this.gradeMemberCount = gradeMemberCount;
    }

    public double getClassRank() {
        return classRank;
    }

    public void setClassRank(double classRank) {
        this.classRank = classRank;
    }
}
