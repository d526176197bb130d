/*
 * Drives LoginActivity through fill, which builds a fresh activity, types the account and password
 * and clicks the login button, then checks the outcome. A good parent login must start
 * MainActivity, write the session values into the preferences read by prefs(), and lead on to the
 * service rules and the chat relay. A wrong password must leave the screen open with no token, and
 * empty fields must be refused.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.lx.edu.common.Constant;
import com.lx.edu.common.Encrypt;
import com.lx.edu.common.Rules;

/** LoginActivity against the stand-in server: what a good login stores, and what a bad one shows. */
public class LoginTest extends AppTestCase {

	/**
	 * Each call builds a new LoginActivity, so emptyFieldsAreRefused relies on the toast shadow
	 * keeping only the latest text.
	 */
	private LoginActivity fill(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_name)).setText(account);
		((EditText) login.findViewById(R.id.et_login_psd)).setText(password);
		click(login, R.id.login_button);
		return login;
	}

	@Test
	public void parentLogsInAndReachesTheMainScreenAndTheChatRelay() throws Exception {
		final LoginActivity login = fill("p1", "123456");
		final Intent[] started = new Intent[1];
		// The intent is kept in a one-element array because the lambda can only write through an
		// effectively final holder; waitFor retries until nextStarted yields one.
		waitFor(() -> (started[0] = nextStarted(login)) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertFalse(prefs().getString("token", "").isEmpty());
		assertEquals(3, prefs().getInt("userType", 0));
		assertEquals("p1", prefs().getString("account", ""));
		// Only Encrypt.md5AndSha of the typed password is expected in the preferences, not the
		// typed text.
		assertEquals(Encrypt.md5AndSha("123456"), prefs().getString("pwd_md5", ""));
		assertTrue(prefs().getString("router", "").startsWith("http://"));
		assertEquals("st1", prefs().getString("switchUserId", ""));
		assertTrue(prefs().getString("array", "").contains("st3"));

		// the service data: every child unpaid
		waitFor(() -> !Constant.SP_PAID_CLOSE.equals(Rules.getRules(login)));
		assertEquals(Constant.SP_PAID_UN, Rules.getRules(login));

		// MainActivity is built from the captured intent; only after that is p1 expected online in
		// chat.
		Robolectric.buildActivity(MainActivity.class, started[0]).setup();
		waitFor(() -> server.chatOnline("p1"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		final LoginActivity login = fill("t1", "654321");
		// The button is enabled again once the reply is handled, which is when nothing started and
		// no token must hold.
		waitFor(() -> login.findViewById(R.id.login_button).isEnabled());
		assertNull(nextStarted(login));
		assertFalse(login.isFinishing());
		assertEquals("", prefs().getString("token", ""));
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}

	@Test
	public void emptyFieldsAreRefused() {
		LoginActivity login = fill("", "123456");
		assertEquals(login.getString(R.string.input_username_please), ShadowToast.getTextOfLatestToast());
		// A password of one space counts as empty, and the button stays enabled after both
		// refusals.
		fill("t1", " ");
		assertEquals(login.getString(R.string.input_password_please), ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.login_button).isEnabled());
	}
}
