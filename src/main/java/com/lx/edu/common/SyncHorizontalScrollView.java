/*
 * Copies its horizontal scroll position onto one other view given through setScrollView, leaving
 * that view's vertical offset as it is. Two instances pointed at each other stay in step in both
 * directions.
 */
package com.lx.edu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 可同步滑动的水平滚动条：滑动时让另一个（setScrollView 给的）滚到同一位置，
 * 用于成绩表的表头和内容一起左右滑动
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View mView;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置要一起滑动的控件
	 */
	public void setScrollView(View view) {
		// Passing null stops the syncing; only one partner is kept, and a later call replaces it.
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 两个互相引用时，对方滚到同一位置后不会再回调（位置没变）
		if (mView != null && mView.getScrollX() != l) {
			mView.scrollTo(l, mView.getScrollY());
		}
	}

}
