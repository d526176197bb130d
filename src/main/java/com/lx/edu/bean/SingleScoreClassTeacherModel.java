/*
 * Carries one class teacher's single-exam score view as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class SingleScoreClassTeacherModel extends BaseClassModel {
    private SingleScoreClassTeacher obj;

    public SingleScoreClassTeacher getObj() {
        return obj;
    }

    public void setObj(SingleScoreClassTeacher obj) {
        this.obj = obj;
    }
}
