/*
 * Base screen that adds shared behavior to every subclass. Each instance registers with
 * ActivityCollector in onCreate and unregisters on close or destroy. onPause records the exit
 * time, and onResume compares it with the current time to send the user back to login after a long
 * absence; both also report the page to the analytics agent. A touch outside the focused view and
 * outside any views added by putNotHideViewId hides the soft keyboard. A counted progress dialog
 * and a reused toast handle loading and messages.
 */
package com.lx.edu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lx.common.util.DateFormatUtils;
import com.lx.common.util.LogUtils;
import com.lx.edu.AppContext;
import com.lx.edu.LoginActivity;
import com.lx.edu.MainActivity;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.WelcomActivity;
import com.lx.edu.bean.LoginUser;
import com.lx.edu.bean.UserObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 基本的Activity
 * 
 * 
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Log标签
	 * 
	 * <pre>
	 * 使用方法：使用getClass().getSimpleName()，表明标签只具有局部作用域，
	 * 如在MainActivity中定义，则名称为MainActivity
	 * （TAG放在哪个类中，在log中就显示这个类的类名）
	 * </pre>
	 */
	protected final String TAG = getClass().getSimpleName();

	/**
	 * 吐丝
	 */
	private Toast toast;


	/**
	 * 加载框
	 */
	private ProgressDialog progressDialog;


	UserObj userObj;

	LoginUser userInfo;

	/**
	 * Number of successful showProgressBar calls not yet matched by hideProgressBar; the dialog
	 * closes when this reaches zero.
	 */
	private int progressDialogCount = 0;

	/**
	 * Views whose area, besides the focused view, keeps the keyboard open when tapped; filled by
	 * putNotHideViewId.
	 */
	protected List<View> notHideInput = new ArrayList<View>();
	
	
	private LayoutInflater inflater;
	
	protected LayoutInflater getInflater() {
		if(inflater == null) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}
	
	public String getTempPath() {
		return AppContext.getStoragePath("/Temporary/");
	}

	public void closeSelf(View v) {
		closeSelf();
	}

	public void closeSelf() {
		ActivityCollector.getInstance().removeActivity(this);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;

		// On a press, flags[0] is for the focused view and the rest are for the registered views,
		// each true when the touch lies outside that view. The keyboard hides only when all of
		// them are true. Example: a focused field plus one registered button, tapped outside both,
		// gives [true, true]. A null focused view yields false, so v is never null when its token
		// is read.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			Boolean[] flags = new Boolean[notHideInput.size() + 1];
			flags[0] = isShouldHideInput(v, ev);
			for (int i = 0; i < notHideInput.size(); i++) {
				flags[i + 1] = isShouldHideInput(notHideInput.get(i), ev);
			}

			int flg = 0;
			for (int i = 0; i < flags.length; i++) {
				if (flags[i] == true) {
					flg++;
				}
			}

			if (flg == flags.length) {
				hideSoftInput(v.getWindowToken());
			} else {
				try {
					result = super.dispatchTouchEvent(ev);
				} catch(IllegalArgumentException e) {
		             e.printStackTrace();
		             
		             System.out.println("BaseActivity=====报错==========");
		         }
				return result;
			}
		}
		 // Reached for other actions and after the keyboard is hidden, so the touch is still
		 // delivered.
		 try {
             result = super.dispatchTouchEvent(ev);
         } catch(IllegalArgumentException e) {
             e.printStackTrace();

             System.out.println("BaseActivity=====报错==========");
         }
		return result;
	}

	public void hideKeyboard() {
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				hideSoftInput(getCurrentFocus().getWindowToken());
			}
		}
	}

	/**
	 * Example: two loads show the dialog and the count is 2; the first hide leaves it open at 1,
	 * and the second closes it at 0.
	 */
	public void hideProgressBar() {
		progressDialogCount--;

		if (progressDialogCount <= 0) {
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Closes the dialog regardless of pending shows and resets the count.
	 */
	public void hideProgressBarAtOnce() {
		progressDialogCount = 0;

		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Uses window coordinates, and the strict comparisons count a touch on an edge as outside.
	 * Example: left 100 and width 200 give right 300, so x 150 is inside and x 300 is outside.
	 */
	protected boolean isShouldHideInput(View v, MotionEvent event) {
		boolean result = false;
		if (v != null) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击位置如果是EditText的区域，忽略它，不收起键盘。
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeSelf();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		new SharedPreferencesUtil(this).putLong("ExitTime", new Date().getTime());
		
		MobclickAgent.onPageEnd(TAG);//友盟统计页面
		MobclickAgent.onPause(this);//友盟统计Activity
	}

	@Override
	protected void onResume() {
		// An ExitTime of 0 means no exit time is pending, so the timeout check is skipped.
		long lastDate = new SharedPreferencesUtil(this).getLong("ExitTime", 0L);
		Date dtLast = new Date(lastDate);
		Date dtAdmin = new Date();
		// The splash and the main screen of the main version are no BaseActivity, so no screen
		// here is exempt; the comparison goes through Class<?> to compile.
		Class<?> screen = getClass();
		if ((screen != WelcomActivity.class)
				&& (screen != MainActivity.class) && (lastDate != 0L)) {
			// 10 * 60 * 1000 = 600000 ms. A longer gap, or an exit time later than now, opens the
			// login screen; otherwise the stored time is cleared.
			if (((dtAdmin.getTime() - dtLast.getTime() > (10 * 60 * 1000)) || (dtLast
					.getTime() - dtAdmin.getTime()) > 0)) {// 如果当前时间与退出时间超过10分钟
															// 则退出重新登录
				LogUtils.print("nowDate",
						DateFormatUtils.format(dtAdmin));
				LogUtils.print("lastDate", DateFormatUtils.format(dtLast));
				// A new task that clears the old one finishes every open screen.
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				new SharedPreferencesUtil(this).putLong("ExitTime", 0L);
			}
		} else {
			new SharedPreferencesUtil(this).putLong("ExitTime", 0L);
		}

		super.onResume();
		
		MobclickAgent.onPageStart(TAG);//统计页面
		MobclickAgent.onResume(this);//统计时长
	}

	protected void putNotHideViewId(View v) {
		notHideInput.add(v);
	}

	public void showProgressBar() {
		showProgressBar("正在加载数据,请稍后.");
	}

	/**
	 * The dialog is built once per activity and reused. The count rises only if show succeeds, so
	 * a failed show needs no matching hide.
	 */
	public void showProgressBar(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		try {
			progressDialog.show();
			progressDialogCount++;
		} catch (Exception e) {
		}
	}

	/**
	 * One toast is reused, so a new message replaces the text of the last one.
	 */
	public void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(message);
		toast.show();
	}

}
