/*
 * Carries a list of homework feedback entries as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

import java.util.List;

public class HomeworkFeedbackModle extends BaseClassModel {
    private List<HomeworkFeedbackInfo> obj;

    public List<HomeworkFeedbackInfo> getObj() {
        return obj;
    }

    public void setObj(List<HomeworkFeedbackInfo> obj) {
        this.obj = obj;
    }
}
