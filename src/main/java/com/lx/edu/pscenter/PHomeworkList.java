/*
 * Groups of homework rows, one group for each date.
 */
package com.lx.edu.pscenter;

import java.util.List;

/**
 * 家长作业列表（旧版）：按日期分组
 */
public class PHomeworkList {
	private List<PListInfo> listInfos;	// 日期分组

	public List<PListInfo> getListInfos() {
		return listInfos;
	}

}
