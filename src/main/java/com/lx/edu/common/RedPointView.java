package com.lx.edu.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点数字提示：挂在目标视图上，显示未读条数
 */
public class RedPointView extends TextView {

	private View target;
	private GradientDrawable bg;

	public RedPointView(Context context, View target) {
		super(context);
		this.target = target;
		bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setColor(0xFFFF0000);
		setBackgroundDrawable(bg);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		int padding = dip2px(4);
		setPadding(padding, 0, padding, 0);
		setMinWidth(dip2px(16));
		setMinHeight(dip2px(16));
		bg.setCornerRadius(dip2px(8));
		attach();
	}

	/**
	 * 把目标视图换成一个 FrameLayout，目标和红点都放在里面
	 */
	private void attach() {
		if (target == null) {
			return;
		}
		ViewParent parent = target.getParent();
		FrameLayout container;
		if (parent instanceof FrameLayout && ((FrameLayout) parent).getTag() == RedPointView.class) {
			container = (FrameLayout) parent;
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// 目标保留自己的宽高，外层随目标和红点一起包裹
			int width = params.width, height = params.height;
			if (width > 0) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			if (height > 0) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			group.removeView(target);
			container = new FrameLayout(getContext());
			container.setTag(RedPointView.class);
			group.addView(container, index, params);
			container.addView(target, new FrameLayout.LayoutParams(width, height));
		} else {
			return;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		container.addView(this, lp);
	}

	/**
	 * 条数，超过99显示99+
	 */
	public void setContent(int count) {
		setText(count > 99 ? "99+" : String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 字号(sp)
	 */
	public void setSizeContent(int size) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setColorContent(int color) {
		setTextColor(color);
	}

	public void setColorBg(int color) {
		bg.setColor(color);
		invalidate();
	}

	/**
	 * 相对目标左上角的位置(dp)
	 */
	public void setPosition(int x, int y) {
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
			lp.leftMargin = dip2px(x);
			lp.topMargin = dip2px(y);
			setLayoutParams(lp);
		}
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dip2px(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
