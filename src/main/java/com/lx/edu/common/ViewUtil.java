/*
 * Shows long and short toasts through one shared Toast object.
 */
package com.lx.edu.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 视图工具类
 * 
 * 
 */
public class ViewUtil {
	/**
	 * Created on the first call with that call's context, then reused: later calls only change its
	 * text and duration, so a new message replaces the shown one instead of queueing. It keeps a
	 * reference to that first context.
	 */
	private static Toast toast = null;

	/**
	 * 显示长时间提示
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            要显示的文本
	 */
	public static void longToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 显示短时间提示
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            要显示的文本
	 */
	public static void shortToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
