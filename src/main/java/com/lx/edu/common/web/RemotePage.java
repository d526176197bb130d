/*
 * Abstract page handle whose one operation, finish, subclasses must implement.
 */
package com.lx.edu.common.web;

public abstract class RemotePage {
	public abstract void finish();
}
