package com.lx.edu.bean;

/**
 * 班级空间的一个栏目
 */
public class SpaceColumnData {
	private String id;		// 栏目id
	private String name;	// 栏目名称
	private String logo;	// 栏目图标地址
	/**
	 * 栏目类型：1 相册视频，2 优秀作业，3 班级成员，4 荣誉墙，5 课程表，6 菜谱，7、8 专栏
	 */
	private String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getType() {
		return type;
	}
}
