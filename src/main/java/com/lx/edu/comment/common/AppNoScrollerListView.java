/*
 * A ListView for nesting inside another list's row. It sizes itself to show every item at once
 * instead of scrolling.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表条目里的 ListView：按全部条目的高度展开，不自己滚动
 */
public class AppNoScrollerListView extends ListView {

	public AppNoScrollerListView(Context context) {
		super(context);
	}

	public AppNoScrollerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppNoScrollerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge limit lets the list measure all of its rows. Shifting right
		// by two keeps the value inside the bits MeasureSpec uses for size, because the top two
		// bits of the int hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
