/*
 * Carries two counts, dbcount and dycount, kept as strings exactly as set, with no parsing or
 * validation.
 */
package com.lx.edu.bean;

public class TransactionCounts {
	private String dbcount;
	private String dycount;
	public String getDbcount() {
		return dbcount;
	}
	public String getDycount() {
		return dycount;
	}
	public void setDbcount(String dbcount) {
		this.dbcount = dbcount;
	}
	public void setDycount(String dycount) {
		this.dycount = dycount;
	}
	
	
}
