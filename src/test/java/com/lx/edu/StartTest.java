/*
 * Launches WelcomActivity under Robolectric and follows where the start leads for each version
 * answer the test server gives: straight on to MainActivity, or through an update dialog. Every
 * test sets the server answer and stored values before launch(), then waits for the next started
 * intent or the latest alert dialog.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.lx.edu.common.WelcomActivity;

/** The splash, its version check against update.json, and the way on to the main or login screen. */
public class StartTest extends AppTestCase {

	private WelcomActivity launch() {
		return Robolectric.buildActivity(WelcomActivity.class).setup().get();
	}

	/**
	 * The one-element array carries the intent out of the lambda, which may only capture
	 * effectively final locals. The value from the successful poll is returned without calling
	 * nextStarted again.
	 */
	private static Intent waitForStart(final WelcomActivity welcome) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(welcome)) != null);
		return started[0];
	}

	private static AlertDialog waitForDialog() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sameVersionGoesOnToTheMainScreenAndWithoutTokenToLogin() throws Exception {
		Intent main = waitForStart(launch());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// Built from the intent the splash started. With no token stored, it finishes at once and
		// starts LoginActivity.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void forcedUpdateOffersOnlyOkWhichLogsOutAndOpensTheDownload() throws Exception {
		// The only setup difference from optionalUpdateCanBePutOff is the second argument, "1"
		// here against "0" there.
		server.setAndroidVersion("2.0", "1", "http://app.example:6869/infocenter/client.apk");
		prefs().putString("token", "x");
		prefs().putString("userId", "u1");
		// Push is turned on first so that the later isPushTurnedOn check shows the negative button
		// turned it off.
		PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
		WelcomActivity welcome = launch();
		AlertDialog dialog = waitForDialog();
		// The hidden positive button leaves the negative one as the only way out.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted, so the following asserts see its effects.
		ShadowLooper.idleMainLooper();
		assertEquals("", prefs().getString("token", ""));
		assertEquals("", prefs().getString("userId", ""));
		assertFalse(PushManager.getInstance().isPushTurnedOn(welcome));
		Intent browser = nextStarted(welcome);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://app.example:6869/infocenter/client.apk", browser.getDataString());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void optionalUpdateCanBePutOff() throws Exception {
		server.setAndroidVersion("2.0", "0", "http://app.example:6869/infocenter/client.apk");
		WelcomActivity welcome = launch();
		AlertDialog dialog = waitForDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent main = waitForStart(welcome);
		assertNotNull(main.getComponent());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void anUnreadableAnswerDoesNotStopTheStart() throws Exception {
		// Replaces the android entry with a plain string, so the reply lacks the expected
		// structure. The start must still reach MainActivity.
		server.data().addProperty("android", "none");
		Intent main = waitForStart(launch());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}
}
