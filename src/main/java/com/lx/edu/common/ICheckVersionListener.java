package com.lx.edu.common;

public interface ICheckVersionListener {
	public void onVersionChange();
	public void onVersionNoChange();
	public void onNewsVersion();
}
