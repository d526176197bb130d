/*
 * Carries one student's history analysis as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class ScoreStudentHistoryAnalysisModel extends BaseClassModel {

    private ScoreStudentHistoryAnalysisData obj;

    public ScoreStudentHistoryAnalysisData getObj() {
        return obj;
    }

    public void setObj(ScoreStudentHistoryAnalysisData obj) {
        this.obj = obj;
    }
}
