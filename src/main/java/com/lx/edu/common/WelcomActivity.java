/*
 * Splash screen that compares the installed version with the server's before moving on. If the
 * server reports no change or a newer version, it opens MainActivity after 150 ms and finishes
 * itself. If it reports a version change, it clears the stored login data, turns off push and
 * stays on this screen.
 */
package com.lx.edu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.lx.edu.MainActivity;
import com.lx.edu.R;

public class WelcomActivity extends Activity {

	private Context mContext;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mContext = this;

		setContentView(R.layout.activity_welcome);

		// 检查当前版本
		PackageHelper.getInstance(mContext).setHandler(
				new PackageHelper.VersionHandler());
		PackageHelper.getInstance(mContext).getVersion();
		PackageHelper.getInstance(mContext).getNetVersion(
				new ICheckVersionListener() {
					@Override
					public void onVersionNoChange() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent i = new Intent(WelcomActivity.this, MainActivity.class);
								// SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity in the
								// task and removes the activities above it, rather than stacking a
								// new copy.
								i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							}
						}, 150);
					}

					@Override
					public void onVersionChange() {
						LogoutApp();
					}

					@Override
					public void onNewsVersion() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent i = new Intent(WelcomActivity.this, MainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							}
						}, 150);
					}
				});
	}

	/**
	 * 退出登录：清除用户信息并关闭推送
	 */
	private void LogoutApp() {
		// Removes the five stored session and user keys, then stops push delivery through the push
		// SDK.
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		share.remove("token");
		share.remove("userType");
		share.remove("array");
		share.remove("switchUserId");
		share.remove("userId");

		PushManager.getInstance().turnOffPush(mContext);
	}


}
