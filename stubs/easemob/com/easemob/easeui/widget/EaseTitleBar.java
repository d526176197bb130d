// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar built in code: a back button on the left, the title in the middle, one button on the right. */
public class EaseTitleBar extends LinearLayout {
	private final Button leftLayout;
	private final TextView titleView;
	private final Button rightLayout;

	public EaseTitleBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0x2a, 0x8c, 0xe8));
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		setMinimumHeight(height);

		leftLayout = barButton(context, "返回");
		addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightLayout = barButton(context, "");
		addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
	}

	private static Button barButton(Context context, String text) {
		Button b = new Button(context);
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(Color.TRANSPARENT);
		return b;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public CharSequence getTitle() {
		return titleView.getText();
	}

	public void setLeftLayoutClickListener(OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	public void setRightLayoutClickListener(OnClickListener listener) {
		rightLayout.setOnClickListener(listener);
	}

	/** The right button's label (the stand-in has no icons). */
	public void setRightText(String text) {
		rightLayout.setText(text);
	}
}
