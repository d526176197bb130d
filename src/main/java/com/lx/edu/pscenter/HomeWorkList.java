/*
 * Response wrapper whose obj is the homework list.
 */
package com.lx.edu.pscenter;

import java.util.List;

/**
 * 家长作业列表返回数据
 */
public class HomeWorkList {
	private List<HomeworkInfo> obj;

	public List<HomeworkInfo> getObj() {
		return obj;
	}

}
