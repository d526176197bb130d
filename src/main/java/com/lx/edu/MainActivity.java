/*
 * Main screen with four bottom tabs. onCreate sends users with no stored token to LoginActivity
 * and finishes. Otherwise it sets the router, builds the tabs from three parallel arrays, logs in
 * to the chat server and registers a broadcast receiver. The receiver either shows the
 * signed-in-elsewhere dialog, which logs out, or refreshes the unread badge on the message tab.
 * mTabHost stays null on the early-exit path, and later callbacks use that to skip their work.
 */
package com.lx.edu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.fragment.ContactsMainFragment;
import com.lx.edu.fragment.DiscoverFragment;
import com.lx.edu.fragment.MessageFragment;
import com.lx.edu.fragment.PersonalFragment;

/**
 * 主界面：底部的标签页，登录检查，聊天服务器登录
 */
public class MainActivity extends FragmentActivity {

	private Context mContext;
	private SharedPreferencesUtil share;
	private FragmentTabHost mTabHost;
	private long exitTime = 0;

	/** 标签页：页面、名称、图标 */
	private Class<?>[] fragments = { MessageFragment.class, ContactsMainFragment.class, DiscoverFragment.class,
			PersonalFragment.class };
	/**
	 * tabNames and tabImages are indexed in step with fragments, so all three arrays must keep the
	 * same length and order.
	 */
	private int[] tabNames = { R.string.tab_message, R.string.tab_contacts, R.string.tab_discover, R.string.tab_personal };
	private int[] tabImages = { R.drawable.tab_message, R.drawable.tab_contacts, R.drawable.tab_discover,
			R.drawable.tab_personal };
	/**
	 * Holds each inflated tab indicator so updateNewsCount can find its badge later.
	 */
	private View[] tabViews = new View[fragments.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		share = new SharedPreferencesUtil(mContext);
		// The activity finishes before setContentView, so mTabHost is never assigned on this path.
		if (TextUtils.isEmpty(share.getString("token", ""))) {
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
			return;
		}
		UrlUtis.setRouter(share.getString("router", ""));
		setContentView(R.layout.main);
		ActivityCollector.getInstance().addActivity(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragments.length; i++) {
			tabViews[i] = getTabItemView(i);
			// The tab tag is the localized tab name; onBackPressed looks up the discover fragment
			// by the same string.
			mTabHost.addTab(mTabHost.newTabSpec(getString(tabNames[i])).setIndicator(tabViews[i]), fragments[i], null);
		}

		LxChatManager.getInstance(getApplicationContext()).loginIMServer(new Handler());

		IntentFilter filter = new IntentFilter();
		filter.addAction("loginbroadcastreceiver");
		filter.addAction("com.lx.edu.news");
		filter.addAction("com.lx.edu.news.read");
		// Only senders holding Constant.PERMISSION_MESSAGE_BROADCAST can deliver these three
		// actions.
		registerReceiver(receiver, filter, Constant.PERMISSION_MESSAGE_BROADCAST, null);
	}

	private View getTabItemView(int index) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_view, null);
		((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabImages[index]);
		((TextView) view.findViewById(R.id.textview)).setText(tabNames[index]);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mTabHost is null when onCreate exited early for login, in which case there are no tab
		// views to update.
		if (mTabHost != null) {
			updateNewsCount();
		}
	}

	/** 消息标签上显示未读消息总数 */
	private void updateNewsCount() {
		for (int i = 0; i < tabNames.length; i++) {
			if (tabNames[i] == R.string.tab_message) {
				// The count is stored per user under the userId followed by "totalNewMessages";
				// for example, userId "42" reads key "42totalNewMessages".
				int count = PreferenceUtil.readInt(mContext, share.getString("userId", "") + "totalNewMessages");
				TextView badge = (TextView) tabViews[i].findViewById(R.id.my_newsInfo);
				badge.setText(String.valueOf(count));
				// A count of zero or less hides the badge.
				badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("loginbroadcastreceiver".equals(intent.getAction())) {
				showConflictDialog();
			} else {
				// Both news actions just re-read the stored count.
				updateNewsCount();
			}
		}
	};

	/** 帐号在其他设备登录 */
	private void showConflictDialog() {
		// Logs out before the dialog appears, so the session is cleared even if OK is never
		// tapped; the dialog can't be dismissed any other way.
		logout(mContext);
		new AlertDialog.Builder(mContext).setTitle(R.string.connect_conflict)
				.setMessage(R.string.chat_login_other_device).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(mContext, LoginActivity.class));
						finish();
					}
				}).show();
	}

	/** 退出登录：清除用户信息，关闭推送，退出聊天服务器 */
	public static void logout(Context context) {
		SharedPreferencesUtil share = new SharedPreferencesUtil(context);
		// Session keys are removed first; push is then turned off and the chat client logs out and
		// is marked as not logged in.
		share.remove("token");
		share.remove("userType");
		share.remove("array");
		share.remove("switchUserId");
		share.remove("userId");
		PushManager.getInstance().turnOffPush(context);
		LxChatManager.getInstance(context.getApplicationContext()).logout(true, null);
		LxChatManager.getInstance(context.getApplicationContext()).onLogin(false);
	}

	@Override
	public void onBackPressed() {
		DiscoverFragment discover = (DiscoverFragment) getSupportFragmentManager()
				.findFragmentByTag(getString(R.string.tab_discover));
		// The visible discover tab gets the back press first; a true result means it handled the
		// press.
		if (discover != null && discover.isVisible() && discover.onBackPressed()) {
			return;
		}
		// A second press within 2000 ms exits. For example, presses at 0 and 1500 ms finish, while
		// presses at 0 and 2500 ms each show the toast.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ViewUtil.shortToast(mContext, getString(R.string.exit_again));
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver and the collector entry exist only when onCreate got past the login check.
		if (mTabHost != null) {
			unregisterReceiver(receiver);
			ActivityCollector.getInstance().removeActivity(this);
		}
		super.onDestroy();
	}
}
