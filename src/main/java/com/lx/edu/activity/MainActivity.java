package com.lx.edu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.common.util.FileUtils;
import com.lx.common.util.StringUtils;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.fragment.AppFragment;
import com.lx.edu.fragment.ContactsFragment;
import com.lx.edu.fragment.MessageFragment;
import com.lx.edu.fragment.MyFragment;
import com.lx.edu.chat.core.ChatActions;
import com.lx.edu.chat.core.ChatManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class MainActivity extends BaseActivity {

	int currentTabIndex = 0;
	private Button[] mTabs;
	MessageFragment mainMessageFragment;
	private ContactsFragment mainContactsFragment;
	private AppFragment mainAppFragment;
	private MyFragment mainMyFragment;
	private Fragment[] fragments;
	private static final int INTERVAL = 2000;
	private long mExitTime;
	private NewMessageBroadcastReceiver receiver;
	@ViewInject(R.id.unread_msg_number)
	private TextView unreadLabel;

	public interface KeydownInterface {
		boolean onKeydown();
	}

	/*
	 * 接收新消息广播，刷新未读数
	 */
	class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			intent.getStringExtra("owner");
			String msgId = intent.getStringExtra("msgId");

			if (!StringUtils.isEmpty(ChatManager.getInstance()
					.getMessage(msgId).getMsgID())) {
				updateUnreadLabel();
				if (currentTabIndex == 0 && mainMessageFragment != null) {
					mainMessageFragment.reload();
				}
			}
		}
	}

	private void initReceiverBroadcast() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				ChatActions.getNewMessageAction());
		intentFilter.setPriority(5);
		this.registerReceiver(receiver, intentFilter);
	}

	private void initTab() {
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.tab_1);
		mTabs[1] = (Button) findViewById(R.id.tab_2);
		mTabs[2] = (Button) findViewById(R.id.tab_3);
		mTabs[3] = (Button) findViewById(R.id.tab_4);
		mTabs[currentTabIndex].setSelected(true);
		mainMessageFragment = new MessageFragment();
		mainContactsFragment = new ContactsFragment();
		mainAppFragment = new AppFragment();
		mainMyFragment = new MyFragment();
		fragments = new Fragment[] { mainMessageFragment,
				mainContactsFragment, mainAppFragment, mainMyFragment };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragments[currentTabIndex])
				.show(fragments[currentTabIndex]).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - mExitTime > INTERVAL) {
			Toast.makeText(MainActivity.this, "再按一次返回键,可直接退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			moveTaskToBack(true);
			MobclickAgent.onKillProcess(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		initTab();

		// 创建app目录
		FileUtils.createDirectory(AppContext.getAppDirectory());
		// 目录增加.nomedia文件
		File nomedia = new File(AppContext.getAppDirectory() + "/.nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiverBroadcast();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		unregisterReceiverBroadcast();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initReceiverBroadcast();
		if (currentTabIndex == 0 && mainMessageFragment != null) {
			mainMessageFragment.reload();
		}
		updateUnreadLabel();
		ChatManager.getInstance().refresh();
		if (ChatManager.isLoggedIn()) {
			if (mainMessageFragment != null) {
				mainMessageFragment.setOffline(false);
			}
		} else {
			if (mainMessageFragment != null) {
				mainMessageFragment.setOffline(true);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onTabClicked(View view) {
		int current = Integer.parseInt(view.getTag().toString()) - 1;
		if (currentTabIndex != current) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragments[currentTabIndex]);
			if (!fragments[current].isAdded()) {
				ft.add(R.id.fragment_container, fragments[current]);
			}
			ft.show(fragments[current]).commit();
			mTabs[currentTabIndex].setSelected(false);
			mTabs[current].setSelected(true);
			currentTabIndex = current;
		}
	}

	private void unregisterReceiverBroadcast() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		receiver = null;
	}

	public void updateUnreadLabel() {
		int count = ChatManager.getInstance().getUnreadCount();
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}
}
