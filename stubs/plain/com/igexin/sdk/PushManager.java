// Stand-in for the Getui push SDK, which no registry serves: it hands out a client id and keeps the on/off state; no push service runs here.
package com.igexin.sdk;

import java.util.UUID;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private String clientId = "";
	private boolean pushOn;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId.isEmpty()) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		pushOn = true;
	}

	public synchronized String getClientid(Context context) {
		return clientId;
	}

	public synchronized void turnOffPush(Context context) {
		pushOn = false;
	}

	public synchronized boolean isPushTurnedOn(Context context) {
		return pushOn;
	}
}
