package com.lx.edu;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Encrypt;
import com.lx.edu.common.SharedPreferencesUtil;

import standin.StandInServer;

/** Runs the app under Robolectric against the stand-in server started in this process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		server = StandInServer.start();
	}

	@Before
	public void resetServer() throws Exception {
		server.reset();
		// LxChatManager keeps the Application that first asked for it, as in a real process; Robolectric
		// makes a new Application for each test, so point it at this test's one
		Field context = LxChatManager.class.getDeclaredField("mContext");
		context.setAccessible(true);
		context.set(LxChatManager.getInstance(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
	}

	/** Ends the test's chat login, and lets its requests already sent come back, so that neither reaches into the next test. */
	@After
	public void leaveChat() throws Exception {
		EMChatManager.getInstance().logout(false, null);
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Test code only: in the stand-in's state exactly these students have paid for the service Rules looks for. */
	protected static void paid(String... students) {
		for (JsonElement e : server.data().getAsJsonArray("students")) {
			JsonArray services = new JsonArray();
			if (Arrays.asList(students).contains(e.getAsJsonObject().get("userId").getAsString())) {
				services.add(Constant.SERVICE_ID);
			}
			e.getAsJsonObject().add("paidServices", services);
		}
	}

	/** Selects a spinner item as a user would: the listener hears of it on the next layout. */
	protected static void choose(Spinner spinner, int position) {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			spinner.setSelection(position);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	protected SharedPreferencesUtil prefs() {
		return new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds: the app's HTTP callbacks come back on it. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** A list still being filled may not yet have the row that the condition reads. */
	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			return false;
		}
	}

	/** Logs in through LoginActivity; returns the intent that opens the main screen. */
	protected static Intent login(String account, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_name)).setText(account);
		((EditText) login.findViewById(R.id.et_login_psd)).setText(password);
		click(login, R.id.login_button);
		final Intent[] started = new Intent[1];
		waitFor(() -> login.isFinishing() && (started[0] = nextStarted(login)) != null);
		return started[0];
	}

	/** Logs in with the seed password and opens the main screen. */
	protected static MainActivity openMain(String account) throws Exception {
		return Robolectric.buildActivity(MainActivity.class, login(account, "123456")).setup().get();
	}

	/** Selects the main screen's tab by its name and returns the tab's view. */
	protected static View tab(MainActivity main, int name) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		host.setCurrentTabByTag(main.getString(name));
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(name)).getView();
	}

	/** Another device: logs in to the chat relay as {@code from} and sends a text to a user or a group. */
	protected static void relaySend(String from, String to, boolean group, String text) throws Exception {
		String session = JsonParser.parseString(relay("login", "account", from, "pwd", Encrypt.md5AndSha("123456")))
				.getAsJsonObject().get("session").getAsString();
		relay("send", "from", from, "session", session, "to", to, "chatType", group ? "group" : "single", "type", "TXT",
				"body", text, "attributes", "{}");
	}

	/** Another device: logs in to the chat relay and returns what it receives (items of poll). */
	protected static String relayReceive(String account) throws Exception {
		String session = JsonParser.parseString(relay("login", "account", account, "pwd", Encrypt.md5AndSha("123456")))
				.getAsJsonObject().get("session").getAsString();
		return relay("poll", "account", account, "session", session);
	}

	private static String relay(String path, String... fields) throws Exception {
		return post("http://api.example:6869/chat/" + path, fields);
	}

	/** A form POST to the stand-in server, as another device would send it. */
	protected static String post(String url, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The first view under root that is a TextView (or Button) showing this text. */
	protected static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lays a list out tall enough to hold its rows, and clicks row {@code position}. */
	protected static void clickRow(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		}
		ShadowLooper.idleMainLooper();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
