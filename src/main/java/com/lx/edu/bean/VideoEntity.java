package com.lx.edu.bean;

/**
 * 此为视频实体类
 */
public class VideoEntity {

	/**
	 * Public fields with no accessors. size is an int, so it cannot hold values above
	 * Integer.MAX_VALUE.
	 */
	public int ID;

	public int duration;//视频时长

	public String filePath;// 文件路径

	public int size;// 文件大小

	public String title;// 文件标题
}
