/*
 * Carries one headmaster history analysis as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class ScoreHeadmasterHistoryAnalysisModel extends BaseClassModel {

    private ScoreHeadmasterHistoryAnalysisData obj;

    public ScoreHeadmasterHistoryAnalysisData getObj() {
        return obj;
    }

    public void setObj(ScoreHeadmasterHistoryAnalysisData obj) {
        this.obj = obj;
    }
}
