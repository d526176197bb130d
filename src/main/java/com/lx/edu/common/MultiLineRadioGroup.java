/*
 * A RadioGroup that places its buttons left to right and starts a new row when the next button
 * will not fit, with 8dp between buttons and between rows. addAll adds one button per string. The
 * constructor installs an internal RadioGroup listener that maps the checked view id back to a
 * child index and passes that index to the position-based OnCheckedChangedListener. setItemChecked
 * checks an item by position without that callback. onMeasure and onLayout apply the same wrap
 * rule, so each child lands where it was measured.
 */
package com.lx.edu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 多行单选组：按钮放不下时自动换行，一次只能选中一个
 */
public class MultiLineRadioGroup extends RadioGroup {

	/** 按钮之间的间距 */
	private int spacing;
	/**
	 * Receives position callbacks. setOnCheckChangedListener replaces it rather than adding to it.
	 */
	private OnCheckedChangedListener mListener;
	/** 当前选中的位置，没有为 -1 */
	private int checkedPosition = -1;
	/** setItemChecked 选中时不回调，只有点按钮才回调 */
	private boolean notifyListener = true;

	/**
	 * 选中变化的回调：position 为按钮位置
	 */
	public interface OnCheckedChangedListener {
		void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked);
	}

	public MultiLineRadioGroup(Context context) {
		this(context, null);
	}

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp is converted to pixels once here; on a screen with density 2 this gives 16px.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		// Goes through super's setter so the id-to-position listener is held inside RadioGroup.
		// Calling setOnCheckedChangeListener on this group later would replace it and stop the
		// position callbacks.
		super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps the old position so that a cleared check can report which item was
				// unchecked; after a clear, checkedId is -1 and matches no child.
				int old = checkedPosition;
				checkedPosition = -1;
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i).getId() == checkedId) {
						checkedPosition = i;
						break;
					}
				}
				// The position is updated before this check, so checkedPosition stays correct even
				// while callbacks are muted by setItemChecked.
				if (mListener == null || !notifyListener) {
					return;
				}
				// A switch from one item to another reports only the new position with true. A
				// callback with false comes only when no item is left checked.
				if (checkedPosition >= 0) {
					mListener.onItemChecked(MultiLineRadioGroup.this, checkedPosition, true);
				} else if (old >= 0) {
					mListener.onItemChecked(MultiLineRadioGroup.this, old, false);
				}
			}
		});
	}

	public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 每个字符串加一个按钮
	 */
	public void addAll(List<String> items) {
		if (items == null) {
			return;
		}
		for (String item : items) {
			RadioButton button = new RadioButton(getContext());
			// Each button needs its own id because the group tracks the checked button by id, and
			// the listener above maps that id back to a position.
			button.setId(View.generateViewId());
			button.setText(item);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// New buttons take the group's current enabled state, so items added after
			// setEnabled(false) are disabled as well.
			button.setEnabled(isEnabled());
			addView(button, new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 选中某个位置的按钮（不回调监听）
	 */
	public void setItemChecked(int position) {
		// Positions out of range, including -1, are ignored, so this method can never clear the
		// check.
		if (position >= 0 && position < getChildCount()) {
			// check() runs the internal listener synchronously, so the flag only mutes this one
			// call. Clicks made later by the user still report.
			notifyListener = false;
			check(getChildAt(position).getId());
			notifyListener = true;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A ViewGroup does not pass its enabled state down to its children, so each button is set
		// here.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// When the parent gives no width limit, maxWidth is MAX_VALUE. Nothing wraps, and children
		// are measured unbounded.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// 放不下就换行
			if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
				totalHeight += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? spacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		totalHeight += lineHeight;
		// With EXACTLY the width is the parent's size. With AT_MOST it is the widest row plus
		// padding, capped at the limit. With UNSPECIFIED it is the widest row plus padding.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows are worked out again here with the same rule as onMeasure, now using the final
		// width and the child sizes from the measure pass.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + spacing + w > maxWidth) {
				y += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			if (x > 0) {
				x += spacing;
			}
			child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
