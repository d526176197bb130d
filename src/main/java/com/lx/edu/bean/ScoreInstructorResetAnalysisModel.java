/*
 * Carries a list of instructor single-subject score items as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

import java.util.List;

public class ScoreInstructorResetAnalysisModel extends BaseClassModel {
    private List<ScoreInstructorSubjScoreItem> obj;

    public List<ScoreInstructorSubjScoreItem> getObj() {
        return obj;
    }

    public void setObj(List<ScoreInstructorSubjScoreItem> obj) {
        this.obj = obj;
    }
}
