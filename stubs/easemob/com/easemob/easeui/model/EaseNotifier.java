// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.model;

import android.util.Log;

import com.easemob.chat.EMMessage;

/** New-message notifier: the stand-in shows nothing (no sound, vibration or notification); it logs. */
public class EaseNotifier {
	public void onNewMsg(EMMessage message) {
		Log.d("EaseNotifier", "new message " + message);
	}
}
