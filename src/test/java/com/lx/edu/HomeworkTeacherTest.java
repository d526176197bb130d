/*
 * Drives the teacher's homework screens end to end under Robolectric against the test server held
 * in `server`, whose JSON `data()` the tests both seed and read back in assertions. Most tests log
 * a teacher in with `openMain`, open an activity with `buildActivity(...).setup()`, press its
 * views, and wait for loads that finish later. Each child screen's result is handed back to its
 * caller by hand with `receiveResult`, in the order the framework would deliver it. Helpers cover
 * the repeated steps: `device` posts as another logged-in account, `offline` runs a step while the
 * server is down and then restores its data, `pickPicture` supplies one picture through
 * `AlbumActivity`, and `publish` fills in `HomeworkPub`.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx.edu.common.MultiLineRadioGroup;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.pscenter.ClassInfo;

import standin.StandInServer;

/** The teacher's homework screens: list, publish, detail, confirmations, recommend, feedback and comments. */
public class HomeworkTeacherTest extends AppTestCase {

	/**
	 * Base of the homework endpoints. `device` appends a path such as `pub`, `del`, `comment` or
	 * `parent/feedback`.
	 */
	static final String HOMEWORK = "http://app.example:6869/infocenter/intf/app/u/homework/";

	/** Ends the test's chat session, so that its polling can't meet the next test's fresh server and sign that login out. */
	static String text(View root, int id) {
		// Casts the view found under root to `TextView` and returns its current text. This fails
		// if the id is absent or names some other kind of view. Nearly every assertion compares
		// shown text through it.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Another device of the account: logs in and posts params (token and, unless given, userId added) to homework/path. */
	static String device(String account, String path, String params) throws Exception {
		// The login answer wraps the account under `obj`, which carries the `token` and `userId`
		// used below. Every account here uses the same password.
		JsonObject me = JsonParser.parseString(post("http://app.example:6869/infocenter/intf/app/user/login", "account", account,
				"password", "123456")).getAsJsonObject().getAsJsonObject("obj");
		// Gson parses leniently here, so the tests' unquoted keys and single-quoted strings such
		// as `{id:'hw1'}` are accepted.
		JsonObject p = JsonParser.parseString(params).getAsJsonObject();
		p.add("token", me.get("token"));
		// A given `userId` is kept, so a parent can send feedback for a student (`st1`) rather
		// than for the parent's own account.
		if (!p.has("userId")) {
			p.add("userId", me.get("userId"));
		}
		// The whole object travels as one form field named `params`, and the raw response body is
		// returned.
		return post(HOMEWORK + path, "params", p.toString());
	}

	/**
	 * Runs step while the server is unreachable; it comes back with the same data but, as after a restart, no logins.
	 * The main screen's chat login ends first, so that its polling can't meet the outage and sign the app out.
	 */
	static void offline(Callable<?> step) throws Exception {
		// Waits for the chat session to be connected first, so the logout below has a session to
		// end.
		waitFor(() -> EMChatManager.getInstance().isConnected());
		EMChatManager.getInstance().logout(false, null);
		// The data is copied before the stop. The restarted server then gets back every top-level
		// key: homework, students, comments and the rest.
		JsonObject data = server.data().deepCopy();
		StandInServer.stop();
		// `finally` restarts the server even when step throws, so the next assertion or test still
		// has a server. `server` is reassigned because `start` returns the new instance.
		try {
			step.call();
		} finally {
			server = StandInServer.start();
			// Each top-level key is put back. `add` replaces any same-named key the fresh server
			// started with.
			for (String key : data.keySet()) {
				server.data().add(key, data.get(key));
			}
		}
	}

	/**
	 * A 60×40 solid red PNG, Base64-encoded. It serves as upload content in `imageAddList` and is
	 * decoded into a file by `pickPicture`. The quality 100 is ignored for lossless PNG.
	 */
	static String png() {
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * Linear search of the server's homework array by exact title, returning the first match. It
	 * returns null when no title matches, and `publishRefusesAMissingTitleOrClass` relies on that.
	 */
	static JsonObject homework(String title) {
		for (JsonElement e : server.data().getAsJsonArray("homework")) {
			if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}


	/** The day the seed's homework was published, as the server and the screens show it. */
	static String seedDay() {
		// `pubTime` is read as epoch milliseconds and formatted in the JVM's default time zone.
		// The expected day therefore matches screens that format the same way on the same machine.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(homework("背诵古诗《静夜思》").get("pubTime").getAsLong()));
	}

	/** Lays a list out tall enough to hold its rows (as clickRow does) and returns row position. */
	static View row(ListView list, int position) {
		// `measure(0, 0)` passes UNSPECIFIED specs. The 480×8000 layout then makes rows real
		// children, so `getChildAt` works. The index is offset by the first visible position, and
		// the result is null if that row was not laid out.
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The position of the first row showing this text in the view with this id, or -1. */
	static int position(ListView list, int id, String shown) {
		// Each row is built fresh with a null `convertView`, so off-screen rows are found too.
		// Rows without this id, such as a header row, are skipped rather than failing the cast.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null && shown.equals(text(row, id))) {
				return i;
			}
		}
		return -1;
	}

	/** In the picture dialog that the add cell opened, takes the album; there picks the one picture and hands it back. */
	static void pickPicture(Activity caller) throws Exception {
		// In the picture dialog, item index 1 is the choice that starts `AlbumActivity`, as the
		// assertion below checks.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
		// the device's pictures: one PNG in external storage, listed by the media store
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File file = new File(Environment.getExternalStorageDirectory(), "homework.png");
		// `mkdirs` makes sure the storage directory exists before the PNG is written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(Base64.getDecoder().decode(png()));
		}
		// Registers a provider under the media store authority. Every query, whatever its uri,
		// projection or selection, answers one row whose DATA column is this file's path, so the
		// album lists exactly one picture. The write operations do nothing.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				cursor.addRow(new Object[] { file.getPath() });
				return cursor;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		final GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// The album fills its grid later, so the test waits until exactly the one picture is
		// listed.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// Clicking the cell's view selects the picture. `ok` then sets the result and finishes the
		// album.
		grid.getAdapter().getView(0, null, grid).performClick();
		click(album, R.id.ok);
		assertTrue(album.isFinishing());
		// Delivers the album's result code and intent to the caller under the original request
		// intent, as `onActivityResult` would.
		shadowOf(caller).receiveResult(intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	static HomeworkListTeacherActivity openList() throws Exception {
		// `setup()` runs the activity through create, start and resume. The list's adapter only
		// appears once the first load answers, so the test waits for it.
		final HomeworkListTeacherActivity list = Robolectric.buildActivity(HomeworkListTeacherActivity.class).setup().get();
		waitFor(() -> ((ListView) list.findViewById(R.id.homework_list)).getAdapter() != null);
		return list;
	}

	static ListView rows(HomeworkListTeacherActivity list) {
		return (ListView) list.findViewById(R.id.homework_list);
	}

	/** Title and state that list row position shows. */
	static String shown(HomeworkListTeacherActivity list, int position) {
		// Builds the row fresh and joins title and state with one space, for example "默写古诗 已发布".
		View row = rows(list).getAdapter().getView(position, null, rows(list));
		return text(row, R.id.homework_title) + " " + text(row, R.id.homework_state);
	}

	@Test
	public void listShowsTheTeachersOwnHomeworkNewestFirstAndPagesOnPullUp() throws Exception {
		openMain("t1");
		for (int i = 1; i <= 10; i++) {
			// Posted from a second session of the same account `t1`, so all ten belong to the
			// teacher whose list is opened.
			device("t1", "pub", "{title:'练习" + i + "',classIds:['c1'],subjectCode:'sub1',content:'第" + i + "页',isPub:1}");
		}
		HomeworkListTeacherActivity list = openList();
		assertEquals(10, rows(list).getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			assertTrue(shown(list, i).startsWith("练习"));
		}
		// The footer handler is called directly, in place of a pull gesture.
		list.onFooterRefresh((PullToRefreshView) list.findViewById(R.id.homework_teacher_pullToRefresh));
		waitFor(() -> rows(list).getAdapter().getCount() == 11);
		assertEquals("背诵古诗《静夜思》 已发布", shown(list, 10));
		assertEquals(View.GONE, list.findViewById(R.id.tv_remind).getVisibility());
	}

	/** Fills in HomeworkPub: subject, classes picked in ClassListActivity, title, text, maybe a picture; saves it. */
	static HomeworkPub publish(Intent intent, String title, String className, String content, boolean picture,
			boolean publish) throws Exception {
		// Fills in `HomeworkPub` and returns it once it is finishing. The caller still has to pass
		// its result back to whoever started it.
		final HomeworkPub pub = Robolectric.buildActivity(HomeworkPub.class, intent).setup().get();
		final MultiLineRadioGroup subjects = (MultiLineRadioGroup) pub.findViewById(R.id.content);
		waitFor(() -> subjects.getChildCount() > 0);
		// This teacher is offered exactly one subject.
		assertEquals(1, subjects.getChildCount());
		withText(subjects, "语文").performClick();
		assertEquals("王老师", text(pub.getWindow().getDecorView(), R.id.homework_publisher));

		click(pub, R.id.homework_select_classroom);
		Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
		ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class, pick).setup().get();
		ListView list = (ListView) classes.findViewById(R.id.lv_roomlist);
		assertEquals(2, list.getAdapter().getCount());
		// Clicks every row whose `ClassInfo` name matches. Names are compared, not ids, so
		// `className` must be spelled exactly as the list shows it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (className.equals(((ClassInfo) list.getAdapter().getItem(i)).getName())) {
				clickRow(list, i);
			}
		}
		click(classes, R.id.tv_right);
		// The chosen classes reach `HomeworkPub` only through this result. The label check below
		// would fail without it.
		shadowOf(pub).receiveResult(pick, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		assertEquals(className, text(pub.getWindow().getDecorView(), R.id.tv_classroom));

		((EditText) pub.findViewById(R.id.et_title)).setText(title);
		((EditText) pub.findViewById(R.id.homework_et_content)).setText(content);
		if (picture) {
			GridView grid = (GridView) pub.findViewById(R.id.gv_pic);
			// Position 0 of an empty picture grid is the cell that opens the picture dialog
			// `pickPicture` answers.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			pickPicture(pub);
		}
		((CheckBox) pub.findViewById(R.id.homework_cb)).setChecked(publish);
		click(pub, R.id.tv_right);
		// The screen finishes only after the save succeeds, so waiting here also waits for the
		// server.
		waitFor(() -> pub.isFinishing());
		return pub;
	}

	@Test
	public void publishingAndSavingADraftPostTheHomeworkAndTheListShowsTheirStates() throws Exception {
		openMain("t1");
		HomeworkListTeacherActivity list = openList();

		click(list, R.id.tv_right);
		Intent first = shadowOf(list).getNextStartedActivityForResult().intent;
		HomeworkPub pub = publish(first, "默写古诗", "三年级(2)班", "默写《静夜思》", true, true);
		shadowOf(list).receiveResult(first, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		assertEquals("默写古诗 已发布", shown(list, 0));
		JsonObject published = homework("默写古诗");
		assertEquals(1, published.get("status").getAsInt());
		// The chosen class name reaches the server as the id array `["c2"]`, and the subject as
		// `sub1`.
		assertEquals("[\"c2\"]", published.get("classIds").toString());
		assertEquals("sub1", published.get("subjectId").getAsString());
		assertEquals("默写《静夜思》", published.get("content").getAsString());
		assertEquals(1, published.getAsJsonArray("pictures").size());

		click(list, R.id.tv_right);
		Intent second = shadowOf(list).getNextStartedActivityForResult().intent;
		pub = publish(second, "预习第三课", "三年级(1)班", "读两遍课文", false, false);
		shadowOf(list).receiveResult(second, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		assertEquals("预习第三课 未发布", shown(list, 0));
		assertEquals("默写古诗 已发布", shown(list, 1));
		assertEquals(0, homework("预习第三课").get("status").getAsInt());

		// what the server lists agrees
		HomeworkListTeacherActivity again = openList();
		assertEquals("预习第三课 未发布", shown(again, 0));
		assertEquals("默写古诗 已发布", shown(again, 1));
	}

	@Test
	public void publishRefusesAMissingTitleOrClass() throws Exception {
		openMain("t1");
		HomeworkListTeacherActivity list = openList();
		click(list, R.id.tv_right);
		final HomeworkPub pub = Robolectric.buildActivity(HomeworkPub.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		final MultiLineRadioGroup subjects = (MultiLineRadioGroup) pub.findViewById(R.id.content);
		waitFor(() -> subjects.getChildCount() > 0);
		withText(subjects, "语文").performClick();
		((EditText) pub.findViewById(R.id.homework_et_content)).setText("内容");

		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
		((EditText) pub.findViewById(R.id.et_title)).setText("没有班级");
		click(pub, R.id.tv_right);
		assertEquals(pub.getString(R.string.no_class), ShadowToast.getTextOfLatestToast());
		assertFalse(pub.isFinishing());
		assertNull(homework("没有班级"));
		assertEquals(2, server.data().getAsJsonArray("homework").size());
	}

	static HomeworkDetailsTeacherActivity openDetails(HomeworkListTeacherActivity list, int position) throws Exception {
		// Opens the details of list row position with the intent the list asked to start. A
		// non-empty title is the sign that the detail has loaded.
		clickRow(rows(list), position);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		final HomeworkDetailsTeacherActivity details = Robolectric.buildActivity(HomeworkDetailsTeacherActivity.class, intent)
				.setup().get();
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.homework_detail_title).length() > 0);
		return details;
	}

	/** The details screen has finished: its result goes back to the list. */
	static void backToList(HomeworkListTeacherActivity list, HomeworkDetailsTeacherActivity details) {
		assertTrue(details.isFinishing());
		// The result goes back under the details' own start intent, which is the one the list
		// requested in `openDetails`.
		shadowOf(list).receiveResult(details.getIntent(), shadowOf(details).getResultCode(),
				shadowOf(details).getResultIntent());
	}

	@Test
	public void detailsShowTheDraftWithItsPictureAndTheDraftIsEditedPublishedAndDeleted() throws Exception {
		openMain("t1");
		// A draft (`isPub:0`) carrying one uploaded picture.
		device("t1", "pub", "{title:'口语练习',classIds:['c1'],subjectCode:'sub1',content:'读课文',isPub:0,imageAddList:['" + png()
				+ "']}");
		HomeworkListTeacherActivity list = openList();
		assertEquals("口语练习 未发布", shown(list, 0));

		HomeworkDetailsTeacherActivity details = openDetails(list, 0);
		View root = details.getWindow().getDecorView();
		assertEquals("三年级(1)班", text(root, R.id.homework_detail_classroom));
		assertEquals("语文", text(root, R.id.homework_detail_subject));
		assertEquals("读课文", text(root, R.id.homework_detail_content));
		assertEquals(View.VISIBLE, details.findViewById(R.id.homework_detail_pub).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.homework_detail_del).getVisibility());
		GridView pictures = (GridView) details.findViewById(R.id.homework_detail_pic);
		assertEquals(1, pictures.getAdapter().getCount());
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		ShowPicActivity show = Robolectric.buildActivity(ShowPicActivity.class, nextStarted(details)).setup().get();
		assertEquals(1, ((ViewPager) show.findViewById(R.id.viewPager)).getAdapter().getCount());

		// edit: back into HomeworkPub, where only the text, pictures and state may change
		click(details, R.id.tv_right);
		Intent editIntent = shadowOf(details).getNextStartedActivityForResult().intent;
		final HomeworkPub edit = Robolectric.buildActivity(HomeworkPub.class, editIntent).setup().get();
		waitFor(() -> ((EditText) edit.findViewById(R.id.et_title)).getText().length() > 0);
		assertEquals("口语练习", text(edit.getWindow().getDecorView(), R.id.et_title));
		// The title field is disabled when editing.
		assertFalse(edit.findViewById(R.id.et_title).isEnabled());
		assertEquals("三年级(1)班", text(edit.getWindow().getDecorView(), R.id.tv_classroom));
		((EditText) edit.findViewById(R.id.homework_et_content)).setText("朗读课文三遍");
		click(edit, R.id.tv_right);
		waitFor(() -> edit.isFinishing());
		// The edit's result goes to the details first. The details then finish and hand their own
		// result to the list.
		shadowOf(details).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		backToList(list, details);
		assertEquals("口语练习 未发布", shown(list, 0));
		JsonObject saved = homework("口语练习");
		assertEquals("朗读课文三遍", saved.get("content").getAsString());
		assertEquals(0, saved.get("status").getAsInt());
		assertEquals(1, saved.getAsJsonArray("pictures").size());

		// publish
		final HomeworkDetailsTeacherActivity draft = openDetails(list, 0);
		assertEquals("朗读课文三遍", text(draft.getWindow().getDecorView(), R.id.homework_detail_content));
		click(draft, R.id.homework_detail_pub);
		waitFor(() -> draft.isFinishing());
		backToList(list, draft);
		assertEquals("口语练习 已发布", shown(list, 0));
		assertEquals(1, homework("口语练习").get("status").getAsInt());

		// delete, once asked
		final HomeworkDetailsTeacherActivity published = openDetails(list, 0);
		assertEquals(View.VISIBLE, published.findViewById(R.id.homework_detail_del).getVisibility());
		click(published, R.id.homework_detail_del);
		// `btn_pos` in the confirmation dialog confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(() -> published.isFinishing());
		assertEquals(published.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
		backToList(list, published);
		assertEquals("口语练习 已删除", shown(list, 0));
		// The deleted homework stays on the server with status 2. A fresh list starts with the
		// seed homework instead.
		assertEquals(2, homework("口语练习").get("status").getAsInt());
		assertEquals("背诵古诗《静夜思》 已发布", shown(openList(), 0));
	}

	/** Group rows (class, confirmed/head count) and, for the expanded class, each parent row's name and state. */
	static String feedback(ParentFeedbackListActivity activity, int group) throws Exception {
		final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.parentfeedback_elv);
		// Exact 480×8000 specs lay every group out as a child, so the group's flat position can be
		// clicked like a real tap.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		// The group's packed position is turned into its flat list position, which is both the
		// view to click and the position argument. Clicking a group row expands it.
		list.performItemClick(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))),
				list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		waitFor(() -> list.isGroupExpanded(group));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The header and child views are built fresh from the adapter. The result's first line is
		// "class confirmed/total", then one line per child: name, parent's name and state.
		View head = adapter.getGroupView(group, true, null, list);
		StringBuilder shown = new StringBuilder(text(head, R.id.feeback_tv_p_from) + " " + text(head, R.id.feeback_tv_p_back));
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			View row = adapter.getChildView(group, i, false, null, list);
			shown.append("\n").append(text(row, R.id.feedback_list_title)).append(" ").append(text(row, R.id.feedback_list_context))
					.append(" ").append(text(row, R.id.feedback_state));
		}
		return shown.toString();
	}

	/**
	 * Counts the server's students in a class, so expected totals follow the seed data instead of
	 * fixed numbers.
	 */
	static int pupils(String classId) {
		int n = 0;
		for (JsonElement e : server.data().getAsJsonArray("students")) {
			n += classId.equals(e.getAsJsonObject().get("classId").getAsString()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void parentsConfirmationsShowPerClass() throws Exception {
		// 张伟's phone: 张小明 (三年级(1)班) did it, 张小华 (三年级(2)班) did not
		device("p1", "parent/feedback", "{homeworkId:'hw1',userId:'st1',status:1}");
		device("p1", "parent/feedback", "{homeworkId:'hw1',userId:'st3',status:2}");
		openMain("t1");
		HomeworkListTeacherActivity list = openList();
		HomeworkDetailsTeacherActivity details = openDetails(list, 0);
		click(details, R.id.homework_detail_look);
		final ParentFeedbackListActivity feedback = Robolectric.buildActivity(ParentFeedbackListActivity.class,
				nextStarted(details)).setup().get();
		waitFor(() -> ((ExpandableListView) feedback.findViewById(R.id.parentfeedback_elv)).getExpandableListAdapter() != null);
		assertEquals(2, ((ExpandableListView) feedback.findViewById(R.id.parentfeedback_elv)).getExpandableListAdapter()
				.getGroupCount());

		String first = feedback(feedback, 0);
		assertTrue(first, first.startsWith("三年级(1)班 1/" + pupils("c1") + "\n"));
		assertTrue(first, first.contains("\n张小明家长 张伟 已完成"));
		assertTrue(first, first.contains("\n刘小红家长 刘芳 未确认"));
		String second = feedback(feedback, 1);
		assertTrue(second, second.startsWith("三年级(2)班 1/" + pupils("c2") + "\n"));
		assertTrue(second, second.contains("\n张小华家长 张伟 未完成"));
		// The two spaces come from an empty middle field in that child row.
		assertTrue(second, second.contains("\n赵小刚家长  未确认"));
	}

	@Test
	public void recommendingAsExcellentStoresThePickedStudentsPictureAndReason() throws Exception {
		openMain("t1");
		HomeworkDetailsTeacherActivity details = openDetails(openList(), 0);
		click(details, R.id.homework_detail_recommend);
		RecommendHomeWorkActivity recommend = Robolectric.buildActivity(RecommendHomeWorkActivity.class, nextStarted(details))
				.setup().get();
		assertEquals("背诵古诗《静夜思》", text(recommend.getWindow().getDecorView(), R.id.homework_recommend_title));

		click(recommend, R.id.homework_select_student);
		Intent pick = shadowOf(recommend).getNextStartedActivityForResult().intent;
		RecommendStudentActivity students = Robolectric.buildActivity(RecommendStudentActivity.class, pick).setup().get();
		final ExpandableListView classes = (ExpandableListView) students.findViewById(R.id.recommend_elv);
		assertEquals(2, classes.getExpandableListAdapter().getGroupCount());
		// Expanding a class loads its students later, so the test waits until the count equals the
		// class's pupils.
		classes.expandGroup(0);
		waitFor(() -> classes.getExpandableListAdapter().getChildrenCount(0) == pupils("c1"));
		for (int i = 0; i < pupils("c1"); i++) {
			View row = classes.getExpandableListAdapter().getChildView(0, i, false, null, classes);
			if ("张小明".equals(text(row, R.id.recommend_list_name))) {
				// The pick is made by clicking the row's `student_ll` area.
				row.findViewById(R.id.student_ll).performClick();
			}
		}
		// Going back returns the picked student as the activity's result, which is delivered
		// below.
		click(students, R.id.title_back);
		shadowOf(recommend).receiveResult(pick, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
		assertEquals("张小明", text(recommend.getWindow().getDecorView(), R.id.tv_student));

		((EditText) recommend.findViewById(R.id.recommend_et)).setText("背得又快又准");
		GridView grid = (GridView) recommend.findViewById(R.id.homework_recommend_gv);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pickPicture(recommend);
		click(recommend, R.id.tv_right);
		waitFor(() -> recommend.isFinishing());
		assertEquals(recommend.getString(R.string.recommend_succes), ShadowToast.getTextOfLatestToast());

		// Exactly one excellent homework record is stored, and the following lines check its
		// fields.
		assertEquals(1, server.data().getAsJsonArray("excellentHomework").size());
		JsonObject excellent = server.data().getAsJsonArray("excellentHomework").get(0).getAsJsonObject();
		assertEquals("hw1", excellent.get("homeworkId").getAsString());
		assertEquals("背得又快又准", excellent.get("remark").getAsString());
		assertEquals(1, excellent.getAsJsonArray("pictures").size());
		assertEquals(1, excellent.getAsJsonArray("students").size());
		assertEquals("st1", excellent.getAsJsonArray("students").get(0).getAsJsonObject().get("userId").getAsString());
		assertEquals("[\"c1\"]", excellent.get("classIds").toString());
	}

	/** LatestHomeworkActivity of the logged-in teacher, showing its first class. */
	static LatestHomeworkActivity openLatest() throws Exception {
		// The feedback list gets its adapter only after loading, so the test waits for it.
		final LatestHomeworkActivity latest = Robolectric.buildActivity(LatestHomeworkActivity.class).setup().get();
		waitFor(() -> ((ListView) latest.findViewById(R.id.latest_homework_lv)).getAdapter() != null);
		return latest;
	}

	/** The row of this student in the latest feedback list. */
	static View student(LatestHomeworkActivity latest, String name) {
		ListView list = (ListView) latest.findViewById(R.id.latest_homework_lv);
		// Must be greater than 0, because position 0 is the date header row read at `R.id.header`.
		assertTrue(name, position(list, R.id.feedback_name, name) > 0);
		return row(list, position(list, R.id.feedback_name, name));
	}

	@Test
	public void latestFeedbackMarksStudentsWithNewCommentsAndOpeningOneReadsThem() throws Exception {
		// Another teacher comments on a student for the seed day. The comment starts unread for
		// `t1`.
		device("t2", "comment", "{studentId:'st1',dateStr:'" + seedDay() + "',text:'字迹工整'}");
		// The new-comment mark shows only for the commented student. Clicking that student records
		// `u-t1` in the comment's `readBy`, hides the mark, and starts `HomeworkParentActivity`
		// for `st1`. A reopened list keeps the mark off, and the spinner's second class lists
		// other students.
		openMain("t1");
		LatestHomeworkActivity latest = openLatest();
		Spinner classes = (Spinner) latest.findViewById(R.id.latest_homework__spinner);
		assertEquals(View.VISIBLE, classes.getVisibility());
		assertEquals("三年级(1)班", classes.getAdapter().getItem(0));
		assertEquals("三年级(2)班", classes.getAdapter().getItem(1));
		ListView list = (ListView) latest.findViewById(R.id.latest_homework_lv);
		assertEquals(seedDay(), text(row(list, 0), R.id.header));
		assertEquals(View.VISIBLE, student(latest, "张小明").findViewById(R.id.feedback_newsInfo).getVisibility());
		assertEquals(View.GONE, student(latest, "刘小红").findViewById(R.id.feedback_newsInfo).getVisibility());

		// The row is kept because clicking updates this same view. Its mark going to GONE is the
		// sign the read was stored.
		final View xiaoming = student(latest, "张小明");
		xiaoming.performClick();
		waitFor(() -> xiaoming.findViewById(R.id.feedback_newsInfo).getVisibility() == View.GONE);
		JsonObject comment = server.data().getAsJsonArray("homeworkComments").get(0).getAsJsonObject();
		assertTrue(comment.getAsJsonArray("readBy").toString().contains("u-t1"));
		Intent open = nextStarted(latest);
		assertEquals(HomeworkParentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("st1", open.getStringExtra("studentId"));
		// A fresh `LatestHomeworkActivity` reloads from the server, so this checks the stored read
		// state, not just the view.
		assertEquals(View.GONE, student(openLatest(), "张小明").findViewById(R.id.feedback_newsInfo).getVisibility());

		// the other class
		choose(classes, 1);
		waitFor(() -> position(list, R.id.feedback_name, "张小华") > 0);
		// After the switch, -1 shows that the first class's student is gone from the list.
		assertEquals(-1, position(list, R.id.feedback_name, "张小明"));
	}

	@Test
	public void feedbackHistoryGoesByClassAndDateAndAStudentExpandsToTheirHomework() throws Exception {
		device("t1", "pub", "{title:'今日作业',classIds:['c1'],subjectCode:'sub1',content:'抄写生字',isPub:1}");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		openMain("t1");
		LatestHomeworkActivity latest = openLatest();
		click(latest, R.id.latest_homework_tv_right);
		final HomeworkFeedBackActivity history = Robolectric.buildActivity(HomeworkFeedBackActivity.class, nextStarted(latest))
				.setup().get();
		final ExpandableListView days = (ExpandableListView) history.findViewById(R.id.eList);
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals(today, text(days.getExpandableListAdapter().getGroupView(0, false, null, days), R.id.homework_parents_group));
		// Each day group has one child per pupil of the shown class.
		assertEquals(pupils("c1"), days.getExpandableListAdapter().getChildrenCount(0));

		// pulling up brings the older day
		history.onFooterRefresh((PullToRefreshView) history.findViewById(R.id.feedback_tree_freshview));
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(seedDay(), text(days.getExpandableListAdapter().getGroupView(1, false, null, days), R.id.homework_parents_group));

		// 张小明 on that day: both homework, unconfirmed
		days.expandGroup(1);
		// The child of a day is itself an `ExpandableListView`, with one group per student.
		final ExpandableListView student = (ExpandableListView) days.getExpandableListAdapter().getChildView(1, 0, false, null, days);
		assertEquals("张小明", text(student.getExpandableListAdapter().getGroupView(0, false, null, student), R.id.childGroupTV));
		student.expandGroup(0);
		waitFor(() -> student.getExpandableListAdapter().getChildrenCount(0) == 2);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// `isLastChild` is true only for the second row.
			View row = student.getExpandableListAdapter().getChildView(0, i, i == 1, null, student);
			rows.add(text(row, R.id.feedback_tree_title) + " " + text(row, R.id.feedback_tree_status));
		}
		assertEquals("[背诵古诗《静夜思》 未确认, 口算练习第12页 未确认]", rows.toString());

		// the other class, at its own latest day
		choose((Spinner) history.findViewById(R.id.space_nav_top_center_spinner), 1);
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 1 && days.getExpandableListAdapter().getChildrenCount(0) == pupils("c2"));
		assertEquals(seedDay(), text(days.getExpandableListAdapter().getGroupView(0, false, null, days), R.id.homework_parents_group));
	}

	@Test
	public void aCommentWrittenFromLatestFeedbackReachesTheParent() throws Exception {
		openMain("t1");
		LatestHomeworkActivity latest = openLatest();
		student(latest, "刘小红").performClick();
		Intent open = nextStarted(latest);
		final HomeworkParentActivity homework = Robolectric.buildActivity(HomeworkParentActivity.class, open).setup().get();
		final ListView list = (ListView) homework.findViewById(R.id.homeworkList);
		// That student has two homework listed for the day.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("刘小红", text(homework.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals(View.VISIBLE, homework.findViewById(R.id.btn_homework).getVisibility());

		homework.findViewById(R.id.btn_homework).performClick();
		Intent write = shadowOf(homework).getNextStartedActivityForResult().intent;
		final SpaceClassSendactivity send = Robolectric.buildActivity(SpaceClassSendactivity.class, write).setup().get();
		((EditText) send.findViewById(R.id.space_class_send_edit)).setText("请订正错题");
		click(send, R.id.space_nav_top_right);
		waitFor(() -> send.isFinishing());
		// The comment list reloads only after the send screen's result comes back.
		shadowOf(homework).receiveResult(write, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		final ListView comments = (ListView) homework.findViewById(R.id.homeworkcommentList);
		waitFor(() -> comments.getAdapter().getCount() == 1);
		View comment = row(comments, 0);
		assertEquals("王老师", text(comment, R.id.homework_comment_title));
		assertEquals("请订正错题", text(comment, R.id.homework_comment_content));
		assertEquals(View.GONE, homework.findViewById(R.id.btn_homework).getVisibility());
		JsonObject stored = server.data().getAsJsonArray("homeworkComments").get(0).getAsJsonObject();
		assertEquals("st2", stored.get("studentId").getAsString());
		// The comment is filed under the seed homework's day, not today.
		assertEquals(seedDay(), stored.get("dateStr").getAsString());

		// 刘芳, whose child has the service, sees it
		HomeworkParentTest.paid("st2");
		openMain("p2");
		final HomeworkParentActivity parent = Robolectric.buildActivity(HomeworkParentActivity.class).setup().get();
		final ListView seen = (ListView) parent.findViewById(R.id.homeworkcommentList);
		waitFor(() -> seen.getAdapter() != null && seen.getAdapter().getCount() == 1);
		assertEquals("请订正错题", text(row(seen, 0), R.id.homework_comment_content));
		assertNotNull(withText(row(seen, 0), "王老师"));
	}

	@Test
	public void aHomeworkPublishedAfterTheListFailedToLoadIsListed() throws Exception {
		openMain("t1");
		// A one-slot array lets the lambda hand the activity out, since captured locals must be
		// effectively final.
		final HomeworkListTeacherActivity[] list = new HomeworkListTeacherActivity[1];
		offline(() -> {
			list[0] = Robolectric.buildActivity(HomeworkListTeacherActivity.class).setup().get();
			// While offline the list's load fails. The loading dialog closing marks the attempt as
			// finished.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			return null;
		});
		// The restarted server knows no logins, so the teacher logs in again before publishing.
		login("t1", "123456");
		click(list[0], R.id.tv_right);
		Intent intent = shadowOf(list[0]).getNextStartedActivityForResult().intent;
		HomeworkPub pub = publish(intent, "默写古诗", "三年级(2)班", "默写《静夜思》", false, true);
		shadowOf(list[0]).receiveResult(intent, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		// The publish result makes the list that failed to load show the new homework at the top.
		assertEquals("默写古诗 已发布", shown(list[0], 0));
	}

	@Test
	public void theEditButtonOfADetailThatFailedToLoadDoesNothing() throws Exception {
		openMain("t1");
		HomeworkListTeacherActivity list = openList();
		// Another session deletes `hw1` after the list has shown it, so opening that row fails to
		// load its detail.
		device("t1", "del", "{id:'hw1'}");
		clickRow(rows(list), 0);
		HomeworkDetailsTeacherActivity details = Robolectric.buildActivity(HomeworkDetailsTeacherActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		waitFor(() -> "该作业已删除".equals(ShadowToast.getTextOfLatestToast()));
		click(details, R.id.tv_right);
		// `nextStarted` returns null once no started intent remains. Every intent the edit press
		// started is checked, and none may open `HomeworkPub`.
		for (Intent started; (started = nextStarted(details)) != null;) {
			assertFalse(HomeworkPub.class.getName().equals(started.getComponent().getClassName()));
		}
	}

	@Test
	public void anEditWhoseSaveFailedSavesAgainAndDeletesThePictureTakenOutSince() throws Exception {
		openMain("t1");
		device("t1", "pub", "{title:'口语练习',classIds:['c1'],subjectCode:'sub1',content:'读课文',isPub:0,imageAddList:['" + png()
				+ "','" + png() + "']}");
		HomeworkDetailsTeacherActivity details = openDetails(openList(), 0);
		click(details, R.id.tv_right);
		final HomeworkPub edit = Robolectric.buildActivity(HomeworkPub.class,
				shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
		waitFor(() -> ((EditText) edit.findViewById(R.id.et_title)).getText().length() > 0);

		// the server restarted meanwhile: the login has expired and the save fails
		offline(() -> null);
		click(edit, R.id.tv_right);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.findViewById(R.id.tv_right).isClickable());

		// logged in again, the teacher takes the second picture out and saves
		login("t1", "123456");
		GridView grid = (GridView) edit.findViewById(R.id.gv_pic);
		// The checkbox of grid position 2 marks that picture for removal.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.child_checkbox).performClick();
		click(edit, R.id.tv_right);
		waitFor(() -> edit.isFinishing());
		assertEquals(1, homework("口语练习").getAsJsonArray("pictures").size());
	}

	@Test
	public void pickingStudentsWithAnExpiredLoginSaysSo() throws Exception {
		// With the session dropped by a restart, expanding a class in the student picker shows the
		// expired-login toast.
		openMain("t1");
		offline(() -> null);
		RecommendStudentActivity students = Robolectric.buildActivity(RecommendStudentActivity.class,
				new Intent().putExtra("classId", new ArrayList<ClassInfo>(Arrays.asList(new ClassInfo("c1", "三年级(1)班")))))
				.setup().get();
		((ExpandableListView) students.findViewById(R.id.recommend_elv)).expandGroup(0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecycledClassRowShowsWhetherItsOwnClassIsPicked() throws Exception {
		ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class, new Intent().putExtra("showpic",
				new ArrayList<ClassInfo>(Arrays.asList(new ClassInfo("c1", "三年级(1)班"), new ClassInfo("c2", "三年级(2)班")))))
				.setup().get();
		ListView list = (ListView) classes.findViewById(R.id.lv_roomlist);
		clickRow(list, 0);
		View recycled = list.getAdapter().getView(1, row(list, 0), list);
		assertEquals("三年级(2)班", text(recycled, R.id.tv_room_name));
		assertFalse(((CheckBox) recycled.findViewById(R.id.cb_room)).isChecked());
	}

	@Test
	public void feedbackHistoryPulledUpAfterItFailedToLoadStaysOpen() throws Exception {
		openMain("t1");
		offline(() -> {
			HomeworkFeedBackActivity history = Robolectric.buildActivity(HomeworkFeedBackActivity.class).setup().get();
			waitFor(() -> history.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
			history.onFooterRefresh((PullToRefreshView) history.findViewById(R.id.feedback_tree_freshview));
			return null;
		});
	}

	@Test
	public void feedbackHistoryPulledDownAndUpInTheSecondClassBringsItsOlderDayAgain() throws Exception {
		// A homework for the second class today gives that class two days: today and the seed day.
		// The first class has only one.
		device("t1", "pub", "{title:'今日作业',classIds:['c2'],subjectCode:'sub1',content:'抄写生字',isPub:1}");
		openMain("t1");
		HomeworkFeedBackActivity history = Robolectric.buildActivity(HomeworkFeedBackActivity.class).setup().get();
		final ExpandableListView days = (ExpandableListView) history.findViewById(R.id.eList);
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 1);
		choose((Spinner) history.findViewById(R.id.space_nav_top_center_spinner), 1);
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 2);
		PullToRefreshView pull = (PullToRefreshView) history.findViewById(R.id.feedback_tree_freshview);
		// A pull-down must cut the list back to the newest day at once, which is why there is no
		// wait before the assertion.
		history.onHeaderRefresh(pull);
		assertEquals(1, days.getExpandableListAdapter().getGroupCount());
		history.onFooterRefresh(pull);
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 2);
		// After a pull-down in the second class, a pull-up loads the seed day again.
		assertEquals(seedDay(), text(days.getExpandableListAdapter().getGroupView(1, false, null, days), R.id.homework_parents_group));
	}

	@Test
	public void aStudentsHomeworkStaysShownWhenTheFeedbackHistoryRedrawsTheRow() throws Exception {
		openMain("t1");
		HomeworkFeedBackActivity history = Robolectric.buildActivity(HomeworkFeedBackActivity.class).setup().get();
		final ExpandableListView days = (ExpandableListView) history.findViewById(R.id.eList);
		waitFor(() -> days.getExpandableListAdapter().getGroupCount() == 1);
		days.expandGroup(0);
		final ExpandableListView student = (ExpandableListView) days.getExpandableListAdapter().getChildView(0, 0, false, null, days);
		student.expandGroup(0);
		waitFor(() -> student.getExpandableListAdapter().getChildrenCount(0) == 2);
		ExpandableListView redrawn = (ExpandableListView) days.getExpandableListAdapter().getChildView(0, 0, false, null, days);
		assertTrue(redrawn.isGroupExpanded(0));
	}
}
