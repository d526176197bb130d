/*
 * One entry of the like/comment pop-up menu, holding only its title in a public field.
 */
package com.lx.edu.comment.common;

/**
 * 弹出菜单的一项（赞、评论）
 */
public class ActionItem {
	public CharSequence mTitle;

	public ActionItem(CharSequence title) {
		this.mTitle = title;
	}
}
