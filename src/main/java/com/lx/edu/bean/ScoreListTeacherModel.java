/*
 * Carries one teacher score list as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class ScoreListTeacherModel extends BaseClassModel {
    private ScoreListTeacher obj;

    public ScoreListTeacher getObj() {
        return obj;
    }

    public void setObj(ScoreListTeacher obj) {
        this.obj = obj;
    }
}
