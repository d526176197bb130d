/*
 * A ViewPager subclass with only the two standard constructors, so it behaves exactly as ViewPager
 * does.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 动态里的图片翻页
 */
public class SpaceViewPager extends ViewPager {

	public SpaceViewPager(Context context) {
		super(context);
	}

	public SpaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
