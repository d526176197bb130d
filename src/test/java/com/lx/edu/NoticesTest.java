/*
 * Tests the notice screens end to end against the server object from AppTestCase, whose JSON data
 * the helpers read and extend directly. Each screen is built from the intent its predecessor
 * started: openHub and hubKnowing reach InFormTipsActivity, openList and openKind reach
 * InformListActivity and wait for its first page, and openPubClass, openPubSchool, pickClasses and
 * pickReceivers walk the publishing screens, handing picker results back by hand. push feeds
 * PushReceiver a payload directly. Tests then compare badges, row titles, stored notices and
 * notifications with what the data and pushes should produce.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.PushReceiver;
import com.lx.edu.common.RedPointView;
import com.lx.edu.common.Rules;
import com.lx.edu.pscenter.ClassInfo;

/** Notices: the hub under 我的 → 通知, the lists of each kind, details, class and school notices. */
public class NoticesTest extends AppTestCase {

	/** Ends the test's chat session, so that its polling can't meet the next test's fresh server. */

	private static String text(View root, int id) {
		// Assumes the view under this id is a TextView; a missing id or another view type throws
		// instead of returning text.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View root(Activity activity) {
		// The decor view is the search root, so text() finds views anywhere in the window.
		return activity.getWindow().getDecorView();
	}

	/** 我的 → 通知. */
	private static ActivityController<InFormTipsActivity> openHub(MainActivity main) {
		// The hub is reached by clicking inform_tips on the personal tab; the controller is
		// returned rather than the activity so that callers can pause and resume it.
		tab(main, R.string.tab_personal).findViewById(R.id.inform_tips).performClick();
		Intent intent = nextStarted(main);
		assertEquals(InFormTipsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InFormTipsActivity.class, intent).setup();
	}

	/** The unread badge on a hub row's label, "" when none shows. */
	private static String badge(Activity hub, int label) {
		// The badge is searched for among the label's siblings in its parent layout; only a
		// visible RedPointView counts, and the first one found wins.
		ViewGroup box = (ViewGroup) hub.findViewById(label).getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			View child = box.getChildAt(i);
			if (child instanceof RedPointView && child.getVisibility() == View.VISIBLE) {
				return ((TextView) child).getText().toString();
			}
		}
		// Empty text rather than null, so one assertEquals("", ...) covers a hidden badge and a
		// missing one alike.
		return "";
	}

	/** A notice push, as the Getui SDK hands it to the app. */
	private static void push(int type, String title, String sourceId) throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		// Type, title and source id are spliced into the JSON text unescaped, so titles must not
		// hold quotes; the text goes as UTF-8 bytes to a new PushReceiver with the application
		// context, with no broadcast in between.
		extras.putByteArray("payload", ("{\"noticeType\":" + type + ",\"title\":\"" + title
				+ "\",\"summary\":\"内容\",\"createTime\":1700000000000,\"sourceIds\":[\"" + sourceId + "\"]}").getBytes("UTF-8"));
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.igexin.sdk.action").putExtras(extras));
	}

	/** Opens the list that this intent starts and waits for its first page. */
	private static InformListActivity openList(Intent intent) throws Exception {
		// The class check comes first, so a wrong intent fails here rather than while building.
		assertEquals(InformListActivity.class.getName(), intent.getComponent().getClassName());
		InformListActivity activity = Robolectric.buildActivity(InformListActivity.class, intent).setup().get();
		// Waits for at least one row, so a kind with no notices cannot pass this helper.
		waitFor(() -> rows(activity).getAdapter().getCount() > 0);
		return activity;
	}

	private static ListView rows(InformListActivity list) {
		return (ListView) list.findViewById(R.id.lv_informs_list);
	}

	private static View row(ListView list, int position) {
		// Rows come from the adapter's getView with no recycled view, so they reflect the current
		// data even where the ListView has laid nothing out.
		return list.getAdapter().getView(position, null, list);
	}

	/** The list shows these titles, once its page has come. */
	private static void assertTitles(List<String> expected, InformListActivity activity) throws Exception {
		// Polls rather than asserting once, because a page may still be loading or replacing an
		// earlier one; List.equals also checks order.
		waitFor(() -> expected.equals(titles(activity)));
	}

	private static List<String> titles(InformListActivity activity) {
		ListView list = rows(activity);
		List<String> titles = new ArrayList<String>();
		// Titles are collected in adapter order, top row first.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(row(list, i), R.id.informslist_titles));
		}
		return titles;
	}

	/** Logs in and opens the hub's row of a kind: its list, with the first page shown. */
	private static InformListActivity openKind(String account, int hubRow) throws Exception {
		// Each kind is opened after a fresh login with password 123456, from a hub built without
		// an intent.
		login(account, "123456");
		InFormTipsActivity hub = Robolectric.buildActivity(InFormTipsActivity.class).setup().get();
		click(hub, hubRow);
		return openList(nextStarted(hub));
	}


	/**
	 * Waits until the application's stored rules equal the expected paid state before building the
	 * hub, so the hub reads that state and not an earlier one such as SP_PAID_CLOSE.
	 */
	private static InFormTipsActivity hubKnowing(String account, String rules) throws Exception {
		login(account, "123456");
		waitFor(() -> rules.equals(Rules.getRules(RuntimeEnvironment.getApplication())));
		return Robolectric.buildActivity(InFormTipsActivity.class).setup().get();
	}

	/**
	 * Returns the first notice whose title matches exactly, or null, so callers that chain
	 * get(...) on a missing title fail with a NullPointerException.
	 */
	private static JsonObject notice(String title) {
		for (JsonElement e : server.data().getAsJsonArray("notices")) {
			if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The added notice has id "x-" plus its title, its title as one paragraph of content, and u-t2
	 * as author; a null classId leaves sourceIds empty, as for the app-wide notice below.
	 */
	private static void addNotice(String type, String title, String classId, long createAt) {
		JsonObject n = new JsonObject();
		n.addProperty("id", "x-" + title);
		n.addProperty("type", type);
		n.addProperty("title", title);
		n.addProperty("content", "<p>" + title + "</p>");
		n.addProperty("userId", "u-t2");
		n.addProperty("createAt", createAt);
		JsonArray src = new JsonArray();
		if (classId != null) {
			src.add(classId);
		}
		n.add("sourceIds", src);
		server.data().getAsJsonArray("notices").add(n);
	}

	@Test
	public void hubShowsEachUsersKindsWithTheirUnreadBadges() throws Exception {
		// The two type 16 pushes should count 2 on the class-message row, the type 12 push 1 on
		// school news, and lx_news shows no badge.
		MainActivity main = openMain("p1");
		push(16, "运动会报名", "c1");
		push(16, "秋游通知", "c2");
		push(12, "校运会", "s1");
		InFormTipsActivity hub = openHub(main).get();
		for (int id : new int[] { R.id.school_inform, R.id.lx_inform, R.id.calss_call_inform, R.id.safe_school_inform,
				R.id.lx_re_homework, R.id.lx_class_infom }) {
			assertEquals(View.VISIBLE, hub.findViewById(id).getVisibility());
		}
		assertEquals("2", badge(hub, R.id.lx_class_message));
		assertEquals("1", badge(hub, R.id.school_news));
		assertEquals("", badge(hub, R.id.lx_news));
		assertEquals(View.GONE, hub.findViewById(R.id.tv_right).getVisibility());

		// Teacher t1 sees only the school and lx rows, no school-news badge, since the pushes
		// arrived while p1 was logged in, and the add action in tv_right.
		InFormTipsActivity teachers = openHub(openMain("t1")).get();
		assertEquals(View.VISIBLE, teachers.findViewById(R.id.school_inform).getVisibility());
		assertEquals(View.VISIBLE, teachers.findViewById(R.id.lx_inform).getVisibility());
		for (int id : new int[] { R.id.calss_call_inform, R.id.safe_school_inform, R.id.lx_re_homework, R.id.lx_class_infom }) {
			assertEquals(View.GONE, teachers.findViewById(id).getVisibility());
		}
		assertEquals("", badge(teachers, R.id.school_news));
		assertEquals("添加", text(root(teachers), R.id.tv_right));
	}

	@Test
	public void paidKindsKeepTheServiceGateForAParent() throws Exception {
		// both children paid: straight to the homework notices of both classes
		paid("st1", "st3");
		// With both children paid the rules reach SP_PAID_OPEN and homework opens directly,
		// listing both classes' notices in order.
		InFormTipsActivity hub = hubKnowing("p1", Constant.SP_PAID_OPEN);
		click(hub, R.id.lx_re_homework);
		assertTitles(Arrays.asList("口算练习第12页", "背诵古诗《静夜思》"), openList(nextStarted(hub)));

		// one child unpaid: the gate names it; going on lists only the paid child's class (c2)
		paid("st3");
		hub = hubKnowing("p1", Constant.SP_PAID_NOT_ALL);
		click(hub, R.id.lx_re_homework);
		// No list starts on the click; the latest dialog is the gate, whose message names the
		// unpaid child through service_not_order_message.
		assertEquals(null, nextStarted(hub));
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals(hub.getString(R.string.service_not_order_message, "张小明"), text(gate.getWindow().getDecorView(), R.id.txt_msg));
		// The negative button is the one that goes on to the list.
		gate.findViewById(R.id.btn_neg).performClick();
		assertTitles(Arrays.asList("背诵古诗《静夜思》"), openList(nextStarted(hub)));

		// nothing paid: the gate offers the service order
		hub = hubKnowing("p2", Constant.SP_PAID_UN);
		click(hub, R.id.calss_call_inform);
		gate = ShadowDialog.getLatestDialog();
		assertEquals(hub.getString(R.string.service_not_order_message, "刘小红"), text(gate.getWindow().getDecorView(), R.id.txt_msg));
		// The positive button leads to ServiceListActivity; the same gate guards calss_call_inform
		// when no child is paid.
		gate.findViewById(R.id.btn_pos).performClick();
		assertEquals(ServiceListActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
	}

	@Test
	public void aNoticePushOpensItsKindsListWhichClearsTheUnreadCounts() throws Exception {
		MainActivity main = openMain("p1");
		// userId is read after login because the unread counters checked at the end are stored
		// under keys made of it plus a suffix.
		String userId = prefs().getString("userId", "");
		push(16, "运动会报名", "c1");
		push(16, "秋游通知", "c2");

		// the notification opens the class notices
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by id 16, the pushes' type, and its content intent must
		// open the class list with flag "class" and type 16.
		Intent fromPush = shadowOf(shadowOf(notifications).getNotification(16).contentIntent).getSavedIntent();
		assertEquals(InformListActivity.class.getName(), fromPush.getComponent().getClassName());
		assertEquals("class", fromPush.getStringExtra("flag"));
		assertEquals(16, fromPush.getIntExtra("type", 0));

		ActivityController<InFormTipsActivity> hub = openHub(main);
		assertEquals("2", badge(hub.get(), R.id.lx_class_message));
		// Paused here and resumed at the end, where its class-message badge must be gone.
		hub.pause();

		// so does the notice row of the message list; opening it clears the counts
		ListView messages = (ListView) tab(main, R.string.tab_message).findViewById(R.id.conversation_list);
		// Both pushes fold into a single conversation row of type 16 that holds two new messages.
		waitFor(() -> messages.getAdapter().getCount() == 1);
		DbConversationInfo conversation = (DbConversationInfo) messages.getAdapter().getItem(0);
		assertEquals(16, conversation.getType());
		assertEquals(2, conversation.getCnt_new_msg());
		clickRow(messages, 0);
		Intent fromRow = nextStarted(main);
		assertEquals("class", fromRow.getStringExtra("flag"));
		assertEquals(16, fromRow.getIntExtra("type", 0));
		// Only the server's class notice appears, since push adds nothing to the server data.
		assertTitles(Arrays.asList("周五下午家长会"), openList(fromRow));

		// Both counters must be 0, read with a default of -1 so that a missing key fails; the same
		// conversation object, the row's unread view and the message tab's my_newsInfo indicator
		// must all show the counts cleared.
		assertEquals(0, prefs().getInt(userId + "totalClassroomMessage", -1));
		assertEquals(0, prefs().getInt(userId + "totalNewMessages", -1));
		assertEquals(0, conversation.getCnt_new_msg());
		View unread = row(messages, 0).findViewById(R.id.unread_msg_number);
		assertEquals(View.GONE, unread.getVisibility());
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(View.GONE, shadowOf(shadowOf(host).getSpecByTag(main.getString(R.string.tab_message)))
				.getIndicatorAsView().findViewById(R.id.my_newsInfo).getVisibility());
		hub.resume();
		assertEquals("", badge(hub.get(), R.id.lx_class_message));
	}

	/** Another device: t1 publishes a class notice to c1. */
	private static void publishClassNotice(String title) throws Exception {
		// Sends the params field with t1 as author, type application_007 and c1 as the only
		// target; the title is spliced between single quotes.
		post("http://app.example:6869/infocenter/intf/app/notify/pub", "params",
				"{userId:'u-t1',type:'application_007',title:'" + title + "',text:'请准时参加',targetList:['c1']}");
	}

	@Test
	public void whatATeacherPublishesReachesTheParentsAppByPushAlsoAfterANewLogin() throws Exception {
		MainActivity main = openMain("p2");
		// Two publications from another device, a class notice and a homework sent through
		// HomeworkTeacherTest.device, should each reach p2 as a push.
		publishClassNotice("周五家长会");
		HomeworkTeacherTest.device("t1", "pub", "{title:'背诵课文',classIds:['c1'],subjectCode:'sub1',content:'背诵第三课',isPub:'1'}");

		ListView messages = (ListView) tab(main, R.string.tab_message).findViewById(R.id.conversation_list);
		// Two conversation rows and a tab count of 2; notification 16 carries the notice title and
		// notification 15 opens HomeworkListParentActivity.
		waitFor(() -> messages.getAdapter().getCount() == 2);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		TextView count = (TextView) shadowOf(shadowOf(host).getSpecByTag(main.getString(R.string.tab_message)))
				.getIndicatorAsView().findViewById(R.id.my_newsInfo);
		waitFor(() -> "2".equals(count.getText().toString()));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("周五家长会", shadowOf(shadowOf(notifications).getNotification(16)).getContentTitle());
		Intent homework = shadowOf(shadowOf(notifications).getNotification(15).contentIntent).getSavedIntent();
		assertEquals(HomeworkListParentActivity.class.getName(), homework.getComponent().getClassName());
		ActivityController<InFormTipsActivity> hub = openHub(main);
		assertEquals("1", badge(hub.get(), R.id.lx_class_message));
		assertEquals("1", badge(hub.get(), R.id.lx_jia_work));

		// After signing out and logging in again as p2, a new publication must still raise
		// notification 16 with the new title.
		tab(main, R.string.tab_personal).findViewById(R.id.sigout).performClick();
		main = openMain("p2");
		publishClassNotice("运动会");
		waitFor(() -> "运动会".equals(shadowOf(shadowOf(notifications).getNotification(16)).getContentTitle()));
	}

	@Test
	public void eachKindListsItsOwnNoticesAndTheirReceivers() throws Exception {
		// An app-wide notice with no class; each kind is then opened for p1 in turn.
		addNotice("application_005", "乐学新版上线", null, 1743000000000L);

		InformListActivity classes = openKind("p1", R.id.lx_class_infom);
		assertEquals("课堂消息", text(root(classes), R.id.inform_list_title));
		assertEquals(Arrays.asList("周五下午家长会"), titles(classes));
		// The class row names one child, while the school row below joins both children with a
		// slash.
		assertEquals("张小明", text(row(rows(classes), 0), R.id.informslist_createuser));

		InformListActivity school = openKind("p1", R.id.school_inform);
		assertEquals(Arrays.asList("清明节放假通知"), titles(school));
		assertEquals("张小明/张小华", text(row(rows(school), 0), R.id.informslist_createuser));

		InformListActivity lx = openKind("p1", R.id.lx_inform);
		assertEquals(Arrays.asList("乐学新版上线"), titles(lx));
		// An lx notice shows no receiver line.
		assertEquals(View.GONE, row(rows(lx), 0).findViewById(R.id.informslist_receiver).getVisibility());

		// a teacher's school notices show no receivers
		InformListActivity teachers = openKind("t2", R.id.school_inform);
		assertEquals(Arrays.asList("清明节放假通知"), titles(teachers));
		assertEquals(View.GONE, row(rows(teachers), 0).findViewById(R.id.informslist_receiver).getVisibility());
	}

	@Test
	public void aListPagesTenNoticesAtATime() throws Exception {
		// Eleven class notices for c1, one minute apart with the last the newest; with the one
		// notice already on the server, p2 has twelve.
		for (int i = 1; i <= 11; i++) {
			addNotice("application_007", "班级通知" + i, "c1", 1750000000000L + i * 60000L);
		}
		InformListActivity list = openKind("p2", R.id.lx_class_infom);
		// A page holds ten rows, newest first, so the last one added heads the list.
		assertEquals(10, rows(list).getAdapter().getCount());
		assertEquals("班级通知11", titles(list).get(0));
		// Footer refresh appends the next page, giving all twelve with the server's older notice
		// last; header refresh then reloads from the start and drops back to ten.
		list.onFooterRefresh((PullToRefreshView) list.findViewById(R.id.pullToRefresh));
		waitFor(() -> rows(list).getAdapter().getCount() == 12);
		assertEquals("周五下午家长会", titles(list).get(11));
		list.onHeaderRefresh((PullToRefreshView) list.findViewById(R.id.pullToRefresh));
		waitFor(() -> rows(list).getAdapter().getCount() == 10);
	}

	@Test
	public void aRowOpensTheNoticesDetails() throws Exception {
		InformListActivity list = openKind("p2", R.id.lx_class_infom);
		clickRow(rows(list), 0);
		Intent intent = nextStarted(list);
		// The details screen shows the kind's title and name, the notice title, its time as
		// yyyy-MM-dd HH:mm in the default time zone, and loads the stored HTML into the WebView
		// with the infocenter base URL.
		assertEquals(InformDetailsActivity.class.getName(), intent.getComponent().getClassName());
		InformDetailsActivity details = Robolectric.buildActivity(InformDetailsActivity.class, intent).setup().get();
		assertEquals("课堂消息详情", text(root(details), R.id.inform_details_title));
		assertEquals("周五下午家长会", text(root(details), R.id.inform_details_head));
		assertEquals("课堂消息", text(root(details), R.id.inform_details_type));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1741046400000L),
				text(root(details), R.id.inform_details_time));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) details.findViewById(R.id.inform_details_webview))
				.getLastLoadDataWithBaseURL();
		assertEquals(notice("周五下午家长会").get("content").getAsString(), page.data);
		assertEquals("http://app.example:6869/infocenter", page.baseUrl);
	}

	/** The hub's + → NoticeTypeActivity. */
	private static NoticeTypeActivity noticeTypes(InFormTipsActivity hub) {
		// The hub's tv_right, the add action shown to teachers, starts NoticeTypeActivity.
		click(hub, R.id.tv_right);
		return Robolectric.buildActivity(NoticeTypeActivity.class, nextStarted(hub)).setup().get();
	}

	private static PubClassInfoActivity openPubClass(InFormTipsActivity hub) {
		NoticeTypeActivity types = noticeTypes(hub);
		click(types, R.id.pubInfo_class_inform);
		return Robolectric.buildActivity(PubClassInfoActivity.class, nextStarted(types)).setup().get();
	}

	/** Picks these classes in ClassListActivity (none: 确定 on nothing) and hands the result back. */
	private static ClassListActivity pickClasses(PubClassInfoActivity pub, String... names) throws Exception {
		click(pub, R.id.pubclassInfo_select_class);
		// The picker is started for a result, so the test builds ClassListActivity from that
		// intent and returns its result by hand.
		Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
		ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class, pick).setup().get();
		ListView list = (ListView) classes.findViewById(R.id.lv_roomlist);
		// Waits for the adapter to be set before counting; the teacher must have exactly two
		// classes.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows whose ClassInfo name is among names are tapped once each; with no names none is
			// chosen.
			if (Arrays.asList(names).contains(((ClassInfo) list.getAdapter().getItem(i)).getName())) {
				clickRow(list, i);
			}
		}
		click(classes, R.id.tv_right);
		// The result goes back to pub only if confirming finished the picker; with nothing chosen
		// it stays open and pub gets nothing.
		if (classes.isFinishing()) {
			shadowOf(pub).receiveResult(pick, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		}
		return classes;
	}

	/**
	 * Sets title and body by id, so one helper serves both the class form and the school form.
	 */
	private static void fill(Activity pub, int title, String titleText, int content, String contentText) {
		((EditText) pub.findViewById(title)).setText(titleText);
		((EditText) pub.findViewById(content)).setText(contentText);
	}

	@Test
	public void aTeacherPublishesAClassNoticeThatTheClassesParentsFind() throws Exception {
		InFormTipsActivity hub = openHub(openMain("t2")).get();
		NoticeTypeActivity types = noticeTypes(hub);
		// For t2 the school notice option is hidden; openPubSchool expects it visible for t1.
		assertEquals(View.GONE, types.findViewById(R.id.pubInfo_school_inform).getVisibility());
		PubClassInfoActivity pub = openPubClass(hub);
		pickClasses(pub, "三年级(2)班");
		assertEquals("三年级(2)班", text(root(pub), R.id.pub_classInfo_class));
		fill(pub, R.id.pubclassInfo_et_title, "数学竞赛", R.id.pub_class_et, "周三下午数学竞赛\n请带好文具");
		click(pub, R.id.tv_right);
		waitFor(() -> pub.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		JsonObject stored = notice("数学竞赛");
		assertEquals("application_007", stored.get("type").getAsString());
		// Stored with the class type, the picked class c2 as sole source, t2 as author, and the
		// two typed lines joined by <br/> inside one paragraph.
		assertEquals("[\"c2\"]", stored.get("sourceIds").toString());
		assertEquals("u-t2", stored.get("userId").getAsString());
		assertEquals("<p>周三下午数学竞赛<br/>请带好文具</p>", stored.get("content").getAsString());

		// p1 now sees the new notice first with its creator's name, while p2, whose notices come
		// from c1, sees only the old one.
		final InformListActivity p1 = openKind("p1", R.id.lx_class_infom);
		waitFor(() -> Arrays.asList("数学竞赛", "周五下午家长会").equals(titles(p1)));
		assertEquals("张小华", text(row(rows(p1), 0), R.id.informslist_createuser));
		final InformListActivity p2 = openKind("p2", R.id.lx_class_infom);
		waitFor(() -> Arrays.asList("周五下午家长会").equals(titles(p2)));
	}

	@Test
	public void aClassNoticeNeedsATitleATextAndAClass() throws Exception {
		login("t1", "123456");
		PubClassInfoActivity pub = openPubClass(Robolectric.buildActivity(InFormTipsActivity.class).setup().get());
		// Checks come in order: an empty form gets no_title, text of spaces no_pubInfo, and no
		// class no_class.
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
		fill(pub, R.id.pubclassInfo_et_title, "数学竞赛", R.id.pub_class_et, "  ");
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_pubInfo), ShadowToast.getTextOfLatestToast());
		fill(pub, R.id.pubclassInfo_et_title, "数学竞赛", R.id.pub_class_et, "周三下午数学竞赛");
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_class), ShadowToast.getTextOfLatestToast());

		// Clears the toast record so that the no_class toast below must come from the picker,
		// which refuses to confirm with nothing chosen.
		ShadowToast.reset();
		ClassListActivity classes = pickClasses(pub);
		assertFalse(classes.isFinishing());
		assertEquals(pub.getString(R.string.no_class), ShadowToast.getTextOfLatestToast());
		assertFalse(pub.isFinishing());
		// Nothing reached the server, which still holds its two notices.
		assertEquals(2, server.data().getAsJsonArray("notices").size());
	}

	private static PubSchoolInfoActivity openPubSchool(InFormTipsActivity hub) {
		NoticeTypeActivity types = noticeTypes(hub);
		// Visibility is asserted before the click, so this helper needs a user who may publish
		// school notices.
		assertEquals(View.VISIBLE, types.findViewById(R.id.pubInfo_school_inform).getVisibility());
		click(types, R.id.pubInfo_school_inform);
		return Robolectric.buildActivity(PubSchoolInfoActivity.class, nextStarted(types)).setup().get();
	}

	/** 通知对象: taps these rows of NoticeObjActivtiy in turn, then 确定, and hands the result back. */
	private static void pickReceivers(PubSchoolInfoActivity pub, int... taps) {
		click(pub, R.id.pubschoolInfo_select_student);
		// Unlike pickClasses, confirming must finish the receiver screen, and its result is always
		// handed back.
		Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
		NoticeObjActivtiy receivers = Robolectric.buildActivity(NoticeObjActivtiy.class, pick).setup().get();
		for (int tap : taps) {
			click(receivers, tap);
		}
		click(receivers, R.id.tv_right);
		assertTrue(receivers.isFinishing());
		shadowOf(pub).receiveResult(pick, shadowOf(receivers).getResultCode(), shadowOf(receivers).getResultIntent());
	}

	@Test
	public void theSchoolAdminPublishesSchoolNoticesThatTheChosenReceiversFind() throws Exception {
		InFormTipsActivity hub = openHub(openMain("t1")).get();
		// Each round publishes to parents, teachers or all; the stored userTypes are [3], [1] and
		// [3,1], with 3 the parent userType that LoginTest sees for p1.
		String[][] sent = { { "家长", "家长会安排" }, { "老师", "教研活动" }, { "全部", "运动会" } };
		int[] rows = { R.id.notice_obj_parent, R.id.notice_obj_teacher, R.id.notice_obj_all };
		for (int i = 0; i < sent.length; i++) {
			PubSchoolInfoActivity pub = openPubSchool(hub);
			pickReceivers(pub, rows[i]);
			assertEquals(sent[i][0], text(root(pub), R.id.pub_schoolInfo_person));
			fill(pub, R.id.pubschoolInfo_et_title, sent[i][1], R.id.pub_school_et, sent[i][1] + "的安排");
			click(pub, R.id.tv_right);
			waitFor(() -> pub.isFinishing());
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("[3]", notice("家长会安排").get("userTypes").toString());
		assertEquals("[1]", notice("教研活动").get("userTypes").toString());
		assertEquals("[3,1]", notice("运动会").get("userTypes").toString());
		assertEquals("application_003", notice("运动会").get("type").getAsString());

		// p2 gets the parents' and everyone's notices, t2 the teachers' and everyone's, each above
		// the existing school notice.
		assertTitles(Arrays.asList("运动会", "家长会安排", "清明节放假通知"), openKind("p2", R.id.school_inform));
		assertTitles(Arrays.asList("运动会", "教研活动", "清明节放假通知"), openKind("t2", R.id.school_inform));
	}

	@Test
	public void aSchoolNoticeNeedsATitleATextAndReceivers() throws Exception {
		login("t1", "123456");
		PubSchoolInfoActivity pub = openPubSchool(Robolectric.buildActivity(InFormTipsActivity.class).setup().get());
		// Same order of checks as the class form, with no_pubObj when no receiver is chosen.
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
		fill(pub, R.id.pubschoolInfo_et_title, "运动会", R.id.pub_school_et, "");
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_pubInfo), ShadowToast.getTextOfLatestToast());
		fill(pub, R.id.pubschoolInfo_et_title, "运动会", R.id.pub_school_et, "周五运动会");
		// a receiver tapped twice is no choice
		pickReceivers(pub, R.id.notice_obj_parent, R.id.notice_obj_parent);
		// The second tap undoes the first, leaving the receiver label empty.
		assertEquals("", text(root(pub), R.id.pub_schoolInfo_person));
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_pubObj), ShadowToast.getTextOfLatestToast());

		// text of spaces passes the screen and the server refuses it
		pickReceivers(pub, R.id.notice_obj_parent);
		fill(pub, R.id.pubschoolInfo_et_title, "运动会", R.id.pub_school_et, "   ");
		ShadowToast.reset();
		click(pub, R.id.tv_right);
		// The refusal comes back as a toast after the request, so the test waits for one; the form
		// stays open and the server still holds two notices.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());
		assertFalse(pub.isFinishing());
		assertEquals(2, server.data().getAsJsonArray("notices").size());
	}
}
