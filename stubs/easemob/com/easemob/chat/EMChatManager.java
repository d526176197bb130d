// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login, logout, send and receive through the relay at {@link #RELAY} (POST form fields, JSON replies):
 * login(account, pwd) → session; logout(account, session); send(from, session, to, chatType single|group,
 * type, body, attributes JSON, msgId, msgTime); poll(account, session) → items. After login a thread polls
 * about once a second until logout and hands messages to the EMEventListeners (EventNewMessage,
 * EventOfflineMessage for messages queued while logged out, EventNewCMDMessage) and invitations to the
 * GroupChangeListeners. Callbacks and listeners run on background threads.
 * Every message sent or received (CMD messages excepted) is kept in memory in the EMConversation of its
 * peer (the other account, or the group id); a login with another account starts with none.
 */
public class EMChatManager {
	static final String RELAY = System.getProperty("easemob.relay", "http://api.example:6869/chat");
	/** Stand-in error codes: no connection to the relay; a relay reply without a code. */
	static final int ERROR_NETWORK = -1001, ERROR_UNKNOWN = -999;
	private static final String TAG = "EMChatManager";
	private static final EMChatManager instance = new EMChatManager();

	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final Object loginLock = new Object();
	private volatile String currentUser;
	private volatile String session;
	private volatile boolean connected;
	/** The account whose conversations are kept; peer → conversation. */
	private String conversationsOwner;
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String account, final String pwd, final EMCallBack callback) {
		background("easemob-login", new Runnable() {
			public void run() {
				try {
					String s;
					// one login at a time, so that the session kept is the one the relay issued last
					synchronized (loginLock) {
						JSONObject r = post("login", "account", account, "pwd", pwd);
						if (!r.optBoolean("success")) {
							callback.onError(r.optInt("code", ERROR_UNKNOWN), r.optString("msg"));
							return;
						}
						s = r.getString("session");
						synchronized (EMChatManager.this) {
							currentUser = account;
							session = s;
							connected = true;
							if (!account.equals(conversationsOwner)) {
								conversations.clear();
								conversationsOwner = account;
							}
						}
					}
					background("easemob-poll", new Poller(account, s));
					for (EMConnectionListener l : connectionListeners) l.onConnected();
					callback.onSuccess();
				} catch (IOException e) {
					callback.onError(ERROR_NETWORK, e.toString());
				} catch (JSONException e) {
					callback.onError(ERROR_UNKNOWN, e.toString());
				}
			}
		});
	}

	/** Stops polling at once, then tells the relay. */
	public void logout(boolean unbindToken, final EMCallBack callback) {
		final String account, s;
		synchronized (this) {
			account = currentUser;
			s = session;
			currentUser = null;
			session = null;
			connected = false;
		}
		background("easemob-logout", new Runnable() {
			public void run() {
				try {
					if (account != null) post("logout", "account", account, "session", s);
					if (callback != null) callback.onSuccess();
				} catch (IOException e) {
					if (callback != null) callback.onError(ERROR_NETWORK, e.toString());
				} catch (JSONException e) {
					if (callback != null) callback.onSuccess();
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Nothing to load: conversations live in memory only. */
	public void loadAllConversations() {
	}

	/** The conversation with an account or a group id; created empty when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username);
			conversations.put(username, c);
		}
		return c;
	}

	/** Removes every message of the conversation with username; false when there was none. */
	public synchronized boolean clearConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) return false;
		c.clear();
		return true;
	}

	/** Drops the conversation; its messages live in memory only, so they go with it. */
	public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		return conversations.remove(username) != null;
	}

	/** Keeps a sent or received message in its peer's conversation (not CMD messages). */
	private void store(EMMessage m) {
		if (m.getType() == EMMessage.Type.CMD) return;
		String peer = m.direct == EMMessage.Direct.SEND || m.getChatType() == EMMessage.ChatType.GroupChat ? m.getTo() : m.getFrom();
		if (peer == null) return;
		EMConversation c = getConversation(peer);
		c.group |= m.getChatType() == EMMessage.ChatType.GroupChat;
		c.addMessage(m);
	}

	/** No calls in the stand-in. */
	public void endCall() {
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		if (!eventListeners.contains(listener)) eventListeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/**
	 * Sends through the relay on a background thread. The message goes into its conversation at once
	 * (status INPROGRESS), then SUCCESS or FAIL before the callback (which may be null) is called.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack given) {
		final String account = currentUser, s = session;
		if (message.from == null) message.from = account;
		message.status = EMMessage.Status.INPROGRESS;
		store(message);
		final EMCallBack callback = new EMCallBack() {
			public void onSuccess() {
				message.status = EMMessage.Status.SUCCESS;
				if (given != null) given.onSuccess();
			}

			public void onError(int code, String msg) {
				message.status = EMMessage.Status.FAIL;
				if (given != null) given.onError(code, msg);
			}

			public void onProgress(int progress, String status) {
				if (given != null) given.onProgress(progress, status);
			}
		};
		background("easemob-send", new Runnable() {
			public void run() {
				try {
					if (account == null) {
						callback.onError(-1003, "not logged in");
						return;
					}
					JSONObject attrs = new JSONObject();
					for (Map.Entry<String, Object> e : message.attributes.entrySet()) attrs.put(e.getKey(), e.getValue());
					JSONObject r = post("send", "from", account, "session", s, "to", message.getTo(),
							"chatType", message.getChatType() == EMMessage.ChatType.GroupChat ? "group" : "single",
							"type", message.getType().name(),
							"body", message.getBody() == null ? "" : message.getBody().relayText(),
							"attributes", attrs.toString(), "msgId", message.getMsgId(),
							"msgTime", String.valueOf(message.getMsgTime()));
					if (r.optBoolean("success")) callback.onSuccess();
					else callback.onError(r.optInt("code", ERROR_UNKNOWN), r.optString("msg"));
				} catch (IOException e) {
					callback.onError(ERROR_NETWORK, e.toString());
				} catch (JSONException e) {
					callback.onError(ERROR_UNKNOWN, e.toString());
				}
			}
		});
	}

	/** Polls while its session is the current one; a failed poll ends the session and reports the code. */
	private class Poller implements Runnable {
		private final String account, mySession;

		Poller(String account, String mySession) {
			this.account = account;
			this.mySession = mySession;
		}

		public void run() {
			while (mySession.equals(session)) {
				int error = 0;
				try {
					JSONObject r = post("poll", "account", account, "session", mySession);
					if (r.optBoolean("success")) deliver(r.optJSONArray("items"));
					else error = r.optInt("code", ERROR_UNKNOWN);
				} catch (IOException e) {
					error = ERROR_NETWORK;
				} catch (JSONException e) {
					error = ERROR_UNKNOWN;
				}
				if (error != 0) {
					synchronized (EMChatManager.this) {
						if (!mySession.equals(session)) return;
						session = null;
						connected = false;
					}
					for (EMConnectionListener l : connectionListeners) l.onDisconnected(error);
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private void deliver(JSONArray items) throws JSONException {
		if (items == null) return;
		List<EMMessage> offline = new ArrayList<EMMessage>();
		List<EMNotifierEvent> events = new ArrayList<EMNotifierEvent>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			if ("invite".equals(it.optString("kind"))) {
				for (GroupChangeListener l : EMGroupManager.getInstance().listeners) {
					try {
						l.onInvitationReceived(it.optString("groupId"), it.optString("groupName"),
								it.optString("inviter"), it.optString("reason"));
					} catch (RuntimeException e) {
						Log.e(TAG, "group listener failed", e);
					}
				}
				continue;
			}
			EMMessage m = received(it);
			store(m);
			if (m.getType() == EMMessage.Type.CMD) events.add(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, m));
			else if (it.optBoolean("offline")) offline.add(m);
			else events.add(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m));
		}
		if (!offline.isEmpty()) events.add(0, new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, offline));
		for (EMNotifierEvent ev : events) {
			for (EMEventListener l : eventListeners) {
				try {
					l.onEvent(ev);
				} catch (RuntimeException e) {
					Log.e(TAG, "event listener failed", e);
				}
			}
		}
	}

	/** A relay item as a received message. Types other than TXT and CMD carry their body as text. */
	private static EMMessage received(JSONObject it) throws JSONException {
		EMMessage.Type type;
		try {
			type = EMMessage.Type.valueOf(it.optString("type", "TXT"));
		} catch (IllegalArgumentException e) {
			type = EMMessage.Type.TXT;
		}
		EMMessage m = new EMMessage(type, EMMessage.Direct.RECEIVE);
		m.msgId = it.optString("msgId");
		m.from = it.optString("from");
		m.to = it.optString("to");
		m.msgTime = it.optLong("msgTime", System.currentTimeMillis());
		m.chatType = "group".equals(it.optString("chatType")) ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
		m.body = type == EMMessage.Type.CMD ? new CmdMessageBody(it.optString("body")) : new TextMessageBody(it.optString("body"));
		JSONObject attrs = it.optJSONObject("attributes");
		if (attrs != null) {
			for (Iterator<String> k = attrs.keys(); k.hasNext(); ) {
				String key = k.next();
				m.attributes.put(key, attrs.get(key));
			}
		}
		return m;
	}

	private static void background(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** POSTs form fields (name, value, name, value …) to RELAY/path and parses the JSON reply. */
	static JSONObject post(String path, String... fields) throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			if (fields[i + 1] == null) continue;
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(RELAY + "/" + path).openConnection();
		try {
			c.setConnectTimeout(10000);
			c.setReadTimeout(15000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			return new JSONObject(b.toString("UTF-8"));
		} finally {
			c.disconnect();
		}
	}
}
