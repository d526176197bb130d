/*
 * Carries one instructor history analysis as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class ScoreInstructorHistoryAnalysisModel extends BaseClassModel {

    private ScoreInstructorHistoryAnalysisData obj;

    public ScoreInstructorHistoryAnalysisData getObj() {
        return obj;
    }

    public void setObj(ScoreInstructorHistoryAnalysisData obj) {
        this.obj = obj;
    }
}
