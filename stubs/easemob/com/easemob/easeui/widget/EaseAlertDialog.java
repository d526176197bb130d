// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog built in code: an optional title, the message, 取消 (when asked for) and 确定. */
public class EaseAlertDialog extends Dialog {
	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}

	private final String title;
	private final String msg;
	private final Bundle bundle;
	private final AlertDialogUser user;
	private final boolean showCancel;

	/** title and bundle may be null; user gets the answer (false for 取消 and for the back key). */
	public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user, boolean showCancel) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.bundle = bundle;
		this.user = user;
		this.showCancel = showCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Context c = getContext();
		int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, c.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(p, p, p, p);
		root.setBackgroundColor(Color.WHITE);
		if (title != null) {
			TextView t = new TextView(c);
			t.setText(title);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t.setTextColor(Color.BLACK);
			root.addView(t);
		}
		TextView m = new TextView(c);
		m.setText(msg);
		m.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		m.setTextColor(Color.DKGRAY);
		m.setPadding(0, p / 2, 0, p);
		root.addView(m);
		LinearLayout buttons = new LinearLayout(c);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		if (showCancel) {
			Button cancel = new Button(c);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					answer(false);
				}
			});
			buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		Button ok = new Button(c);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				answer(true);
			}
		});
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		answer(false);
	}

	private void answer(boolean confirmed) {
		dismiss();
		if (user != null) user.onResult(confirmed, bundle);
	}
}
