package com.lx.edu.common;

public interface ICheckDellListener {
	public void onDataChanged();
}
