/*
 * Holds the score view of a single exam for a class teacher: the grade and class highest and
 * average scores, the exam type and id, and one score item per student. Each value is stored and
 * returned as given, with no computation.
 */
package com.lx.edu.bean;

import java.util.List;

public class SingleScoreClassTeacher {
    /**
     * The four summary scores are Strings, so comparing or averaging them requires parsing first.
     */
    private String gradeHighestScore;
    private String classHighestScore;
    private String gradeAverScore;
    private String classAverScore;
    private String examType;
    private String examId;
    /**
     * Nothing here ties the class highest and average scores to these items, because the two are
     * set separately.
     */
    private List<StudentScoreItem> studentsScore;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getGradeHighestScore() {
        return gradeHighestScore;
    }

    public void setGradeHighestScore(String gradeHighestScore) {
        this.gradeHighestScore = gradeHighestScore;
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

    public String getClassAverScore() {
        return classAverScore;
    }

    public void setClassAverScore(String classAverScore) {
        this.classAverScore = classAverScore;
    }

    public List<StudentScoreItem> getStudentsScore() {
        return studentsScore;
    }

    public void setStudentsScore(List<StudentScoreItem> studentsScore) {
        this.studentsScore = studentsScore;
    }
}
