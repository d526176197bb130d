/*
 * Response for the class-space column list, adding the columns to BaseClassModel as obj.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 班级空间栏目列表的返回
 */
public class SpaceClassColumnModel extends BaseClassModel {
	private List<SpaceColumnData> obj;

	public List<SpaceColumnData> getObj() {
		return obj;
	}
}
