/*
 * Has a single callback with no arguments, so it carries no result and no error.
 */
package com.lx.edu.comment.common;

/**
 * 点赞、评论请求成功的回调
 */
public interface IDataRequestListener {

	public void loadSuccess();
}
