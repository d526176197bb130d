/*
 * Response for the class-space home header, carrying its background pictures in obj.
 */
package com.lx.edu.bean;

/**
 * 班级空间首页头部的返回
 */
public class SpaceClassMainModel extends BaseClassModel {
	private SpaceClassMainObj obj;

	public SpaceClassMainObj getObj() {
		return obj;
	}
}
