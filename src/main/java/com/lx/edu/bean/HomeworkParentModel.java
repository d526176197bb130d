/*
 * Adds the obj payload, a HomeworkParentObjModel, to the success flag and message from
 * BaseClassModel.
 */
package com.lx.edu.bean;

/**
 * 学生最近作业接口的返回：作业列表和老师点评
 */
public class HomeworkParentModel extends BaseClassModel {
	private HomeworkParentObjModel obj;

	public HomeworkParentObjModel getObj() {
		return obj;
	}

}
