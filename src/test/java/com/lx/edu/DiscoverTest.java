/*
 * Robolectric tests that log in as a teacher or parent account, tap entries on the discover and
 * personal tabs of MainActivity, and check which screen the resulting intent opens or which url
 * its web view loads. Helpers build each started screen from the last started intent, so one test
 * can follow a chain such as tab, child picker, service list, details and order. Parent tests call
 * paid with student ids before logging in, then wait until the stored rules value reaches the
 * expected paid state, because the gate dialogs depend on it. Some tests also inspect the server's
 * data afterwards to check what the app recorded there.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.discover.score.analysis.ScoreListTeacherActivity;

/** The 发现 tab, the paid-service gate, the service list and ordering, customer service and my space. */
public class DiscoverTest extends AppTestCase {

	/**
	 * The ordering test checks that this id is still absent from the student's paidServices after
	 * two unfinished payments.
	 */
	private static final String SERVICE = "56a5cddad738786d81ef21c2";

	/**
	 * Casts the found view to TextView, so an id naming another widget type fails with
	 * ClassCastException, and a missing id fails with NullPointerException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Every expected in-app web url is this prefix, read from the server data under "router",
	 * followed by a path and a query.
	 */
	private String router() {
		return server.data().get("router").getAsString();
	}


	/** Logs in and waits until Rules has learnt the children's services. */
	private MainActivity openMainWithRules(String account, final String rules) throws Exception {
		MainActivity main = openMain(account);
		// The key joins SHARE_RULES with the stored userId, so the wait only matches the rules
		// saved for the account that just logged in; until userId is stored the lookup falls back
		// to the empty default and the poll continues.
		waitFor(() -> rules.equals(prefs().getString(Constant.SHARE_RULES + prefs().getString("userId", ""), "")));
		return main;
	}

	private static void click(MainActivity main, int tab, int id) {
		// The tab argument is the tab's title string resource, and the view is looked up only
		// inside that tab's root.
		tab(main, tab).findViewById(id).performClick();
	}

	/** The intent that the activity started last, which must open this screen. */
	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = nextStarted(activity);
		// Fails the test when another screen opened; an intent without an explicit component would
		// throw NullPointerException here instead.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The url that the web page opened by this intent loads. */
	private static String loaded(Activity activity) {
		Intent intent = started(activity, ShowWebActivity.class);
		// setup drives the activity through create, start and resume, so by the time it returns
		// the page's loadUrl has run and the shadow can report it.
		ShowWebActivity web = Robolectric.buildActivity(ShowWebActivity.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
	}

	private static View row(ListView list, int position) {
		// A ListView creates no child views until it is measured and laid out, so this forces a
		// layout in a 480 by 8000 box, tall enough for the few rows used here.
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		// Children are indexed from the first visible row, so with nothing scrolled, position 1
		// maps to child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void teacherEntriesOpenTheirScreens() throws Exception {
		MainActivity main = openMain("t1");
		View tab = tab(main, R.string.tab_discover);
		// The parent-only homework entry is hidden for a teacher.
		assertEquals(View.GONE, tab.findViewById(R.id.jia_homework).getVisibility());

		click(main, R.string.tab_discover, R.id.class_point);
		// The class entry signs the teacher in with the stored token and the teacher's own id
		// u-t1.
		assertEquals(router() + "/intf/app/u/signin?token=" + prefs().getString("token", "") + "&userId=u-t1&isIdx=true",
				loaded(main));

		click(main, R.string.tab_discover, R.id.homework);
		final HomeworkListTeacherActivity homework = Robolectric.buildActivity(HomeworkListTeacherActivity.class,
				started(main, HomeworkListTeacherActivity.class)).setup().get();
		final ListView works = (ListView) homework.findViewById(R.id.homework_list);
		// A non-empty adapter shows that the screen actually loaded server data, not merely that
		// it opened.
		waitFor(() -> works.getAdapter() != null && works.getAdapter().getCount() > 0);

		click(main, R.string.tab_discover, R.id.grade_analyze);
		final ScoreListTeacherActivity score = Robolectric.buildActivity(ScoreListTeacherActivity.class,
				started(main, ScoreListTeacherActivity.class)).setup().get();
		final Spinner classes = (Spinner) score.findViewById(R.id.item_spinner_class);
		waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);

		// pref position "2": the class teacher's latest homework feedback
		click(main, R.string.tab_discover, R.id.homework_feedback);
		final LatestHomeworkActivity latest = Robolectric.buildActivity(LatestHomeworkActivity.class,
				started(main, LatestHomeworkActivity.class)).setup().get();
		final ListView feedback = (ListView) latest.findViewById(R.id.latest_homework_lv);
		waitFor(() -> feedback.getAdapter() != null && feedback.getAdapter().getCount() > 0);

		// The same entry is hidden for the second teacher account.
		assertEquals(View.GONE, tab(openMain("t2"), R.string.tab_discover).findViewById(R.id.homework_feedback).getVisibility());
	}

	/** Taps a gated entry: the dialog that shows, with its message and its negative button's text. */
	private static Dialog gate(MainActivity main, int id, String message, int negative) {
		click(main, R.string.tab_discover, id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.txt_msg));
		assertEquals(main.getString(negative), text(dialog.getWindow().getDecorView(), R.id.btn_neg));
		return dialog;
	}

	@Test
	public void unpaidParentEntriesShowTheDialogOnEveryTapAndOrderOpensTheServiceList() throws Exception {
		// p2 starts with the fully unpaid rules value, so every gated entry must show the dialog.
		MainActivity main = openMainWithRules("p2", Constant.SP_PAID_UN);
		String message = main.getString(R.string.service_not_order_message, "刘小红");
		for (int id : new int[] { R.id.jia_homework, R.id.grade_analyze_parent, R.id.safe, R.id.deneng_bank,
				R.id.homework_common, R.id.parents_friends }) {
			// The negative button only closes the dialog; nothing is started, and the next call to
			// gate shows the dialog again, which proves that it appears on every tap.
			gate(main, id, message, R.string.next_time).findViewById(R.id.btn_neg).performClick();
			assertEquals(null, nextStarted(main));
			TextView order = (TextView) gate(main, id, message, R.string.next_time).findViewById(R.id.btn_pos);
			assertEquals(main.getString(R.string.positive_button_order), order.getText().toString());
			order.performClick();
			// Only the positive button leads on, and it opens the service list.
			started(main, ServiceListActivity.class);
		}
	}

	@Test
	public void partlyPaidParentIsToldOnceThenTheModuleOpensWithThePaidChild() throws Exception {
		// Only st1 is paid, so the account's rules settle on SP_PAID_NOT_ALL.
		paid("st1");
		// The activity is built through a controller instead of openMainWithRules so the test can
		// pause and resume it later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("p1", "123456"))
				.setup();
		MainActivity main = controller.get();
		waitFor(() -> Constant.SP_PAID_NOT_ALL.equals(Rules.getRules(main)));
		String message = main.getString(R.string.service_not_order_message, "张小华");
		// For a partly paid account the negative button shows R.string.positive_button, and
		// pressing it continues into the module by opening the child picker.
		gate(main, R.id.safe, message, R.string.positive_button).findViewById(R.id.btn_neg).performClick();
		SwitchChildrenActivity children = Robolectric.buildActivity(SwitchChildrenActivity.class,
				started(main, SwitchChildrenActivity.class)).setup().get();
		ListView list = (ListView) children.findViewById(R.id.switch_children_space_list);
		// The picker lists only the paid child.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张小明", text(row(list, 0), R.id.person_space_name));

		controller.pause().resume(); // back from the module
		// Clearing the latest dialog makes the null check below see only dialogs raised by the
		// next tap; after returning, the entry opens directly, so the notice shows once.
		ShadowDialog.reset();
		click(main, R.string.tab_discover, R.id.jia_homework);
		started(main, HomeworkParentActivity.class);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void paidParentEntriesOpenAndWebEntriesCarryTokenAndUserId() throws Exception {
		paid("st2");
		MainActivity main = openMainWithRules("p2", Constant.SP_PAID_OPEN);
		// No child picker is expected, so the query carries st2 directly.
		String query = "?token=" + prefs().getString("token", "") + "&userId=st2&isIdx=true";

		click(main, R.string.tab_discover, R.id.jia_homework);
		started(main, HomeworkParentActivity.class);
		click(main, R.string.tab_discover, R.id.grade_analyze_parent);
		started(main, GradeAnalyzeParentActivity.class);
		click(main, R.string.tab_discover, R.id.safe);
		assertEquals(router() + "/intf/app/safe/school" + query, loaded(main));
		click(main, R.string.tab_discover, R.id.deneng_bank);
		assertEquals(router() + "/intf/app/u/bank" + query, loaded(main));
		click(main, R.string.tab_discover, R.id.homework_common);
		// These two entries load fixed outside pages with no token query.
		assertEquals("http://m.zuoyetong.com.cn/k", loaded(main));
		click(main, R.string.tab_discover, R.id.parents_friends);
		assertEquals("http://jiazhangzy.net/Befriend/webNewsA10", loaded(main));
		// After six taps on a paid account no gate dialog is showing.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withTwoChildrenTheChosenChildGoesIntoThePage() throws Exception {
		// With both children paid, the picker still appears and lists both of them.
		paid("st1", "st3");
		MainActivity main = openMainWithRules("p1", Constant.SP_PAID_OPEN);
		click(main, R.string.tab_discover, R.id.safe);
		SwitchChildrenActivity children = Robolectric.buildActivity(SwitchChildrenActivity.class,
				started(main, SwitchChildrenActivity.class)).setup().get();
		ListView list = (ListView) children.findViewById(R.id.switch_children_space_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张小华", text(row(list, 1), R.id.person_space_name));
		clickRow(list, 1);
		// The page is started from the picker, so the url carries the chosen child st3, not the
		// first child.
		assertEquals(router() + "/intf/app/safe/school?token=" + prefs().getString("token", "") + "&userId=st3&isIdx=true",
				loaded(children));
	}

	@Test
	public void serviceListDetailsAndOrderingEndUnpaid() throws Exception {
		paid("st1");
		MainActivity main = openMainWithRules("p1", Constant.SP_PAID_NOT_ALL);
		click(main, R.string.tab_personal, R.id.service_ordering);
		ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class,
				started(main, ServiceListActivity.class)).setup().get();
		final ListView list = (ListView) services.findViewById(R.id.service_list);
		// The list has one row per child, so it is polled until both rows exist.
		waitFor(() -> list.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			View row = row(list, i);
			assertEquals("家校通", text(row, R.id.service_name));
			assertEquals("实验小学", text(row, R.id.order_status));
			assertEquals("30.0", text(row, R.id.order_price));
		}
		assertFalse(row(list, 0).findViewById(R.id.service_list_order).isEnabled()); // st1 paid
		// Only the unpaid child's order button is enabled, and tapping it passes that child as
		// studentId.
		View unpaid = row(list, 1).findViewById(R.id.service_list_order);
		assertTrue(unpaid.isEnabled());

		unpaid.performClick();
		Intent detailIntent = started(services, ServiceDetailsActivity.class);
		assertEquals("st3", detailIntent.getStringExtra("studentId"));
		final ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, detailIntent).setup()
				.get();
		final ListView children = (ListView) details.findViewById(R.id.service_details_list);
		// The check waits only for the adapter to be set, then expects exactly one row.
		waitFor(() -> children.getAdapter() != null);
		assertEquals(1, children.getAdapter().getCount());
		assertEquals("家校通", text(details.getWindow().getDecorView(), R.id.service_name));
		assertTrue(text(details.getWindow().getDecorView(), R.id.service_details_content).startsWith("家校通："));

		click(details, R.id.btn_service_order);
		final ServiceOrderActivity order = Robolectric.buildActivity(ServiceOrderActivity.class,
				started(details, ServiceOrderActivity.class)).setup().get();
		assertEquals("家校通", text(order.getWindow().getDecorView(), R.id.service_order_name));
		assertEquals("30.0元", text(order.getWindow().getDecorView(), R.id.service_order_price));
		// A first payment with the default method ends in the unpaid toast.
		click(order, R.id.btn_pay);
		waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		click(order, R.id.rl_wxPay);
		// Resetting the toast keeps the second wait from matching the first toast after switching
		// to the other payment method.
		ShadowToast.reset();
		click(order, R.id.btn_pay);
		waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		// The order screen stays open after an unpaid result.
		assertFalse(order.isFinishing());

		// The server holds one order per pay attempt, in the same order as the attempts, each for
		// st3 alone and still in the paying state.
		JsonArray orders = server.data().getAsJsonArray("serviceOrders");
		assertEquals(2, orders.size());
		String[] payTypes = { "alipay", "wxpay" };
		for (int i = 0; i < 2; i++) {
			JsonObject o = orders.get(i).getAsJsonObject();
			assertEquals(payTypes[i], o.get("payType").getAsString());
			assertEquals("[\"st3\"]", o.get("studentIds").toString());
			assertEquals("paying", o.get("status").getAsString());
		}
		// Because no payment completed, st3's paidServices must still lack SERVICE.
		for (JsonElement st : server.data().getAsJsonArray("students")) {
			if ("st3".equals(st.getAsJsonObject().get("userId").getAsString())) {
				assertFalse(st.getAsJsonObject().getAsJsonArray("paidServices").contains(new JsonPrimitive(SERVICE)));
			}
		}
	}

	@Test
	public void customServiceChatsTextsAndCalls() throws Exception {
		MainActivity main = openMain("p1");
		click(main, R.string.tab_personal, R.id.custom_service);
		CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class,
				started(main, CustomServiceActivity.class)).setup().get();
		final ListView list = (ListView) service.findViewById(R.id.custom_service_list);
		// The customer service list is polled until its single row arrives.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("乐信客服小乐", text(row(list, 0), R.id.custom_service_name));

		clickRow(list, 0);
		// Tapping the row opens a chat whose name extra is the service account kf1.
		assertEquals("kf1", started(service, ChatActivity.class).getStringExtra("name"));
		// row is called again so that child views exist after the list has been touched.
		row(list, 0).findViewById(R.id.customer_send_sms).performClick();
		Intent sms = nextStarted(service);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The text button uses an implicit SENDTO intent with an smsto uri, not an in-app screen.
		assertEquals("smsto:4006000001", sms.getDataString());
		row(list, 0).findViewById(R.id.customer_tell_phone).performClick();
		Intent call = nextStarted(service);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone button uses ACTION_CALL with a tel uri for the same number.
		assertEquals("tel:4006000001", call.getDataString());
	}

	private static String space(Activity activity) {
		// Builds the space screen from the last started intent and returns the url its web view
		// loaded.
		MySpaceActivity space = Robolectric.buildActivity(MySpaceActivity.class, started(activity, MySpaceActivity.class))
				.setup().get();
		return shadowOf((WebView) space.findViewById(R.id.myspace_webview)).getLastLoadedUrl();
	}

	@Test
	public void mySpaceForATeacherAndForAParentsChosenChild() throws Exception {
		MainActivity teacher = openMain("t1");
		click(teacher, R.string.tab_personal, R.id.person_my_space);
		// A teacher's space uses the teacher's own id in both the path and userId, with userType
		// 1.
		assertEquals(router() + "/app/index.html#/tab/space/u-t1?token=" + prefs().getString("token", "")
				+ "&userId=u-t1&app=app&userType=1", space(teacher));

		MainActivity parent = openMain("p1");
		click(parent, R.string.tab_personal, R.id.person_my_space);
		// A parent first goes through the child picker, which lists the children in order.
		Activity children = Robolectric.buildActivity(SwitchChildrenActivity.class,
				started(parent, SwitchChildrenActivity.class)).setup().get();
		ListView list = (ListView) children.findViewById(R.id.switch_children_space_list);
		assertEquals("张小明", text(row(list, 0), R.id.person_space_name));
		assertEquals("张小华", text(row(list, 1), R.id.person_space_name));
		clickRow(list, 1);
		// The chosen child st3 fills the path and userId, with userType 3.
		assertEquals(router() + "/app/index.html#/tab/space/st3?token=" + prefs().getString("token", "")
				+ "&userId=st3&app=app&userType=3", space(children));
	}

	@Test
	public void mySpaceSendsOtherSitesToTheBrowserAndBackLeavesAPageWithNoHistory() throws Exception {
		MainActivity teacher = openMain("t1");
		click(teacher, R.string.tab_personal, R.id.person_my_space);
		MySpaceActivity space = Robolectric.buildActivity(MySpaceActivity.class, started(teacher, MySpaceActivity.class))
				.setup().get();
		WebView web = (WebView) space.findViewById(R.id.myspace_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the client handled the url itself, here by sending the external
		// site to the browser as an ACTION_VIEW intent.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/today.html"));
		Intent browser = nextStarted(space);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.example/today.html", browser.getDataString());

		// the space page redirects at once to another page of the site, so there is nothing to go back to
		assertFalse(client.shouldOverrideUrlLoading(web, router() + "/app/index.html#/login"));
		// A full back press needs a down event and an up event; with no history behind it the
		// activity finishes instead of going back in the web view.
		space.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		space.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(space.isFinishing());
	}
}
