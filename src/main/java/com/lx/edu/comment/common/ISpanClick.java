/*
 * The position is the index of the clicked name in the adapter's like list.
 */
package com.lx.edu.comment.common;

/**
 * 点赞名单里点了第几个名字
 */
public interface ISpanClick {

	public void onClick(int position);
}
