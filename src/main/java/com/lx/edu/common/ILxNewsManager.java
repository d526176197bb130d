package com.lx.edu.common;

/**
 * 新闻管理
 */
public interface ILxNewsManager {

	// 收藏
	public void onCollect();

	// 刷新
	public void onFresh();

	// 位置
	public void onLocation();
}
