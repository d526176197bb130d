/*
 * Tests the parent's homework screens: latest homework per child, teacher comments and replies,
 * the paged history, and the homework push. Every screen sits behind the paid service, so each
 * test calls `paid` before `loginParent`, and `loginParent` waits until `Rules` has learnt the
 * services. Several tests then switch to a teacher with `openMain("t1")` to check that the
 * parent's action reached the server. `find` and `clickable` walk view trees depth first, and
 * `feedStatus` reads confirmations straight from the server's homework record.
 */
package com.lx.edu;

import static com.lx.edu.HomeworkTeacherTest.device;
import static com.lx.edu.HomeworkTeacherTest.feedback;
import static com.lx.edu.HomeworkTeacherTest.homework;
import static com.lx.edu.HomeworkTeacherTest.openDetails;
import static com.lx.edu.HomeworkTeacherTest.openLatest;
import static com.lx.edu.HomeworkTeacherTest.openList;
import static com.lx.edu.HomeworkTeacherTest.png;
import static com.lx.edu.HomeworkTeacherTest.pupils;
import static com.lx.edu.HomeworkTeacherTest.row;
import static com.lx.edu.HomeworkTeacherTest.seedDay;
import static com.lx.edu.HomeworkTeacherTest.student;
import static com.lx.edu.HomeworkTeacherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lx.edu.common.Constant;
import com.lx.edu.common.HomeworkMultiImageView;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.pscenter.HomeWorkListAdapter;

/** The parent's homework screens, behind the paid service: latest homework, comments, history, push. */
public class HomeworkParentTest extends AppTestCase {

	/** Logs in and waits until Rules has learnt the children's services. */
	private static void loginParent(String account) throws Exception {
		// Any state other than `SP_PAID_CLOSE` ends the wait, so this also returns for accounts
		// whose children are all paid or partly paid.
		openMain(account);
		waitFor(() -> !Constant.SP_PAID_CLOSE.equals(Rules.getRules(RuntimeEnvironment.getApplication())));
	}

	/**
	 * Built without an intent, as the screen is opened from the app's own entry. The wait covers
	 * the asynchronous first load.
	 */
	private static HomeworkParentActivity openLatestHomework() throws Exception {
		final HomeworkParentActivity homework = Robolectric.buildActivity(HomeworkParentActivity.class).setup().get();
		waitFor(() -> rows(homework).getAdapter() != null && rows(homework).getAdapter().getCount() > 0);
		return homework;
	}

	private static ListView rows(HomeworkParentActivity homework) {
		return (ListView) homework.findViewById(R.id.homeworkList);
	}

	/** Selects a child in the spinner and waits for that child's homework. */
	private static void select(final HomeworkParentActivity homework, int child, final int count) throws Exception {
		// The selected child's homework loads asynchronously. The wait needs the exact row count,
		// because the previous child's rows are still shown until the load completes.
		HomeworkTeacherTest.choose((Spinner) homework.findViewById(R.id.homework_parent_spinner), child);
		waitFor(() -> rows(homework).getAdapter().getCount() == count);
	}

	/**
	 * Searches depth first in pre-order and includes the root itself. It returns the first view of
	 * the type, or null when none is found.
	 */
	private static View find(View root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Same walk as `find`, but matching the first view that has a click listener.
	 */
	private static View clickable(View root) {
		if (root.hasOnClickListeners()) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = clickable(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What the server holds of a child's homework: 0 unconfirmed, 1 done, 2 not done. */
	private static int feedStatus(String title, String student) {
		// A child with no entry under `feedback` counts as 0, unconfirmed.
		JsonObject feedback = homework(title).getAsJsonObject("feedback");
		return feedback.has(student) ? feedback.getAsJsonObject(student).get("status").getAsInt() : 0;
	}

	/**
	 * With no paid child, the history is empty. After paying for one child and logging in again,
	 * the wait requires `Rules` to list exactly that one student.
	 */
	@Test
	public void theHistoryListsOnlyChildrenWithThePaidService() throws Exception {
		loginParent("p1");
		assertEquals(0, history().getAdapter().getCount());

		paid("st1");
		openMain("p1");
		waitFor(() -> Arrays.asList("st1").equals(Rules.getStudentIds(RuntimeEnvironment.getApplication())));
		ListView list = history();
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 is skipped because the history's first row is the date header, as the paging test
		// checks.
		for (int i = 1; i < 3; i++) {
			assertEquals("张小明", text(list.getAdapter().getView(i, null, list), R.id.homework_p_student));
		}
	}

	/**
	 * Covers the spinner over the two paid children, the picture viewer, a done confirmation, and
	 * the teacher's confirmation list that counts it.
	 */
	@Test
	public void latestHomeworkShowsEachChildsHomeworkWithPicturesAndTheConfirmationReachesTheTeacher() throws Exception {
		paid("st1", "st3");
		loginParent("p1");
		final HomeworkParentActivity homework = openLatestHomework();
		Spinner children = (Spinner) homework.findViewById(R.id.homework_parent_spinner);
		assertEquals(View.VISIBLE, children.getVisibility());
		assertEquals(2, children.getAdapter().getCount());
		assertEquals("张小华", children.getSelectedItem());
		assertEquals(1, rows(homework).getAdapter().getCount());
		assertEquals("背诵古诗《静夜思》", text(row(rows(homework), 0), R.id.homework_title));
		String content = homework("背诵古诗《静夜思》").get("content").getAsString();
		assertEquals(content, text(homework.getWindow().getDecorView(), R.id.tv_content));

		// its picture opens large, with the homework's text
		ViewPager pages = (ViewPager) homework.findViewById(R.id.contentPager);
		assertEquals(1, pages.getAdapter().getCount());
		View pictures = find(pages, HomeworkMultiImageView.class);
		// The picture view is measured with an exact width of 480 and a height spec of 0
		// (unspecified) before its first clickable descendant is searched for.
		pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		clickable(pictures).performClick();
		Intent large = nextStarted(homework);
		assertEquals(ImagePagerActivity.class.getName(), large.getComponent().getClassName());
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, large).setup().get();
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.image_pager)).getAdapter().getCount());
		assertEquals(content, text(pager.getWindow().getDecorView(), R.id.contentTv));

		// the other child: both homework; done is confirmed
		select(homework, 1, 2);
		assertEquals("口算练习第12页", text(row(rows(homework), 1), R.id.homework_title));
		row(rows(homework), 0).findViewById(R.id.iv_homework_sure).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(() -> "已完成".equals(text(row(rows(homework), 0), R.id.tv_homework_sure)));
		assertEquals(View.GONE, row(rows(homework), 0).findViewById(R.id.iv_homework_sure).getVisibility());
		assertEquals(View.VISIBLE, row(rows(homework), 1).findViewById(R.id.iv_homework_sure).getVisibility());
		// The server now holds status 1, done, for that child.
		assertEquals(1, feedStatus("背诵古诗《静夜思》", "st1"));

		// 王老师's confirmation list
		openMain("t1");
		// As the teacher, opens the first homework's details and then the parent confirmation
		// list.
		HomeworkDetailsTeacherActivity details = openDetails(openList(), 0);
		click(details, R.id.homework_detail_look);
		final ParentFeedbackListActivity confirmations = Robolectric.buildActivity(ParentFeedbackListActivity.class,
				nextStarted(details)).setup().get();
		waitFor(() -> ((ExpandableListView) confirmations.findViewById(R.id.parentfeedback_elv))
				.getExpandableListAdapter() != null);
		String shown = feedback(confirmations, 0);
		// The group header reads "class confirmed/pupils", here one confirmation out of the
		// class's pupil count.
		assertTrue(shown, shown.startsWith("三年级(1)班 1/" + pupils("c1") + "\n"));
		assertTrue(shown, shown.contains("\n张小明家长 张伟 已完成"));
	}

	/**
	 * A teacher comment is seeded for one child on the seed day, so it appears under that day's
	 * latest homework.
	 */
	@Test
	public void theTeachersCommentShowsAndTheParentsReplyReachesTheTeacher() throws Exception {
		device("t1", "comment", "{studentId:'st1',dateStr:'" + seedDay() + "',text:'背得很熟'}");
		paid("st1", "st3");
		loginParent("p1");
		final HomeworkParentActivity homework = openLatestHomework();
		select(homework, 1, 2);
		final ListView comments = (ListView) homework.findViewById(R.id.homeworkcommentList);
		waitFor(() -> comments.getAdapter().getCount() == 1);
		View comment = row(comments, 0);
		assertEquals("王老师", text(comment, R.id.homework_comment_title));
		assertEquals("背得很熟", text(comment, R.id.homework_comment_content));
		assertEquals(View.GONE, homework.findViewById(R.id.btn_homework).getVisibility());

		comment.findViewById(R.id.iv_comment).performClick();
		// The reply screen is started for a result, so the test builds it from that intent.
		// Because the two activities are built separately, it hands the result back by hand with
		// `receiveResult`.
		Intent write = shadowOf(homework).getNextStartedActivityForResult().intent;
		final SpaceClassSendactivity send = Robolectric.buildActivity(SpaceClassSendactivity.class, write).setup().get();
		((EditText) send.findViewById(R.id.space_class_send_edit)).setText("谢谢老师");
		click(send, R.id.space_nav_top_right);
		waitFor(() -> send.isFinishing());
		shadowOf(homework).receiveResult(write, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		waitFor(() -> "谢谢老师".equals(reply(comments)));
		// The reply button disappears once a reply exists, and the server stores the reply under
		// the parent's user id.
		assertEquals(View.GONE, row(comments, 0).findViewById(R.id.iv_comment).getVisibility());
		JsonObject stored = server.data().getAsJsonArray("homeworkComments").get(0).getAsJsonObject();
		assertEquals("u-p1", stored.getAsJsonArray("replies").get(0).getAsJsonObject().get("authorId").getAsString());

		// 王老师 sees 张小明 has news, and the reply
		openMain("t1");
		// Back as the teacher, the child with the reply shows a news marker. Tapping that child
		// opens the same parent homework screen, which shows the reply's author and addressee.
		LatestHomeworkActivity latest = openLatest();
		View xiaoming = student(latest, "张小明");
		assertEquals(View.VISIBLE, xiaoming.findViewById(R.id.feedback_newsInfo).getVisibility());
		xiaoming.performClick();
		final HomeworkParentActivity teacher = Robolectric.buildActivity(HomeworkParentActivity.class, nextStarted(latest)).setup()
				.get();
		final ListView seen = (ListView) teacher.findViewById(R.id.homeworkcommentList);
		waitFor(() -> seen.getAdapter().getCount() == 1);
		assertEquals("谢谢老师", reply(seen));
		View replyRow = nestedReply(seen);
		assertEquals("张伟", text(replyRow, R.id.tv_username));
		assertEquals("王老师", text(replyRow, R.id.tv_to_username));
	}

	/**
	 * Two teachers comment on one child, and the parent replies to each stored comment before
	 * logging in. Each comment row must list only its own reply.
	 */
	@Test
	public void eachTeachersCommentShowsItsOwnReply() throws Exception {
		device("t1", "comment", "{studentId:'st2',dateStr:'" + seedDay() + "',text:'背得很熟'}");
		device("t2", "comment", "{studentId:'st2',dateStr:'" + seedDay() + "',text:'口算全对'}");
		for (JsonElement c : server.data().getAsJsonArray("homeworkComments")) {
			device("p2", "comment/reply", "{commentId:'" + c.getAsJsonObject().get("id").getAsString() + "',text:'谢谢老师'}");
		}
		paid("st2");
		loginParent("p2");
		HomeworkParentActivity homework = openLatestHomework();
		final ListView comments = (ListView) homework.findViewById(R.id.homeworkcommentList);
		waitFor(() -> comments.getAdapter().getCount() == 2);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			ListView replies = (ListView) row(comments, i).findViewById(R.id.homeworkCommentList);
			for (int j = 0; j < replies.getAdapter().getCount(); j++) {
				View reply = replies.getAdapter().getView(j, null, replies);
				shown.add(text(row(comments, i), R.id.homework_comment_title) + "：" + text(reply, R.id.tv_username) + " 回复 "
						+ text(reply, R.id.tv_to_username));
			}
		}
		// Each entry is "comment author：replier 回复 addressee", one per comment, in list order.
		assertEquals("[王老师：刘芳 回复 王老师, 李老师：刘芳 回复 李老师]", shown.toString());
	}

	/**
	 * Builds the first comment row, then the first row of its nested reply list. Both use
	 * `getView` with no view to reuse.
	 */
	private static View nestedReply(ListView comments) {
		ListView replies = (ListView) row(comments, 0).findViewById(R.id.homeworkCommentList);
		return replies.getAdapter().getView(0, null, replies);
	}

	/** The reply shown under the first comment, or null. */
	private static String reply(ListView comments) {
		View reply = nestedReply(comments);
		// The null result keeps callers' `equals` waits polling until the reply container becomes
		// visible.
		return reply.findViewById(R.id.comment_homework).getVisibility() == View.VISIBLE ? text(reply, R.id.tv_content) : null;
	}

	private static ListView history() throws Exception {
		return history(Robolectric.buildActivity(HomeworkListParentActivity.class).setup().get());
	}

	private static ListView history(HomeworkListParentActivity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.list_homeworklist);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Pulls the list up and waits until the page has come (the loading dialog is gone). */
	private static void pullUp(HomeworkListParentActivity activity) throws Exception {
		// Calls the footer refresh directly instead of dragging the list. The loading dialog
		// closing marks that the page has arrived.
		activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.homeworklist_refreshview));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Eleven extra homework are published today, on top of the fixtures' older day. The history
	 * then needs a second page, split under two date headers.
	 */
	@Test
	public void historyListsTheChildrensHomeworkByDateUnderPinnedHeadersPagedAndConfirmsFromARow() throws Exception {
		for (int i = 1; i <= 11; i++) {
			device("t1", "pub", "{title:'练习" + i + "',classIds:['c1'],subjectCode:'sub1',content:'第" + i + "页',isPub:1}");
		}
		paid("st1", "st3");
		loginParent("p1");
		HomeworkParentActivity latest = openLatestHomework();
		latest.findViewById(R.id.tv_homeworkList).performClick();
		HomeworkListParentActivity activity = Robolectric.buildActivity(HomeworkListParentActivity.class, nextStarted(latest))
				.setup().get();
		final ListView list = history(activity);
		HomeWorkListAdapter adapter = (HomeWorkListAdapter) list.getAdapter();
		// The first page holds 11 rows. Row 0 is today's pinned header with its content hidden,
		// and row 1 is an unpinned homework row with its date hidden.
		assertEquals(11, adapter.getCount());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(row(list, 0), R.id.item_date));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.homework_list_content).getVisibility());
		assertTrue(adapter.isItemViewTypePinned(adapter.getItemViewType(0)));
		assertFalse(adapter.isItemViewTypePinned(adapter.getItemViewType(1)));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_date).getVisibility());

		// pulling up: the rest of today and the older day; pulling again at the end adds nothing
		pullUp(activity);
		// The first pull brings the rest to 16 rows. The second pull at the end adds nothing.
		assertEquals(16, list.getAdapter().getCount());
		pullUp(activity);
		assertEquals(16, list.getAdapter().getCount());
		// Row 12 is the older day's header, and rows 13 to 15 are its homework. The second child's
		// row is searched for among them rather than taken at a fixed index.
		assertEquals(seedDay(), text(row(list, 12), R.id.item_date));
		int xiaohua = -1;
		for (int i = 13; i < 16; i++) {
			View row = row(list, i);
			if ("张小华".equals(text(row, R.id.homework_p_student))) {
				xiaohua = i;
				assertEquals("背诵古诗《静夜思》", text(row, R.id.homework_p_title));
			}
		}
		assertTrue(xiaohua > 0);

		// not done, from the row
		row(list, xiaohua).findViewById(R.id.homework_ib_no).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		final int position = xiaohua;
		// Marking the homework not done changes the row's state text and hides its two state
		// buttons.
		waitFor(() -> "未完成".equals(text(row(list, position), R.id.homework_tv_state)));
		assertEquals(View.GONE, row(list, position).findViewById(R.id.homework_ll_state).getVisibility());
		// The server records status 2, not done, for that child only. The other child's entry for
		// the same homework stays at 0.
		assertEquals(2, feedStatus("背诵古诗《静夜思》", "st3"));
		assertEquals(0, feedStatus("背诵古诗《静夜思》", "st1"));
	}

	@Test
	public void aHomeworkPushOpensTheHistoryWithTheNewHomework() throws Exception {
		paid("st1");
		loginParent("p1");
		device("t1", "pub", "{title:'新作业',classIds:['c1'],subjectCode:'sub1',content:'抄写生字',isPub:1}");
		// The unread counter is kept in preferences under the user id followed by
		// `totalHomeworkMessage`.
		String userId = prefs().getString("userId", "");
		waitFor(() -> prefs().getInt(userId + "totalHomeworkMessage", 0) == 1); // the push from the stand-in server

		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content intent opens the history.
		Intent open = shadowOf(shadowOf(notifications).getNotification(15).contentIntent).getSavedIntent();
		assertEquals(HomeworkListParentActivity.class.getName(), open.getComponent().getClassName());
		ListView list = history(Robolectric.buildActivity(HomeworkListParentActivity.class, open).setup().get());
		// Row 1, the first row under the header, is the newly pushed homework. Opening the history
		// resets the counter to 0.
		assertEquals("新作业", text(list.getAdapter().getView(1, null, list), R.id.homework_p_title));
		assertEquals(0, prefs().getInt(userId + "totalHomeworkMessage", 0));
	}

	/**
	 * The second child's two homework give two pager pages and two indicator dots, not pages left
	 * over from the first child.
	 */
	@Test
	public void anotherChildShowsOnlyItsOwnHomeworkPages() throws Exception {
		paid("st1", "st3");
		loginParent("p1");
		HomeworkParentActivity homework = openLatestHomework();
		select(homework, 1, 2);
		assertEquals(2, ((ViewPager) homework.findViewById(R.id.contentPager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) homework.findViewById(R.id.dot_contain)).getChildCount());
	}

	/**
	 * The first comment has a picture and a reply with a picture, and the second comment has
	 * neither.
	 */
	@Test
	public void aRecycledCommentRowShowsNoPicturesOfTheCommentBefore() throws Exception {
		device("t1", "comment", "{studentId:'st2',dateStr:'" + seedDay() + "',text:'背得很熟',imageList:['" + png() + "']}");
		device("t2", "comment", "{studentId:'st2',dateStr:'" + seedDay() + "',text:'口算全对'}");
		String first = server.data().getAsJsonArray("homeworkComments").get(0).getAsJsonObject().get("id").getAsString();
		device("p2", "comment/reply", "{commentId:'" + first + "',text:'谢谢老师',imageList:['" + png() + "']}");
		paid("st2");
		loginParent("p2");
		HomeworkParentActivity homework = openLatestHomework();
		final ListView comments = (ListView) homework.findViewById(R.id.homeworkcommentList);
		waitFor(() -> comments.getAdapter().getCount() == 2);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_homeworkComment).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_comment_homeworkComment).getVisibility());
		// Passing the first row as the view to reuse checks that the second comment hides both
		// picture views the first one showed.
		View recycled = comments.getAdapter().getView(1, row, comments);
		assertEquals("口算全对", text(recycled, R.id.homework_comment_content));
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_homeworkComment).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_comment_homeworkComment).getVisibility());
	}
}
