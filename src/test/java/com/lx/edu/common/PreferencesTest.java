package com.lx.edu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.lx.edu.comment.common.PreferenceUtil;

/** LoginActivity writes with SharedPreferencesUtil; ChatApplication, db/* and most screens read with PreferenceUtil. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void bothHelpersShareOneFile() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil share = new SharedPreferencesUtil(context);
		share.putString("account", "p1");
		share.putInt("userType", 3);
		assertEquals("p1", PreferenceUtil.readString(context, "account"));
		assertEquals(3, PreferenceUtil.readInt(context, "userType"));

		PreferenceUtil.write(context, "u1totalNewMessages", 4);
		PreferenceUtil.write(context, "oldVersion", false);
		assertEquals(4, share.getInt("u1totalNewMessages", 0));
		assertFalse(share.getBoolean("oldVersion", true));

		share.remove("account");
		assertEquals("", PreferenceUtil.readString(context, "account"));
	}
}
