/*
 * Shows a dialog with the alert style and the view_alertdialog layout, with a title, a message and
 * up to two buttons. Callers construct it, call builder() to look up those views, chain the
 * setters, then call show(). builder() must run before any setter, because the setters use the
 * view fields it fills. Both buttons start hidden, and a click on a shown button runs its listener
 * and then dismisses the dialog.
 */
package com.lx.edu.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lx.edu.R;

/**
 * 提示框：标题、内容、确定与取消按钮
 */
public class LxEduAlertDialog {

	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public LxEduAlertDialog(Context context) {
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.view_alertdialog);
	}

	public LxEduAlertDialog builder() {
		txt_title = (TextView) dialog.findViewById(R.id.txt_title);
		txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
		btn_neg = (Button) dialog.findViewById(R.id.btn_neg);
		btn_pos = (Button) dialog.findViewById(R.id.btn_pos);
		// A button stays hidden unless its setter runs, so a dialog built with no button setter
		// shows neither button.
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		return this;
	}

	public LxEduAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public LxEduAlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public LxEduAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	public LxEduAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	/**
	 * Both button setters use this. It makes the button visible and wraps the listener so the
	 * dialog closes after the listener runs, even when the listener is null.
	 */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
