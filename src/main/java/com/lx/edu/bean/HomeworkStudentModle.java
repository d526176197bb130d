/*
 * Carries a list of homework students as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

import java.util.List;

public class HomeworkStudentModle extends BaseClassModel {
    private List<HomeworkStudent> obj;

    public List<HomeworkStudent> getObj() {
        return obj;
    }

    public void setObj(List<HomeworkStudent> obj) {
        this.obj = obj;
    }
}
