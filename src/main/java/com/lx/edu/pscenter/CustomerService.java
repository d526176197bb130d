/*
 * Response wrapper whose obj is the contact list.
 */
package com.lx.edu.pscenter;

import java.util.List;

/**
 * 官方客服列表的返回
 */
public class CustomerService {
	private List<CustomService> obj;

	public List<CustomService> getObj() {
		return obj;
	}

}
