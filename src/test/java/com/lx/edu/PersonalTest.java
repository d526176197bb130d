/*
 * Robolectric tests that log in as teacher and parent accounts and drive MainActivity's personal
 * tab and the screens it opens: profile editing with a portrait upload, password change, the help
 * page, the version check and log out. Robolectric records a started intent instead of launching
 * it, so each test takes the intent with nextStarted and builds the target activity from it by
 * hand. Server calls finish asynchronously, so waitFor polls for the outcome. The tests then check
 * it against the views, the preferences from prefs() and the records the test server holds.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/** The 我的 tab and the screens behind it: profile, password, help, version check, log out. */
public class PersonalTest extends AppTestCase {

	/**
	 * Root view of the personal tab, looked up through the inherited tab helper by the tab's title
	 * string.
	 */
	private static View tab(MainActivity main) {
		return tab(main, R.string.tab_personal);
	}

	/**
	 * Text currently shown by the TextView with this id under root, as a plain String.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsTheUserAndTheVersion() throws Exception {
		// The tab fills in from the logged-in account: name, account id and version for t1. A
		// second login as p1 must replace the name rather than keep t1's.
		View tab = tab(openMain("t1"));
		assertEquals("王老师", text(tab, R.id.personal_name));
		assertEquals("t1", text(tab, R.id.personal_account));
		assertEquals("1.0", text(tab, R.id.tv_version));
		assertEquals("张伟", text(tab(openMain("p1")), R.id.personal_name));
	}

	/**
	 * Tapping the portrait on the tab must start PersonalInformationActivity. Building it from
	 * that same intent passes along whatever extras the tab put in.
	 */
	private PersonalInformationActivity openProfile(MainActivity main) {
		tab(main).findViewById(R.id.iv_portrait).performClick();
		Intent intent = nextStarted(main);
		assertEquals(PersonalInformationActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
	}

	@Test
	public void parentChangesNameAndPortraitInOneSaveAndTheTabAndTheServerKeepThem() throws Exception {
		MainActivity main = openMain("p1");
		final PersonalInformationActivity profile = openProfile(main);
		// A parent's children are listed in one view, comma-joined in this order.
		assertEquals("张小华,张小明", text(profile.getWindow().getDecorView(), R.id.tv_children_name));

		// portrait: gallery pick, crop, base64; and a new name
		click(profile, R.id.change_portrait);
		// The positive button of the chooser dialog takes the gallery path, which the next
		// assertion pins to ACTION_PICK.
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult feeds the pick back into the activity's onActivityResult, which must
		// answer by starting the crop request read below.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The crop intent names its output file in the "output" extra. A 150×150 PNG is written
		// there and the same bitmap is returned as "data", so the file and the bitmap are both
		// present.
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(cropped);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		((EditText) profile.findViewById(R.id.personal_infomation_name)).setText("张大伟");
		click(profile, R.id.change_personal_information);
		// A successful save closes the profile screen. Waiting for isFinishing is how the test
		// knows the upload and the update both came back.
		waitFor(() -> profile.isFinishing());

		// the tab shows both
		main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_personal))
				.onActivityResult(0, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		// With the profile's result code and intent passed to the tab fragment by hand, the tab
		// must show the new name without a reload.
		assertEquals("张大伟", text(tab(main), R.id.personal_name));
		final ImageView portrait = (ImageView) tab(main).findViewById(R.id.iv_portrait);
		// The portrait loads asynchronously; ClassSpaceTest.shows is polled until it reports the
		// 150-pixel image.
		waitFor(() -> ClassSpaceTest.shows(portrait, 150));
		// The server's parent record for p1 now holds an http image URL. The local preferences
		// must hold that same URL and the new name.
		String image = ClassSpaceTest.find("parents", "account", "p1").get("imageUrl").getAsString();
		assertTrue(image.startsWith("http://"));
		assertEquals(image, prefs().getString("imageUrl", ""));
		assertEquals("张大伟", prefs().getString("userName", ""));

		// A fresh login takes the profile from the server again, so matching values here prove the
		// server stored both changes and not only the phone.
		login("p1", "123456");
		assertEquals("张大伟", prefs().getString("userName", ""));
		assertEquals(image, prefs().getString("imageUrl", ""));
	}

	@Test
	public void cameraCancelOpensNoCropAndACropThatWritesNoFileIsStillSaved() throws Exception {
		// Covers two edge paths: a cancelled camera result, and a crop that returns only a bitmap.
		final PersonalInformationActivity profile = openProfile(openMain("p2"));
		click(profile, R.id.change_portrait);
		// Drains every start-for-result already recorded, so the assertNull below sees only what
		// the cancelled camera result starts.
		while (shadowOf(profile).getNextStartedActivityForResult() != null) {
			// what this test started before
		}
		// the camera (request 2) comes back cancelled, no photo taken (its start with a file uri does not run here)
		profile.onActivityResult(2, Activity.RESULT_CANCELED, null);
		// After a cancelled camera result (request code 2) no crop request may follow.
		assertNull(shadowOf(profile).getNextStartedActivityForResult());

		// the crop app answers with the bitmap only, its output file stays unwritten
		click(profile, R.id.change_portrait);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The crop's output file is never written here. The save must still upload the returned
		// bitmap and store an http URL on the server and in the preferences.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		click(profile, R.id.change_personal_information);
		waitFor(() -> profile.isFinishing());
		String image = ClassSpaceTest.find("parents", "account", "p2").get("imageUrl").getAsString();
		assertTrue(image.startsWith("http://"));
		assertEquals(image, prefs().getString("imageUrl", ""));
	}

	@Test
	public void failingSaveShowsTheServersMessage() throws Exception {
		// The token is swapped for an invalid one, so the server refuses the update.
		final PersonalInformationActivity profile = openProfile(openMain("p1"));
		prefs().putString("token", "expired");
		((EditText) profile.findViewById(R.id.personal_phone)).setText("13900000000");
		click(profile, R.id.change_personal_information);
		// The refusal arrives asynchronously as a toast. The screen must stay open and the toast
		// must carry a non-empty message taken from the server.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(profile.isFinishing());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}

	/**
	 * Opens the password screen from t2's profile, fills the old password, the new one and its
	 * repeat, and submits. Local rule checks toast at once; the server change completes later.
	 */
	private ResetPasswordActivity resetPassword(String old, String newOne, String again) throws Exception {
		PersonalInformationActivity profile = openProfile(openMain("t2"));
		click(profile, R.id.rl_reset_password);
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, nextStarted(profile)).setup().get();
		((EditText) reset.findViewById(R.id.et_old_password)).setText(old);
		((EditText) reset.findViewById(R.id.et_new_password)).setText(newOne);
		((EditText) reset.findViewById(R.id.et_new_password_agin)).setText(again);
		click(reset, R.id.reset_password_submit);
		return reset;
	}

	@Test
	public void passwordChangeReplacesTheOldPassword() throws Exception {
		final ResetPasswordActivity reset = resetPassword("123456", "abcdef", "abcdef");
		// On success the screen closes with the success toast.
		waitFor(() -> reset.isFinishing());
		assertEquals(reset.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
		// After the change the new password logs in. A separate LoginActivity then tries the old
		// one.
		login("t2", "abcdef");
		final LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) old.findViewById(R.id.et_login_name)).setText("t2");
		((EditText) old.findViewById(R.id.et_login_psd)).setText("123456");
		click(old, R.id.login_button);
		// The login button is disabled while a request is in flight, so its re-enabling marks the
		// server's answer. A LoginActivity still open means the old password was refused.
		waitFor(() -> old.findViewById(R.id.login_button).isEnabled());
		assertFalse(old.isFinishing());
	}

	@Test
	public void passwordRulesAndAWrongOldPassword() throws Exception {
		// A repeat that differs from the new password is refused locally with
		// forgetpassword_error.
		ResetPasswordActivity reset = resetPassword("123456", "abcdef", "abcdeg");
		assertEquals(reset.getString(R.string.forgetpassword_error), ShadowToast.getTextOfLatestToast());
		// A three-character new password breaks the password rule and shows chang_password_tips,
		// while the six-character ones above pass it.
		reset = resetPassword("123456", "abc", "abc");
		assertEquals(reset.getString(R.string.chang_password_tips), ShadowToast.getTextOfLatestToast());
		// A wrong old password passes the local checks. Only the server refuses it, so the test
		// waits until the latest toast is no longer the tips toast from before, and the screen
		// must stay open.
		final ResetPasswordActivity wrong = resetPassword("999999", "abcdef", "abcdef");
		waitFor(() -> !wrong.getString(R.string.chang_password_tips).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception {
		MainActivity main = openMain("t1");
		tab(main).findViewById(R.id.person_class_help).performClick();
		// The help button opens HelpActivtiy, whose WebView must load the help list page.
		HelpActivtiy help = Robolectric.buildActivity(HelpActivtiy.class, nextStarted(main)).setup().get();
		WebView web = (WebView) help.findViewById(R.id.help_web);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/helpcenter_H5/help_list.html"));
		// The loaded URL is fetched for real; the server must answer 200 with an HTML content
		// type.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(page.getContentType().startsWith("text/html"));
	}

	@Test
	public void versionCheckFromTheTab() throws Exception {
		MainActivity main = openMain("t1");
		tab(main).findViewById(R.id.rl_version).performClick();
		// While the server's Android version matches the app's, the check ends with version_toast
		// only.
		waitFor(() -> main.getString(R.string.version_toast).equals(ShadowToast.getTextOfLatestToast()));

		// With version 2.0 announced and a download URL, the same click must bring up an alert
		// dialog instead of the toast.
		server.setAndroidVersion("2.0", "0", "http://app.example:6869/infocenter/client.apk");
		tab(main).findViewById(R.id.rl_version).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void logOutClearsTheSessionAndLeavesTheTabs() throws Exception {
		MainActivity main = openMain("p2");
		// Waiting until the server sees p2's chat online lets the end of the test observe it going
		// offline.
		waitFor(() -> server.chatOnline("p2"));
		tab(main).findViewById(R.id.sigout).performClick();
		// Log out empties the stored token, starts LoginActivity and finishes MainActivity. The
		// server must then report the chat offline.
		assertEquals("", prefs().getString("token", ""));
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		waitFor(() -> !server.chatOnline("p2"));
	}
}
