/*
 * Carries one SingleScoreTeacher object as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class SingleScoreTeacherModle extends BaseClassModel {
    private SingleScoreTeacher obj;

    public SingleScoreTeacher getObj() {
        return obj;
    }

    public void setObj(SingleScoreTeacher obj) {
        this.obj = obj;
    }
}
