/*
 * Carries a list of headmaster reset items as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

import java.util.List;

public class ScoreHeadmasterResetAnalysisModel extends BaseClassModel {
    private List<ScoreHeadmasterResetItem> obj;

    public List<ScoreHeadmasterResetItem> getObj() {
        return obj;
    }

    public void setObj(List<ScoreHeadmasterResetItem> obj) {
        this.obj = obj;
    }
}
