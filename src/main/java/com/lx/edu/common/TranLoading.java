/*
 * A loading dialog in the TranDialog style that a touch outside its window does not dismiss.
 */
package com.lx.edu.common;

import android.app.Dialog;
import android.content.Context;

import com.lx.edu.R;

/**
 * 半透明的加载提示框
 */
public class TranLoading extends Dialog {

	public TranLoading(Context context) {
		super(context, R.style.TranDialog);
		setContentView(R.layout.dialog_tran_loading);
		setCanceledOnTouchOutside(false);
	}
}
