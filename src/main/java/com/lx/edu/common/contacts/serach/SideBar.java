/*
 * Draws the letters of b top to bottom in equal slots and maps each touch's vertical position to a
 * slot. dispatchTouchEvent consumes every event. While a finger is down it shows a background, and
 * whenever the slot changes it calls the listener and shows the letter in the optional TextView
 * given to setTextView. On up or cancel it clears the selection and hides that TextView. onDraw
 * reads choose to highlight the selected letter, so each change to choose is followed by
 * invalidate.
 */
package com.lx.edu.common.contacts.serach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lx.edu.R;

/**
 * 通讯录右侧的字母索引条：按住或滑过某个字母时回调该字母，并在中间的提示框里显示它
 */
public class SideBar extends View {

	/** 索引的字母，"#" 在最前，与列表的排序一致 */
	public static String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	/** 触摸字母变化的监听 */
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的字母下标，-1 为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	/** 显示当前字母的提示框 */
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 每个字母占的高度
		int singleHeight = height / b.length;

		for (int i = 0; i < b.length; i++) {
			paint.setColor(getResources().getColor(R.color.text_gray));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.sidebar_text_size));
			// 选中的字母
			if (i == choose) {
				paint.setColor(getResources().getColor(R.color.title_color));
				paint.setFakeBoldText(true);
			}
			// 字母居中
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of slot i: with a height of 540, singleHeight is 540
			// / 27 = 20, so "A" (i = 1) has its baseline at y 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// Clearing the paint drops the bold and highlight colour of a selected letter; the
			// loop sets every attribute again for the next letter.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// 按下位置对应的字母下标
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Resetting to -1 lets the next press on the same letter fire the listener again.
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// The listener fires only when the slot changes, so sliding within one letter calls it
			// once; the range check drops touches that map above or below the bar.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true for every action keeps the whole gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 触摸的字母变化时的回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
