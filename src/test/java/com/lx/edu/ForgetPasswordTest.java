package com.lx.edu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

/** ForgetPassWordActivity's checks of the phone number, the two passwords and the code, in its order. */
public class ForgetPasswordTest extends AppTestCase {

	@Test
	public void checksPhonePasswordsAndCode() {
		ForgetPassWordActivity activity = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
		EditText phone = (EditText) activity.findViewById(R.id.forget_password_phone);
		EditText password = (EditText) activity.findViewById(R.id.et_new_password);
		EditText again = (EditText) activity.findViewById(R.id.et_new_password_agin);
		EditText code = (EditText) activity.findViewById(R.id.et_validated_code);

		phone.setText("1380000");
		password.setText("abc123");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());

		phone.setText("13800000000");
		again.setText("abc124");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.forgetpassword_error), ShadowToast.getTextOfLatestToast());

		again.setText("abc123");
		code.setText("2");
		click(activity, R.id.change_password_submit);
		assertEquals(activity.getString(R.string.validated_error), ShadowToast.getTextOfLatestToast());

		click(activity, R.id.get_validated_code);
		code.setText("1");
		click(activity, R.id.change_password_submit);
		assertEquals("w", ShadowToast.getTextOfLatestToast());
	}
}
