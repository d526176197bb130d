/*
 * Robolectric tests that log in through AppTestCase, open the main screen and drive the contacts
 * and messages tabs, the chat screen, group screens and the push receiver. Along the way they
 * change the server's data and send messages from other accounts through the chat relay. Screens
 * started by another screen are built by hand from the recorded intent, and results are handed
 * back with receiveResult. waitFor runs the main looper until the network callbacks arrive, and
 * the conversation table is read directly to check stored counts and summaries.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.common.PushReceiver;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduContactDb;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.fragment.ContactsMainFragment;

import standin.StandInServer;

/** The 消息 and 通讯录 tabs and what lies behind them: contacts, details, one-to-one and group chat. */
public class ChatContactsTest extends AppTestCase {

	/**
	 * Skips the header views so that index 0 of the result is the first contact. Every remaining
	 * row is cast to SelectableContact.
	 */
	private static List<SelectableContact> rows(ListView list) {
		List<SelectableContact> rows = new ArrayList<SelectableContact>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			rows.add((SelectableContact) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/**
	 * Opening the tab starts a load, and waiting for a first row keeps callers from reading an
	 * empty list.
	 */
	private static ListView contacts(MainActivity main) throws Exception {
		final ListView list = (ListView) tab(main, R.string.tab_contacts).findViewById(R.id.lv_contacts);
		waitFor(() -> rows(list).size() > 0);
		return list;
	}

	/**
	 * Checking a radio button switches the tab's filter. Callers read the rows right after without
	 * waiting, relying on the filter being applied at once.
	 */
	private static void check(View tab, int id) {
		((RadioButton) tab.findViewById(id)).setChecked(true);
	}

	@Test
	public void addressBookListsSortedContactsWithFilters() throws Exception {
		// Gives t2 a name whose row must sort under Z, which is checked below.
		ClassSpaceTest.find("teachers", "account", "t2").addProperty("userName", "喆老师");
		MainActivity main = openMain("t1");
		ListView list = contacts(main);
		View tab = tab(main, R.string.tab_contacts);
		List<SelectableContact> all = rows(list);
		assertEquals("Z", all.stream().filter(c -> "喆老师".equals(c.getUserName())).findFirst().get().getSortLetters());
		// Each adjacent pair must be in non-decreasing order of sort letter.
		for (int i = 1; i < all.size(); i++) {
			assertTrue(all.get(i - 1).getSortLetters().compareTo(all.get(i).getSortLetters()) <= 0);
		}
		check(tab, R.id.rb_teacher);
		List<SelectableContact> teachers = rows(list);
		check(tab, R.id.rb_parent);
		List<SelectableContact> parents = rows(list);
		assertFalse(teachers.isEmpty());
		assertFalse(parents.isEmpty());
		for (SelectableContact c : teachers) {
			assertEquals(1, c.getUserType());
		}
		for (SelectableContact c : parents) {
			assertEquals(3, c.getUserType());
		}
		// Teachers (type 1) and parents (type 3) together account for every row.
		assertEquals(all.size(), teachers.size() + parents.size());
		check(tab, R.id.rb_friend);
		// The friend filter is empty for an account that has added no friends.
		assertEquals(0, rows(list).size());
	}

	@Test
	public void addressBookReloadsOnPullAndShowsTheSavedTableOffline() throws Exception {
		MainActivity main = openMain("t1");
		final ListView list = contacts(main);
		final int count = rows(list).size();
		// Waits until the address book is saved locally with the same count, because the offline
		// check below relies on that table.
		waitFor(() -> new LxEduContactDb(main).getContactByLoginAccount().size() == count);
		ContactsMainFragment fragment = (ContactsMainFragment) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.tab_contacts));

		// Renaming t2 on the server makes the refresh visible in the list.
		server.data().getAsJsonArray("teachers").forEach(u -> {
			if ("t2".equals(u.getAsJsonObject().get("account").getAsString())) {
				u.getAsJsonObject().addProperty("userName", "李明");
			}
		});
		// Calls the pull handler directly, passing null instead of a real pull view.
		fragment.onHeaderRefresh(null);
		waitFor(() -> rows(list).stream().anyMatch(c -> "李明".equals(c.getUserName())));

		// With the server stopped, a refresh must show the network error toast and keep the saved
		// rows.
		StandInServer.stop();
		try {
			fragment.onHeaderRefresh(null);
			waitFor(() -> main.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(count, rows(list).size());
		} finally {
			// Restarting in finally reassigns the shared server, so later tests still have one
			// even if an assertion fails.
			server = StandInServer.start();
		}
	}

	@Test
	public void contactDetailsAddAFriendTextCallAndChat() throws Exception {
		MainActivity main = openMain("p1");
		ListView list = contacts(main);
		// The first row after the headers is the first contact.
		clickRow(list, list.getHeaderViewsCount());
		Intent details = nextStarted(main);
		assertEquals(ContactsDetails.class.getName(), details.getComponent().getClassName());
		// The account is kept so the test can check that the chat and the friend list point at the
		// same contact.
		String account = details.getStringExtra("account");
		ActivityController<ContactsDetails> controller = Robolectric.buildActivity(ContactsDetails.class, details).setup();
		ContactsDetails activity = controller.get();

		click(activity, R.id.send_sms);
		assertEquals(Intent.ACTION_SENDTO, nextStarted(activity).getAction());
		click(activity, R.id.tell_phone);
		Intent call = nextStarted(activity);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Only the start of the dial URI is checked, not the full number.
		assertTrue(call.getDataString().startsWith("tel:1"));
		click(activity, R.id.contact_chat);
		Intent chat = nextStarted(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(account, chat.getStringExtra("name"));

		// The friend is added and the details screen destroyed before the main screen's friend
		// filter is read.
		click(activity, R.id.add_friend);
		controller.pause().stop().destroy();
		View tab = tab(main, R.string.tab_contacts);
		check(tab, R.id.rb_friend);
		// The friend list fills asynchronously, so the test waits for exactly one row: the contact
		// just added.
		waitFor(() -> rows(list).size() == 1);
		assertEquals(account, rows(list).get(0).getAccount());
	}

	private static ChatActivity openChat(Intent intent) {
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/**
	 * Finds the send button by its text, then climbs its parents until one of them directly holds
	 * an EditText, and uses the first one found as the input.
	 */
	private static void send(ChatActivity chat, String text) {
		View root = chat.getWindow().getDecorView();
		View send = withText(root, "发送");
		EditText input = null;
		for (View v = send; input == null; v = (View) v.getParent()) {
			for (int i = 0; input == null && v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (((android.view.ViewGroup) v).getChildAt(i) instanceof EditText) {
					input = (EditText) ((android.view.ViewGroup) v).getChildAt(i);
				}
			}
		}
		input.setText(text);
		send.performClick();
		// Idling runs whatever the send posted to the main thread.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Queries the conversation table afresh on each call, so repeated calls see the latest count.
	 * Returns null when no row has that id.
	 */
	private static DbConversationInfo row(String converId) {
		for (DbConversationInfo row : new LxEduConversationDb(RuntimeEnvironment.getApplication()).getQueryAccount()) {
			if (row.getConver_id().equals(converId)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void oneToOneChatSendsReceivesCountsAndClears() throws Exception {
		MainActivity main = openMain("p1");
		// Waits until the server sees p1 logged in to chat before any message is sent.
		waitFor(() -> server.chatOnline("p1"));
		Intent intent = new Intent(main, ChatActivity.class).putExtra("isSingleChat", "singleChat").putExtra("name", "t1")
				.putExtra("singleUserName", "王老师");
		final ChatActivity chat = openChat(intent);
		send(chat, "老师好");
		assertNotNull(withText(chat.getWindow().getDecorView(), "老师好"));
		// relayReceive logs in as t1 from another device and polls, which shows the text actually
		// left the app.
		waitFor(() -> relayReceive("t1").contains("老师好"));

		// the other side answers: the app stores the conversation and counts it
		relaySend("t2", "p1", false, "作业已布置");
		// A reply from t2 opens a new conversation with one unread message.
		waitFor(() -> row("t2") != null && row("t2").getCnt_new_msg() == 1);
		assertEquals("作业已布置", row("t2").getSummary());
		// The unread total is stored per user, under the user id followed by totalNewMessages.
		assertEquals(1, prefs().getInt(prefs().getString("userId", "") + "totalNewMessages", 0));
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// The badge lives in the message tab's indicator view, reached through the tab host's spec
		// for that tab.
		final TextView badge = (TextView) shadowOf(shadowOf(host).getSpecByTag(main.getString(R.string.tab_message)))
				.getIndicatorAsView().findViewById(R.id.my_newsInfo);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		final ListView messages = (ListView) tab(main, R.string.tab_message).findViewById(R.id.conversation_list);
		// Waits for two conversation rows before searching them for t2.
		waitFor(() -> messages.getAdapter().getCount() == 2);

		// opening the row clears its count
		int position = -1;
		// The row is found by conversation id, since the test does not rely on the list's order.
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			if ("t2".equals(((DbConversationInfo) messages.getAdapter().getItem(i)).getConver_id())) {
				position = i;
			}
		}
		clickRow(messages, position);
		Intent open = nextStarted(main);
		assertEquals("t2", open.getStringExtra("name"));
		// Opening the row resets its stored count to 0.
		assertEquals(0, row("t2").getCnt_new_msg());

		// clear history from the title bar
		ChatActivity second = openChat(open);
		assertNotNull(withText(second.getWindow().getDecorView(), "作业已布置"));
		// The clear action is found by its title-bar text and confirmed with the latest dialog's
		// button.
		withText(second.getWindow().getDecorView(), "清空").performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(null, withText(second.getWindow().getDecorView(), "作业已布置"));
		// Clearing the history also deletes the stored conversation row.
		assertEquals(null, row("t2"));
	}

	@Test
	public void twoMessagesOfANewConversationEndWithBothCountedAndTheLastText() throws Exception {
		openMain("p1");
		waitFor(() -> server.chatOnline("p1"));
		// Two messages from each of three senders, sent back to back, check that the second
		// message of a new conversation is counted on the row made by the first and becomes its
		// summary.
		String[] senders = { "t1", "t2", "p2" };
		for (String from : senders) {
			relaySend(from, "p1", false, "第一条");
			relaySend(from, "p1", false, "第二条");
		}
		for (String from : senders) {
			// Each sender's row must show both unread messages, with the later text as its
			// summary.
			waitFor(() -> row(from) != null && row(from).getCnt_new_msg() == 2 && "第二条".equals(row(from).getSummary()));
		}
	}

	@Test
	public void messageListShowsSavedConversationsAfterALaterStart() throws Exception {
		openMain("t2");
		relaySend("p2", "t2", false, "请假一天");
		waitFor(() -> row("p2") != null);
		// A new MainActivity with an empty intent plays the part of a later start, so its list can
		// only come from saved conversations.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		ListView messages = (ListView) tab(again, R.string.tab_message).findViewById(R.id.conversation_list);
		// Exactly one row: the conversation saved before the new start.
		assertEquals(1, messages.getAdapter().getCount());
	}

	@Test
	public void groupChatCreateDetailsRenameAndQuit() throws Exception {
		openMain("t1");
		final GroupChatActivity groups = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
		final ListView list = (ListView) groups.findViewById(R.id.group_chat_listview);
		// Waits for one row before creating a group, so the second row below can be told apart.
		waitFor(() -> list.getAdapter().getCount() == 1);

		// create: members picked in SelectContactActivity
		click(groups, R.id.add_group_chat);
		// The create screen is started for a result, so its intent is read from the result-request
		// record.
		Intent createIntent = shadowOf(groups).getNextStartedActivityForResult().intent;
		final CreateGroupsActivity create = Robolectric.buildActivity(CreateGroupsActivity.class, createIntent).setup().get();
		click(create, R.id.add_contact);
		Intent selectIntent = shadowOf(create).getNextStartedActivityForResult().intent;
		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, selectIntent).setup().get();
		final ListView people = (ListView) select.findViewById(R.id.lv_contacts_select);
		waitFor(() -> people.getAdapter().getCount() > 1);
		List<String> chosen = new ArrayList<String>();
		// Picks the first two parents (user type 3) and taps each to select it. Their accounts are
		// kept to check delivery later.
		for (int i = 0; chosen.size() < 2; i++) {
			SelectableContact c = (SelectableContact) people.getAdapter().getItem(i);
			if (c.getUserType() == 3) {
				chosen.add(c.getAccount());
				clickRow(people, i);
			}
		}
		click(select, R.id.add_group_sure);
		// Hands the picker's result back to the create screen as if the picker had finished
		// normally.
		shadowOf(create).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		((EditText) create.findViewById(R.id.group_titile)).setText("家长群");
		((EditText) create.findViewById(R.id.group_summary)).setText("通知");
		click(create, R.id.add_group_sure);
		waitFor(() -> create.isFinishing());
		// Passes the create screen's result back, after which the list gains the new group.
		shadowOf(groups).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		waitFor(() -> list.getAdapter().getCount() == 2);

		// its chat reaches every member
		clickRow(list, 1);
		Intent chatIntent = nextStarted(groups);
		// The groupName extra carries the group id, which is used below for the details screen and
		// the conversation table.
		String groupId = chatIntent.getStringExtra("groupName");
		send(openChat(chatIntent), "开会");
		for (String member : chosen) {
			// Each chosen parent's device must receive the group text.
			waitFor(() -> relayReceive(member).contains("开会"));
		}

		// details: rename, which the others learn by a command message
		prefs().putString("groupId", groupId);
		final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class).setup().get();
		final GridView members = (GridView) details.findViewById(R.id.grid_main);
		// Waits for the member grid to load before adding another member.
		waitFor(() -> members.getAdapter().getCount() == 2);
		click(details, R.id.add_details_contact);
		Intent more = shadowOf(details).getNextStartedActivityForResult().intent;
		SelectContactActivity another = Robolectric.buildActivity(SelectContactActivity.class, more).setup().get();
		final ListView others = (ListView) another.findViewById(R.id.lv_contacts_select);
		waitFor(() -> others.getAdapter().getCount() > 0);
		// Selects t2 so that the invitation is sent in the same save as the rename.
		for (int i = 0; i < others.getAdapter().getCount(); i++) {
			if ("t2".equals(((SelectableContact) others.getAdapter().getItem(i)).getAccount())) {
				clickRow(others, i);
			}
		}
		click(another, R.id.add_group_sure);
		shadowOf(details).receiveResult(more, Activity.RESULT_OK, shadowOf(another).getResultIntent());
		((EditText) details.findViewById(R.id.group_titile)).setText("三年级家长群");
		click(details, R.id.group_details_sure);
		waitFor(() -> details.isFinishing());
		// The new name must reach the server's data. Then t2 must get an invitation, and a chosen
		// parent must see the new name through a command message.
		waitFor(() -> server.data().toString().contains("三年级家长群"));
		waitFor(() -> relayReceive("t2").contains("邀请"));
		waitFor(() -> relayReceive(chosen.get(0)).contains("三年级家长群"));

		// quit: gone from the list and from the conversations
		assertNotNull(row(groupId));
		// The group's conversation row must exist first, so that its removal after quitting shows
		// something.
		final GroupDetailsActivity quit = Robolectric.buildActivity(GroupDetailsActivity.class).setup().get();
		// Loading is finished once the title field has been filled.
		waitFor(() -> ((EditText) quit.findViewById(R.id.group_titile)).getText().length() > 0);
		click(quit, R.id.singout_group);
		// Confirms the quit with the dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(() -> quit.isFinishing());
		assertEquals(null, row(groupId));
		final GroupChatActivity after = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
		final ListView afterList = (ListView) after.findViewById(R.id.group_chat_listview);
		// A new group list shows one row again, without the group that was left.
		waitFor(() -> afterList.getAdapter().getCount() == 1);
	}

	@Test
	public void anInvitationToAGroupShowsItsConversationAtOnceWithNothingUnread() throws Exception {
		MainActivity main = openMain("p2");
		waitFor(() -> server.chatOnline("p2"));
		ListView messages = (ListView) tab(main, R.string.tab_message).findViewById(R.id.conversation_list);
		// another device creates a group with p2 in it
		post("http://app.example:6869/infocenter/easemob/app/new/gchat/create", "groupname", "班委", "desc", "班委会",
				"owner", "t2", "members", "p2");
		// Waits until the invitation alone has made a conversation row appear.
		waitFor(() -> messages.getAdapter().getCount() == 1);
		DbConversationInfo group = (DbConversationInfo) messages.getAdapter().getItem(0);
		// The row's summary comes from the group description, with no unread count.
		assertEquals("班委会", group.getSummary());
		assertEquals(0, group.getCnt_new_msg());
		// The type 1 row, read straight from the table, must also have no unread messages.
		assertEquals(0, rowOfType(1).getCnt_new_msg());
	}

	@Test
	public void aUserFoundOnlineJoinsTheListUnderTheirTypeAndName() throws Exception {
		// Adds a parent p9 whose only child is st4. The checks below expect a display name built
		// from that child.
		server.data().getAsJsonArray("parents").add(JsonParser.parseString("{\"userId\":\"u-p9\",\"account\":\"p9\","
				+ "\"userName\":\"赵强\",\"mobile\":\"13900000009\",\"imageUrl\":\"\",\"children\":[\"st4\"]}"));
		openMain("p2");
		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class,
				new Intent().putExtra("listobj", new ArrayList<SelectableContact>())).setup().get();
		ListView people = (ListView) select.findViewById(R.id.lv_contacts_select);
		waitFor(() -> people.getAdapter().getCount() > 0);
		click(select, R.id.onlin_search_contact);
		// The online search is started for a result, so its intent is read from the request
		// record.
		Intent searchIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		OnlineSearchActivity search = Robolectric.buildActivity(OnlineSearchActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("p9");
		click(search, R.id.online_search);
		ListView found = (ListView) search.findViewById(R.id.onlin_search_listview);
		waitFor(() -> found.getAdapter().getCount() == 1);
		clickRow(found, 0);
		click(search, R.id.online_select_sure);
		// Passing the search result back adds p9 to the picker's contacts.
		shadowOf(select).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

		((RadioButton) select.findViewById(R.id.rb_parent_select)).setChecked(true);
		// Under the parent filter, p9 shows the display name built from the child and the mobile
		// number set on the server.
		SelectableContact p9 = rows(people).stream().filter(c -> "p9".equals(c.getAccount())).findFirst().get();
		assertEquals("赵小刚家长", p9.getDisplayUserName());
		assertEquals("13900000009", p9.getMobile());
	}

	/**
	 * Returns the first stored conversation of the given type, or null if there is none.
	 */
	private static DbConversationInfo rowOfType(int type) {
		for (DbConversationInfo row : new LxEduConversationDb(RuntimeEnvironment.getApplication()).getQueryAccount()) {
			if (row.getType() == type) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void pushedHomeworkAndClassNoticesAreStoredCountedAndNotified() throws Exception {
		// Only a login is needed, because the pushes are handed straight to the receiver without
		// the main screen.
		login("p1", "123456");
		String userId = prefs().getString("userId", "");
		PushReceiver receiver = new PushReceiver();
		// Both types go through the same kind of payload. They are counted apart, one under each
		// of the homework and class counters, and both go into the total.
		for (int type : new int[] { 15, 16 }) {
			Bundle extras = new Bundle();
			// The receiver gets the payload as UTF-8 JSON bytes in the extras.
			extras.putInt("action", 10001);
			extras.putByteArray("payload", ("{\"noticeType\":" + type + ",\"title\":\"通知" + type
					+ "\",\"summary\":\"内容\",\"createTime\":1700000000000,\"sourceIds\":[\"hw1\"]}").getBytes("UTF-8"));
			receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.igexin.sdk.action").putExtras(extras));
		}
		assertEquals("通知15", rowOfType(15).getTitle());
		assertEquals("通知16", rowOfType(16).getTitle());
		assertEquals(1, prefs().getInt(userId + "totalHomeworkMessage", 0));
		assertEquals(1, prefs().getInt(userId + "totalClassroomMessage", 0));
		assertEquals(2, prefs().getInt(userId + "totalNewMessages", 0));
		// The payload's source id is saved under homeworkId.
		assertEquals("hw1", prefs().getString("homeworkId", ""));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two notifications, one per push.
		assertEquals(2, shadowOf(notifications).size());
	}

	@Test
	public void aFailedGroupCallShowsTheServersMessage() throws Exception {
		openMain("t1");
		// Points the details screen at group g1 through the preferences.
		prefs().putString("groupId", "g1");
		final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class).setup().get();
		waitFor(() -> ((EditText) details.findViewById(R.id.group_titile)).getText().length() > 0);
		// Removing the group after the screen has loaded makes the save fail on the server.
		server.data().getAsJsonArray("groups").remove(0); // dissolved meanwhile
		((EditText) details.findViewById(R.id.group_titile)).setText("新名字");
		click(details, R.id.group_details_sure);
		// The toast shows the server's message text as it was sent.
		waitFor(() -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open after a failed save.
		assertFalse(details.isFinishing());
	}

	@Test
	public void aChatShownAgainAfterAnotherScreenCountsNoneOfItsMessagesUnread() throws Exception {
		openMain("p1");
		waitFor(() -> server.chatOnline("p1"));
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
				.putExtra("isSingleChat", "singleChat").putExtra("name", "t1").putExtra("singleUserName", "王老师")).setup();
		// Pausing, stopping and resuming the chat leaves it shown again. A message arriving after
		// that must not be counted as unread.
		chat.pause().stop().restart().resume();
		relaySend("t1", "p1", false, "明天带尺子");
		waitFor(() -> row("t1") != null && "明天带尺子".equals(row("t1").getSummary()));
		// The summary updates, but both the row count and the total stay at 0.
		assertEquals(0, row("t1").getCnt_new_msg());
		assertEquals(0, prefs().getInt(prefs().getString("userId", "") + "totalNewMessages", 0));
	}

	@Test
	public void savingDetailsOfAGroupThatFailedToLoadShowsTheServersMessage() throws Exception {
		openMain("t1");
		prefs().putString("groupId", "g1");
		// The group is gone before the details screen loads, so it opens with nothing loaded.
		server.data().getAsJsonArray("groups").remove(0); // dissolved before the details open
		GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class).setup().get();
		// Waits for the loading dialog to close.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) details.findViewById(R.id.group_titile)).setText("新名字");
		((EditText) details.findViewById(R.id.group_summary)).setText("通知");
		click(details, R.id.group_details_sure);
		// Saving then shows the server's message.
		waitFor(() -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSearchFindingNoneAfterOneFindingSomeEmptiesTheList() throws Exception {
		login("p2", "123456");
		OnlineSearchActivity search = Robolectric.buildActivity(OnlineSearchActivity.class,
				new Intent().putExtra("listoneline", new ArrayList<SelectableContact>())).setup().get();
		ListView found = (ListView) search.findViewById(R.id.onlin_search_listview);
		EditText key = (EditText) search.findViewById(R.id.et_search);
		key.setText("t1");
		click(search, R.id.online_search);
		waitFor(() -> found.getAdapter().getCount() > 0);
		// A second search, for a key that matches nobody.
		key.setText("没有这个人");
		click(search, R.id.online_search);
		// Once the search dialog closes, no row from the first search may remain.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// the first search's row, which a tap would look up in the emptied list, is gone
		assertEquals(0, found.getChildCount());
	}

	@Test
	public void detailsThatFailedToLoadNeitherCrashNorBreakTheAddressBook() throws Exception {
		MainActivity main = openMain("p1");
		ActivityController<ContactsDetails> controller = Robolectric.buildActivity(ContactsDetails.class,
				new Intent().putExtra("account", "p9")).setup(); // no such user on the server
		// p9 does not exist on the server, so the load fails. The wait lets that failure finish.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Pressing add friend after the failed load must not crash the screen.
		click(controller.get(), R.id.add_friend);
		controller.pause().stop().destroy();
		// Afterwards the address book still loads rows.
		assertFalse(rows(contacts(main)).isEmpty());
	}
}
