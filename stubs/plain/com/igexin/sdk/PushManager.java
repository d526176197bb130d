// Stand-in for the Getui push SDK, which no registry serves: it hands out a client id and, while push is on, fetches
// what the stand-in school server (stubs/server) queued for that id and hands each payload to the app as the SDK's
// broadcast (action com.igexin.sdk.action, extras action 10001 and payload), which the manifest's PushReceiver takes.
package com.igexin.sdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PushManager {

	/** Where the stand-in server keeps the pushes of a client id (reached through stubs/hosts). */
	static final String SERVER = System.getProperty("getui.server", "http://api.example:6869/push/poll");

	private static final PushManager INSTANCE = new PushManager();

	private String clientId = "";
	private boolean pushOn;
	private Context context;
	private Thread poller;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId.isEmpty()) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		this.context = context.getApplicationContext();
		pushOn = true;
		if (poller == null) {
			poller = new Thread(this::poll, "getui-poll");
			poller.setDaemon(true);
			poller.start();
		}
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

	/** Whether the poller goes on; once push is off it ends, and initialize starts a new one. */
	private synchronized boolean polling() {
		if (!pushOn) {
			poller = null;
		}
		return pushOn;
	}

	private void poll() {
		Handler main = new Handler(Looper.getMainLooper());
		while (polling()) {
			try {
				JSONArray items = fetch(getClientid(null)).optJSONArray("obj");
				for (int i = 0; items != null && i < items.length(); i++) {
					final Context app;
					synchronized (this) {
						app = context;
					}
					final Intent intent = new Intent("com.igexin.sdk.action").setPackage(app.getPackageName())
							.putExtra("action", 10001).putExtra("payload", items.getJSONObject(i).toString().getBytes("UTF-8"));
					main.post(() -> app.sendBroadcast(intent));
				}
			} catch (Exception e) {
				// the server is not reachable now: try again at the next round
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static JSONObject fetch(String clientId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER).openConnection();
		try {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("clientId=" + URLEncoder.encode(clientId, "UTF-8")).getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			}
		} finally {
			c.disconnect();
		}
	}
}
