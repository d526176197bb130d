/*
 * A PopupWindow that adds nothing beyond its constructor; it only declares the callback type that
 * reports a chosen ActionItem and its position.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 动态的赞、评论弹出菜单
 */
public class SnsPopupWindow extends PopupWindow {

	public SnsPopupWindow(Context context) {
		super(context);
	}

	public interface OnItemClickListener {
		public void onItemClick(ActionItem item, int position);
	}
}
