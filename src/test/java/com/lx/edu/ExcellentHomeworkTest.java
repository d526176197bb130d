/*
 * Drives the app under Robolectric through a parent's homework detail and through excellent
 * homework in the class space. Each test first seeds the server by acting as another device with
 * `device`, `paid` or `recommended`, then opens screens in order. Each screen is built from the
 * intent its predecessor started (`nextStarted`), so the chain of taps must run in that order.
 * Assertions read rendered views and, where the UI cannot show it, the server's stored JSON
 * through `server.data()` or `ClassSpaceTest.find`.
 */
package com.lx.edu;

import static com.lx.edu.ClassSpaceTest.comments;
import static com.lx.edu.ClassSpaceTest.item;
import static com.lx.edu.ClassSpaceTest.news;
import static com.lx.edu.ClassSpaceTest.openSpace;
import static com.lx.edu.ClassSpaceTest.shows;
import static com.lx.edu.ClassSpaceTest.tapComment;
import static com.lx.edu.ClassSpaceTest.write;
import static com.lx.edu.HomeworkTeacherTest.device;
import static com.lx.edu.HomeworkTeacherTest.offline;
import static com.lx.edu.HomeworkTeacherTest.png;
import static com.lx.edu.HomeworkTeacherTest.position;
import static com.lx.edu.HomeworkTeacherTest.text;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;

/** A homework's detail for parents, and excellent homework in the class space. */
public class ExcellentHomeworkTest extends AppTestCase {


	/**
	 * Publishes a homework with two pictures for class c1 and pays for two students. It then waits
	 * until `Rules` reports the paid-open state, so the discover tab's homework entry opens with
	 * the service known.
	 */
	@Test
	public void homeworkDetailShowsTheHomeworkAndItsPicturesOpenLarge() throws Exception {
		device("t1", "pub", "{title:'观察日记',classIds:['c1'],subjectCode:'sub1',content:'观察一种植物，写三句话。',isPub:1,"
				+ "imageAddList:['" + png() + "','" + png() + "']}");
		paid("st1", "st3");
		MainActivity main = openMain("p1");
		waitFor(() -> Constant.SP_PAID_OPEN.equals(Rules.getRules(RuntimeEnvironment.getApplication())));

		// 发现 → 家校作业 → 历史作业 → the homework
		tab(main, R.string.tab_discover).findViewById(R.id.jia_homework).performClick();
		HomeworkParentActivity latest = Robolectric.buildActivity(HomeworkParentActivity.class, nextStarted(main)).setup().get();
		latest.findViewById(R.id.tv_homeworkList).performClick();
		HomeworkListParentActivity history = Robolectric.buildActivity(HomeworkListParentActivity.class, nextStarted(latest))
				.setup().get();
		final ListView list = (ListView) history.findViewById(R.id.list_homeworklist);
		// The history list loads asynchronously, so the wait needs both a non-null adapter and at
		// least one row before a row can be found.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The row is located by its title text rather than a fixed index, because other homework
		// from the fixtures may share the list.
		clickRow(list, position(list, R.id.homework_p_title, "观察日记"));
		final HomeworkDetailsParentActivity details = Robolectric.buildActivity(HomeworkDetailsParentActivity.class,
				nextStarted(history)).setup().get();
		final View shown = details.getWindow().getDecorView();
		waitFor(() -> "观察日记".equals(text(shown, R.id.homework_detils_p_title)));
		assertEquals("观察一种植物，写三句话。", text(shown, R.id.homework_detils_p_content));
		assertEquals("王老师", text(shown, R.id.homework_detils_p_publisher));
		final LinearLayout pictures = (LinearLayout) details.findViewById(R.id.homework_detils_p_ll);
		// One child view per entry of `imageAddList`, so two pictures give two children.
		assertEquals(2, pictures.getChildCount());
		// Both pictures load asynchronously, so both are awaited before one is tapped.
		waitFor(() -> shows((ImageView) pictures.getChildAt(0), 60) && shows((ImageView) pictures.getChildAt(1), 60));

		// the second picture opens large, among both
		pictures.getChildAt(1).performClick();
		ShowPicActivity large = Robolectric.buildActivity(ShowPicActivity.class, nextStarted(details)).setup().get();
		ViewPager pager = (ViewPager) large.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager receives the whole set of two pictures and starts at index 1, the picture that
		// was tapped.
		assertEquals(1, pager.getCurrentItem());
	}

	/** 王老师 recommends 张小明's 背诵古诗《静夜思》 and comments on it from his phone; returns the record's id. */
	private static String recommended() throws Exception {
		// Seeds one recommendation from t1's device, then reads the stored record's id. The later
		// tests treat this record as the only excellent homework.
		device("t1", "excellent/recommend", "{homeworkId:'hw1',remark:'背得又快又准',picList:['" + png() + "'],"
				+ "studentList:[{userId:'st1'}]}");
		String id = server.data().getAsJsonArray("excellentHomework").get(0).getAsJsonObject().get("id").getAsString();
		// Logs in over HTTP as t1 to get a token. The comment endpoint takes that token inside its
		// `params` JSON, not as a separate field.
		JsonObject me = JsonParser.parseString(post("http://app.example:6869/infocenter/intf/app/user/login", "account", "t1",
				"password", "123456")).getAsJsonObject().getAsJsonObject("obj");
		post("http://app.example:6869/infocenter/intf/app/u/comment/do", "params", "{token:'" + me.get("token").getAsString()
				+ "',contentId:'" + id + "',columnType:'2',text:'值得大家学习'}");
		return id;
	}

	/**
	 * Builds the detail screen from the given intent and waits until the remark text appears,
	 * which marks that the detail request has returned. Reusing the same intent later reopens the
	 * record so the test can check what the server kept.
	 */
	private static ExcellentHomeworkDetailsActivity openDetails(Intent intent) throws Exception {
		final ExcellentHomeworkDetailsActivity details = Robolectric.buildActivity(ExcellentHomeworkDetailsActivity.class, intent)
				.setup().get();
		waitFor(() -> "背得又快又准".equals(text(details.getWindow().getDecorView(), R.id.excellent_homework_content)));
		return details;
	}

	/**
	 * Walks from the class space column to one excellent homework. It checks the list row, the
	 * picture and the comment posted in `recommended`, then adds a praise, a comment and a reply.
	 */
	@Test
	public void excellentHomeworkListsAndItsDetailTakesLikeCommentAndReply() throws Exception {
		String id = recommended();
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		ExcellentHomeworkListActivity excellent = Robolectric.buildActivity(ExcellentHomeworkListActivity.class,
				ClassSpaceTest.column(space, "优秀作业")).setup().get();
		final ListView list = (ListView) excellent.findViewById(R.id.excellent_homework_list_list);
		waitFor(() -> list.getAdapter() != null);
		// Exactly one row, since `recommended` stored a single record.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("背诵古诗《静夜思》", text(row, R.id.excellent_homework_list_title));
		assertEquals("语文", text(row, R.id.excellent_homework_list_subject));
		clickRow(list, 0);
		Intent open = nextStarted(excellent);
		final ExcellentHomeworkDetailsActivity details = openDetails(open);
		final View shown = details.getWindow().getDecorView();
		assertEquals("背诵古诗《静夜思》", text(shown, R.id.excellent_homework_title_tv));
		assertEquals("张小明", text(shown, R.id.excellent_homework_student));
		final GridView pictures = (GridView) details.findViewById(R.id.excellent_homework_gv);
		assertEquals(1, pictures.getAdapter().getCount());
		final ImageView picture = (ImageView) pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.item_grida_image);
		waitFor(() -> shows(picture, 60));
		assertEquals(Arrays.asList("王老师：值得大家学习"), comments(shown, R.id.excellent_Homework_Details_CommentList));

		// The praise is awaited by the praiser's name appearing in the favour list. `trim` drops
		// surrounding whitespace that the list text may carry.
		click(details, R.id.excellent_Homework_Details_snsBtn_favort);
		waitFor(() -> "张伟".equals(text(shown, R.id.excellent_Homework_Details_FavortList).trim()));
		click(details, R.id.excellent_Homework_Details_SnsBtn);
		write(details, "向张小明学习");
		waitFor(() -> comments(shown, R.id.excellent_Homework_Details_CommentList).size() == 2);
		// Tapping the first comment makes the next write a reply to its author. The new entry is
		// then shown in the form "replier回复author：text".
		tapComment(shown, R.id.excellent_Homework_Details_CommentList, 0);
		write(details, "谢谢老师推荐");
		waitFor(() -> comments(shown, R.id.excellent_Homework_Details_CommentList).size() == 3);
		assertEquals("张伟回复王老师：谢谢老师推荐", comments(shown, R.id.excellent_Homework_Details_CommentList).get(2));

		// The server record is checked directly: the praise is stored under the parent's user id.
		JsonObject stored = ClassSpaceTest.find("excellentHomework", "id", id);
		assertEquals("u-p1", stored.getAsJsonArray("praiseList").get(0).getAsJsonObject().get("userId").getAsString());
		assertEquals(2, stored.getAsJsonArray("commentList").size());
		// Reopening with the same intent reloads everything from the server. The expected order
		// differs from the order the comments were added, so the server's ordering is what is
		// asserted.
		View again = openDetails(open).getWindow().getDecorView();
		assertEquals("张伟", text(again, R.id.excellent_Homework_Details_FavortList).trim());
		assertEquals(Arrays.asList("王老师：值得大家学习", "张伟回复王老师：谢谢老师推荐", "张伟：向张小明学习"),
				comments(again, R.id.excellent_Homework_Details_CommentList));

		// the title opens the homework itself
		click(details, R.id.excellent_homework_title);
		// The title opens the parent homework detail for `hw1`, the homework id given in
		// `recommended`.
		Intent homework = nextStarted(details);
		assertEquals(HomeworkDetailsParentActivity.class.getName(), homework.getComponent().getClassName());
		assertEquals("hw1", homework.getStringExtra("homeworkId"));
	}

	/**
	 * The feed entry for the recommendation must be the newest item (index 0) and carry the
	 * comment from `recommended`.
	 */
	@Test
	public void theFeedShowsTheRecommendationAndOpensTheSameDetail() throws Exception {
		String id = recommended();
		SpaceClassActivity space = openSpace("p2", "三年级(1)班");
		int at = news(space, "推荐了优秀作业《背诵古诗《静夜思》》：背得又快又准");
		assertEquals(0, at);
		assertEquals(Arrays.asList("王老师：值得大家学习"), comments(item(space, at), R.id.commentList));
		item(space, at).findViewById(R.id.contentTv).performClick();
		Intent open = nextStarted(space);
		// The feed passes the excellent record's id in an extra named `homeworkId`, not the id of
		// the underlying homework.
		assertEquals(id, open.getStringExtra("homeworkId"));
		View shown = openDetails(open).getWindow().getDecorView();
		assertEquals("张小明", text(shown, R.id.excellent_homework_student));
	}

	/**
	 * Builds the list twice from one column intent: once before any recommendation and once after
	 * eleven.
	 */
	@Test
	public void theExcellentListSaysWhenItIsEmptyAndLoadsAPageThatFailedOnTheNextPull() throws Exception {
		Intent column = ClassSpaceTest.column(openSpace("p1", "三年级(1)班"), "优秀作业");
		ExcellentHomeworkListActivity empty = Robolectric.buildActivity(ExcellentHomeworkListActivity.class, column).setup().get();
		// The list's loading dialog closing marks that the empty result has arrived.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.excellent_homework_list_tv_remind).getVisibility());

		// Eleven records with a page size of ten leave exactly one row for a second page.
		for (int i = 0; i < 11; i++) {
			device("t1", "excellent/recommend", "{homeworkId:'hw1',remark:'第" + i + "份',picList:['" + png() + "']}");
		}
		final ExcellentHomeworkListActivity excellent = Robolectric.buildActivity(ExcellentHomeworkListActivity.class, column)
				.setup().get();
		final ListView list = (ListView) excellent.findViewById(R.id.excellent_homework_list_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		final PullToRefreshView pull = (PullToRefreshView) excellent.findViewById(R.id.excellent_homework_list_pullToRefresh);
		// The footer pull runs while the server is unreachable, so this page request fails. The
		// lambda returns null to satisfy `offline`'s callable shape.
		offline(() -> {
			excellent.onFooterRefresh(pull);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			return null;
		});
		// After logging in again, the same footer pull must fetch the page that failed, reaching
		// 11 rows. This shows a failed load does not advance past that page.
		login("p1", "123456");
		excellent.onFooterRefresh(pull);
		waitFor(() -> list.getAdapter().getCount() == 11);
	}
}
