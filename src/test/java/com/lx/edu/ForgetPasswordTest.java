/*
 * Tests the password-reset screen in two ways: the order in which its submit checks reject input,
 * and a full reset started from the login screen. Each check is observed only through the latest
 * toast, so each step sets just enough input to pass the earlier checks. The reset uses the code
 * the server recorded for the phone, then proves the new password by logging in with both the old
 * and the new one.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

/** ForgetPassWordActivity: its checks in their order, and a reset by the code that the server sends to the phone. */
public class ForgetPasswordTest extends AppTestCase {

	/** Taps 获取验证码 and waits for the server's answer; returns the message shown. */
	private static String getCode(ForgetPassWordActivity activity) throws Exception {
		// The toast count is taken before the tap, so the wait returns only once the server's
		// answer has produced a new toast rather than an older one.
		final int shown = ShadowToast.shownToastCount();
		click(activity, R.id.get_validated_code);
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checksPhonePasswordsAndCode() throws Exception {
		ForgetPassWordActivity activity = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
		EditText phone = (EditText) activity.findViewById(R.id.forget_password_phone);
		EditText password = (EditText) activity.findViewById(R.id.et_new_password);
		EditText again = (EditText) activity.findViewById(R.id.et_new_password_agin);
		EditText code = (EditText) activity.findViewById(R.id.et_validated_code);

		// A seven-digit phone is rejected first, even though the new password is filled.
		phone.setText("1380000");
		password.setText("abc123");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());

		// With a valid phone, the mismatched confirmation is caught next. This shows the phone
		// check runs before the password check.
		phone.setText("13900000002");
		again.setText("abc124");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.forgetpassword_error), ShadowToast.getTextOfLatestToast());

		// With matching passwords, a code typed before any code was requested is rejected.
		again.setText("abc123");
		code.setText("2");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.validated_error), ShadowToast.getTextOfLatestToast());

		// a code other than the one sent
		getCode(activity);
		code.setText("1");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.validated_error), ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the screen open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theSentCodeAndANewPasswordReplaceTheOldPassword() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_password);
		final ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class, nextStarted(login)).setup().get();
		EditText phone = (EditText) forget.findViewById(R.id.forget_password_phone);
		phone.setText("13700000000");
		// A phone with no account gets the server's not-registered message, and no code is
		// recorded for it.
		assertEquals("该手机号未注册", getCode(forget));

		phone.setText("13900000002");
		getCode(forget);
		((EditText) forget.findViewById(R.id.et_validated_code)).setText(server.sentCode("13900000002"));
		((EditText) forget.findViewById(R.id.et_new_password)).setText("abcdef");
		((EditText) forget.findViewById(R.id.et_new_password_agin)).setText("abcdef");
		// The code filled just above is the one the server recorded as sent to this phone.
		click(forget, R.id.change_password_submit);
		// Success finishes the reset screen and shows the reset message.
		waitFor(() -> forget.isFinishing());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_login_name)).setText("p2");
		((EditText) login.findViewById(R.id.et_login_psd)).setText("123456");
		// The old password must now fail. The login button being enabled again marks that the
		// request has finished, and no next activity may have been started.
		click(login, R.id.login_button);
		waitFor(() -> login.findViewById(R.id.login_button).isEnabled());
		assertNull(nextStarted(login));
		((EditText) login.findViewById(R.id.et_login_psd)).setText("abcdef");
		click(login, R.id.login_button);
		// The new password succeeds, which shows as an activity being started.
		waitFor(() -> nextStarted(login) != null);
	}
}
