package com.lx.edu;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
	public void resetServer() {
		server.reset();
	}

	protected SharedPreferencesUtil prefs() {
		return new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds: the app's HTTP callbacks come back on it. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Idles the main looper for a while, so that a request that should change nothing has come back. */
	protected static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
