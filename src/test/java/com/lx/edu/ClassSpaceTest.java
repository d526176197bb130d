/*
 * End-to-end Robolectric tests of the class space: the class list, the feed, likes, comments and
 * replies, posting, the album, videos, columns and the other column screens. Helpers walk the
 * screens the way a user does, from the personal tab to the class list to one class's space. The
 * space's feed, rows, comment lines and pictures are read back from the views, after forcing a
 * layout where rows must exist as children. Most tests then check both what the screen shows and
 * what server.data() stored. Tests that start another screen drain nextStarted first, tap, and
 * pass the captured intent to Robolectric.buildActivity. Results are handed back with
 * receiveResult, because screens built separately do not return results to each other on their
 * own.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lx.edu.classspace.sketch.ClassSketchActivity;
import com.lx.edu.classspace.sketch.SketchPhotoDetailsActivity;
import com.lx.edu.comment.common.CircleItem;
import com.lx.edu.comment.common.SpaceClassAdapter;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.UrlUtis;

/** The class space: classes, feed, likes and comments, posts, albums, videos, columns, honor wall, members, timetable, cookbook. */
public class ClassSpaceTest extends AppTestCase {

	/**
	 * Throws ClassCastException if the view with this id is not a TextView, and
	 * NullPointerException if root has no such view.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 我的 → 班级空间: the screen listing the user's classes. */
	static ClassSpaceActivity openClasses(String account) throws Exception {
		// nextStarted is drained until null, so the waitFor below can only capture the intent that
		// this click starts. The one-slot array lets the lambda store that intent.
		final MainActivity main = openMain(account);
		while (nextStarted(main) != null) {
			// what this test started before
		}
		tab(main, R.string.tab_personal).findViewById(R.id.person_class_space).performClick();
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(main)) != null);
		return Robolectric.buildActivity(ClassSpaceActivity.class, started[0]).setup().get();
	}

	/** 我的 → 班级空间 → the class of this name, with its feed's first page shown. */
	static SpaceClassActivity openSpace(String account, String className) throws Exception {
		// Every row whose name matches is clicked. If two rows matched, the first intent started
		// is the one opened.
		ClassSpaceActivity classes = openClasses(account);
		ListView list = (ListView) classes.findViewById(R.id.class_space_list);
		while (nextStarted(classes) != null) {
			// what this test started before
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (className.equals(text(list.getAdapter().getView(i, null, list), R.id.class_space_name))) {
				clickRow(list, i);
			}
		}
		return open(nextStarted(classes));
	}

	/**
	 * Returns only once the feed holds at least one item, so a class with no news would keep
	 * waitFor waiting.
	 */
	static SpaceClassActivity open(Intent intent) throws Exception {
		final SpaceClassActivity space = Robolectric.buildActivity(SpaceClassActivity.class, intent).setup().get();
		waitFor(() -> feed(space).size() > 0);
		return space;
	}

	/**
	 * The list has header views, so its adapter is a HeaderViewListAdapter and the feed's items
	 * are read from the wrapped SpaceClassAdapter.
	 */
	static List<CircleItem> feed(SpaceClassActivity space) {
		ListView list = (ListView) space.findViewById(R.id.space_circleLv);
		return ((SpaceClassAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDatas();
	}

	/** The feed's news item at position, as the list shows it. */
	static View item(SpaceClassActivity space, int position) {
		// Rows exist as children only after a layout. A width of exactly 480 and a height spec of
		// 0 (unspecified) measure it, and a 20000-pixel-tall layout lets every row of a page
		// become a child. The child index adds the headers and subtracts the first visible
		// position: with one header, position 2 and nothing scrolled, it is child 3.
		ListView list = (ListView) space.findViewById(R.id.space_circleLv);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 480, 20000);
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** The position of the news item showing this text. */
	static int news(SpaceClassActivity space, String text) {
		// Returns the first match by content, or -1. Passing -1 to item would return a header row,
		// not fail.
		for (int i = 0; i < feed(space).size(); i++) {
			if (text.equals(feed(space).get(i).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/** The lines of a comment list (comments and replies) as shown. */
	static List<String> comments(View root, int id) {
		ListView list = (ListView) root.findViewById(id);
		List<String> lines = new ArrayList<String>();
		// The visibility check comes first, so a hidden comment list yields an empty list without
		// touching its adapter.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			lines.add(text(list.getAdapter().getView(i, null, list), R.id.space_comment_item_tv));
		}
		return lines;
	}

	/** Taps line i of a comment list. */
	static void tapComment(View root, int id, int i) {
		// Clicks a freshly built view for line i, relying on the listener the adapter sets in
		// getView rather than on the list's item click.
		ListView list = (ListView) root.findViewById(id);
		list.getAdapter().getView(i, null, list).performClick();
	}

	/** Writes into the comment bar that a comment or reply button opened, and sends. */
	static void write(Activity activity, String text) {
		// Asserting the bar is visible first makes a comment button that failed to open it fail
		// here, not at the send.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.space_editTextBody).getVisibility());
		((EditText) activity.findViewById(R.id.space_circleEt)).setText(text);
		click(activity, R.id.space_sendTv);
	}

	/**
	 * Returns the first element of the named array whose field equals value, or null. An element
	 * lacking the key throws NullPointerException.
	 */
	static JsonObject find(String list, String key, String value) {
		for (JsonElement e : server.data().getAsJsonArray(list)) {
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Taps the column of this name in the space's column pages and returns what it starts. */
	static Intent column(final SpaceClassActivity space, final String name) throws Exception {
		// The pages and their grids may not be built yet, so the search is retried inside waitFor.
		// When the name is found it clicks and stops only once something has started; otherwise it
		// clicks again on the next try.
		while (nextStarted(space) != null) {
			// what this test started before
		}
		final Intent[] started = new Intent[1];
		waitFor(() -> {
			ViewPager pages = (ViewPager) space.findViewById(R.id.space_viewpager);
			for (int p = 0; p < pages.getChildCount(); p++) {
				GridView grid = (GridView) pages.getChildAt(p).findViewById(R.id.nav_gridView);
				for (int i = 0; i < grid.getAdapter().getCount(); i++) {
					if (name.equals(text(grid.getAdapter().getView(i, null, grid), R.id.space_pager_text))) {
						grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
						return (started[0] = nextStarted(space)) != null;
					}
				}
			}
			return false;
		});
		return started[0];
	}

	/** The tappable picture at position of a MultiImageView under root. */
	static View picture(View root, int position) {
		// Depth-first search for a view that has a click listener and whose tag is an Integer
		// equal to position. A tag of another type never matches.
		if (root.hasOnClickListeners() && Integer.valueOf(position).equals(root.getTag())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = picture(((ViewGroup) root).getChildAt(i), position);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The image view shows a loaded picture this wide (the seed's pictures are 32 pixels wide). */
	static boolean shows(ImageView view, int width) {
		// True only for a BitmapDrawable with a bitmap of this width, so a placeholder drawable of
		// another kind or size does not count as loaded.
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
				&& ((BitmapDrawable) d).getBitmap().getWidth() == width;
	}

	/**
	 * The account p1 is in two classes. Opening the second row checks that the space shows that
	 * class's name and its single news item.
	 */
	@Test
	public void classListFromThePersonalTabOpensTheClassSpace() throws Exception {
		ClassSpaceActivity classes = openClasses("p1");
		ListView list = (ListView) classes.findViewById(R.id.class_space_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("三年级(1)班", text(list.getAdapter().getView(0, null, list), R.id.class_space_name));
		assertEquals("三年级(2)班", text(list.getAdapter().getView(1, null, list), R.id.class_space_name));
		clickRow(list, 1);
		SpaceClassActivity space = open(nextStarted(classes));
		assertEquals("三年级(2)班", text(space.getWindow().getDecorView(), R.id.space_class_name));
		assertEquals("三年级(2)班的同学们，新学期加油！", feed(space).get(0).getContent());
		assertEquals(1, feed(space).size());
	}

	@Test
	public void theClassListComingBackAfterTheTabsAreClosedIsDropped() throws Exception {
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, login("p1", "123456")).setup();
		tab(tabs.get(), R.string.tab_personal).findViewById(R.id.person_class_space).performClick();
		tabs.pause().stop().destroy();
		// the reply comes back to a tab that is gone; handling it must not throw
		long end = System.currentTimeMillis() + 2000;
		// Idles the main looper in 20 ms steps for two seconds, so any reply that arrives runs its
		// handler. The test passes if none of that throws.
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/**
	 * The header picture is awaited at 32 pixels wide, the width of the seeded pictures.
	 */
	@Test
	public void spaceShowsTheClassPicturesTheColumnsAndTheFeedPaged() throws Exception {
		final SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		final ImageView header = (ImageView) space.findViewById(R.id.space_class_img);
		waitFor(() -> shows(header, 32));

		ViewPager pages = (ViewPager) space.findViewById(R.id.space_viewpager);
		assertEquals(1, pages.getAdapter().getCount());
		GridView grid = (GridView) pages.getChildAt(0).findViewById(R.id.nav_gridView);
		List<String> columns = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			columns.add(text(grid.getAdapter().getView(i, null, grid), R.id.space_pager_text));
		}
		assertEquals("[班级相册, 优秀作业, 班级成员, 荣誉墙, 课程表, 食谱, 班级日志, 班级风采]", columns.toString());

		// five news a page, newest first
		assertEquals(5, feed(space).size());
		// item lays the list out so the first row's views carry their bound text.
		View first = item(space, 0);
		assertEquals("上传了视频《主题班会：安全教育》", text(first, R.id.contentTv));
		assertEquals("王老师", text(first, R.id.nameTv));
		assertEquals("欢迎来到三年级(1)班的班级空间！", feed(space).get(4).getContent());
		// A footer refresh adds the sixth and last news item. A header refresh then brings the
		// feed back to the first page of five.
		space.onFooterRefresh(null);
		waitFor(() -> feed(space).size() == 6);
		assertEquals("本学期课程表已更新，点击查看", feed(space).get(5).getContent());
		space.onHeaderRefresh(null);
		waitFor(() -> feed(space).size() == 5);
	}

	@Test
	public void feedItemsOpenWhatTheyPointAt() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		// The timetable news is the sixth item, so the second page is loaded before the items are
		// tapped.
		space.onFooterRefresh(null);
		waitFor(() -> feed(space).size() == 6);

		item(space, news(space, "发布了班级日志《开学第一周》")).findViewById(R.id.contentTv).performClick();
		Intent article = nextStarted(space);
		assertEquals(ClassColumnDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("cc1", article.getStringExtra("contentId"));
		item(space, news(space, "本学期课程表已更新，点击查看")).findViewById(R.id.contentTv).performClick();
		Intent timetable = nextStarted(space);
		assertEquals(SyllabusActivity.class.getName(), timetable.getComponent().getClassName());
		assertEquals("c1", timetable.getStringExtra("classId"));
		item(space, news(space, "本周食谱已发布，点击查看")).findViewById(R.id.contentTv).performClick();
		Intent cookbook = nextStarted(space);
		assertEquals(MenuActivity.class.getName(), cookbook.getComponent().getClassName());
		assertEquals("c1", cookbook.getStringExtra("classId"));
		item(space, news(space, "欢迎来到三年级(1)班的班级空间！")).findViewById(R.id.contentTv).performClick();
		assertNull(nextStarted(space));

		// a photo item's picture opens the pager; a video item's plays its video
		picture(item(space, news(space, "上传了2张照片到相册《春游》")), 1).performClick();
		// A started intent proves little if no screen answers it, so resolveActivity checks that
		// the manifest declares the pager.
		Intent pager = nextStarted(space);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertNotNull("a screen the manifest lists", space.getPackageManager().resolveActivity(pager, 0));
		picture(item(space, news(space, "上传了视频《主题班会：安全教育》")), 0).performClick();
		Intent play = nextStarted(space);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("http://app.example:6869/infocenter/upload/seed-vid1.mp4", play.getDataString());
	}

	/**
	 * p2 both likes and comments here, so the like list grows to two names and each line it adds
	 * starts with its own name.
	 */
	@Test
	public void likeCommentAndReplyShowAtOnceAndAfterAReload() throws Exception {
		SpaceClassActivity space = openSpace("p2", "三年级(1)班");
		final int welcome = news(space, "欢迎来到三年级(1)班的班级空间！");
		View row = item(space, welcome);
		assertEquals("张伟", text(row, R.id.favortListTv).trim());
		assertEquals("[刘芳：谢谢王老师！, 王老师回复刘芳：不客气，欢迎常来看看。]", comments(row, R.id.commentList).toString());

		// The like and the comments are read again through item each time, because the adapter
		// rebinds rows after each change.
		row.findViewById(R.id.snsBtn_favort).performClick();
		waitFor(() -> "张伟，刘芳".equals(text(item(space, welcome), R.id.favortListTv).trim()));
		item(space, welcome).findViewById(R.id.snsBtn).performClick();
		write(space, "好的");
		waitFor(() -> comments(item(space, welcome), R.id.commentList).size() == 3);
		// a tap on someone else's line replies to that person; on one's own line it does not
		tapComment(item(space, welcome), R.id.commentList, 0);
		assertEquals("自己的评论", ShadowToast.getTextOfLatestToast());
		tapComment(item(space, welcome), R.id.commentList, 1);
		assertEquals("回复王老师：", ((EditText) space.findViewById(R.id.space_circleEt)).getHint().toString());
		write(space, "一定常来");
		waitFor(() -> comments(item(space, welcome), R.id.commentList).size() == 4);
		assertEquals("[刘芳：谢谢王老师！, 王老师回复刘芳：不客气，欢迎常来看看。, 刘芳：好的, 刘芳回复王老师：一定常来]",
				comments(item(space, welcome), R.id.commentList).toString());
		// a second like is refused here
		item(space, welcome).findViewById(R.id.snsBtn_favort).performClick();
		// The liked state is refused here with a toast, without another like being stored, as the
		// stored praise count of 2 below shows.
		assertEquals("已经点赞过", ShadowToast.getTextOfLatestToast());

		// Stored, the reply goes into the first comment's replyList and the new comment is a
		// second top-level comment. That is why the reloaded list shows the reply before 好的, while
		// the live list had appended both at the end.
		JsonObject stored = find("spaceNews", "newsId", "sn1");
		assertEquals(2, stored.getAsJsonArray("praiseList").size());
		JsonArray storedComments = stored.getAsJsonArray("commentList");
		assertEquals(2, storedComments.size());
		JsonObject reply = storedComments.get(0).getAsJsonObject().getAsJsonArray("replyList").get(1).getAsJsonObject();
		assertEquals("u-p2", reply.getAsJsonObject("from").get("userId").getAsString());
		assertEquals("u-t1", reply.getAsJsonObject("to").get("userId").getAsString());

		// Opening the space again from the same intent shows what the server now returns, not what
		// the adapter added locally.
		SpaceClassActivity again = open(space.getIntent());
		View shown = item(again, news(again, "欢迎来到三年级(1)班的班级空间！"));
		assertEquals("张伟，刘芳", text(shown, R.id.favortListTv).trim());
		assertEquals("[刘芳：谢谢王老师！, 王老师回复刘芳：不客气，欢迎常来看看。, 刘芳回复王老师：一定常来, 刘芳：好的]",
				comments(shown, R.id.commentList).toString());
	}

	@Test
	public void teacherPostsTextAndAPictureAndTheFeedShowsIt() throws Exception {
		SpaceClassActivity space = openSpace("t1", "三年级(1)班");
		// The post screen is started for a result. Its intent is built into an activity here and
		// its result handed back by hand at receiveResult.
		click(space, R.id.space_class_send_text);
		Intent write = shadowOf(space).getNextStartedActivityForResult().intent;
		final SpaceClassSendactivity send = Robolectric.buildActivity(SpaceClassSendactivity.class, write).setup().get();
		// Sending with no text and no picture only toasts no_content_space_class.
		click(send, R.id.space_nav_top_right);
		assertEquals(send.getString(R.string.no_content_space_class), ShadowToast.getTextOfLatestToast());

		((EditText) send.findViewById(R.id.space_class_send_edit)).setText("春游照片来啦");
		// Cell 0 of the picture grid is the add cell that opens the picker.
		GridView grid = (GridView) send.findViewById(R.id.space_class_send_gv);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		HomeworkTeacherTest.pickPicture(send);
		click(send, R.id.space_nav_top_right);
		waitFor(() -> send.isFinishing());
		// Without this hand-back the space would never learn of the post, and the feed would not
		// reload to show it at the top.
		shadowOf(space).receiveResult(write, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		waitFor(() -> "春游照片来啦".equals(feed(space).get(0).getContent()));
		final View post = item(space, 0);
		assertEquals("王老师", text(post, R.id.nameTv));
		assertEquals(View.VISIBLE, post.findViewById(R.id.multiImagView).getVisibility());
		// Exactly one tappable picture: one at position 0 and none at position 1.
		assertTrue(picture(post, 0) != null && picture(post, 1) == null);

		// The stored post records the class and the poster that the screen sent, with the one
		// chosen picture.
		JsonObject stored = find("spaceNews", "text", "春游照片来啦");
		assertEquals("c1", stored.get("classId").getAsString());
		assertEquals("u-t1", stored.get("puberId").getAsString());
		assertEquals(1, stored.getAsJsonArray("pictures").size());

		// parents have no post bar
		SpaceClassActivity parents = openSpace("p1", "三年级(1)班");
		// Only the teacher's space shows the post bar; a parent's hides it with GONE.
		assertEquals(View.GONE, parents.findViewById(R.id.space_class_send_rel).getVisibility());
	}

	/** 班级相册 of 三年级(1)班 → the folder 春游. */
	static SpaceClassPhoto openAlbum(String account) throws Exception {
		// Waits for the folder grid's first page, which for this class holds the one photo folder
		// 春游 with its three pictures.
		SpaceClassActivity space = openSpace(account, "三年级(1)班");
		Intent folders = column(space, "班级相册");
		final ClassSketchActivity sketch = Robolectric.buildActivity(ClassSketchActivity.class, folders).setup().get();
		final GridView grid = (GridView) sketch.findViewById(R.id.sketch_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		View folder = grid.getAdapter().getView(0, null, grid);
		assertEquals("春游", text(folder, R.id.class_sketch_name));
		assertEquals("3", text(folder, R.id.class_sketch_contentCount));
		grid.performItemClick(folder, 0, 0);
		final SpaceClassPhoto album = Robolectric.buildActivity(SpaceClassPhoto.class, nextStarted(sketch)).setup().get();
		waitFor(() -> cells(album).size() > 0);
		return album;
	}

	/** The album's cells as shown: a day's header, "" for an empty cell, "photo" for a picture. */
	static List<String> cells(SpaceClassPhoto album) {
		// The grid's adapter may still be null before the first page arrives, so it counts as no
		// cells.
		GridView grid = (GridView) album.findViewById(R.id.asset_grid);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// A cell with a header view is a day's header. Any other cell is a photo when its
			// grid_item is visible and an empty filler otherwise.
			cells.add(cell.findViewById(R.id.header) != null ? text(cell, R.id.header)
					: cell.findViewById(R.id.grid_item).getVisibility() == View.VISIBLE ? "photo" : "");
		}
		return cells;
	}

	/**
	 * Fixes the zone to Asia/Shanghai, so the day string does not depend on the JVM's default
	 * zone.
	 */
	static String day(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date(time));
	}

	@Test
	public void albumGroupsPicturesByDayAndTakesUploads() throws Exception {
		final SpaceClassPhoto album = openAlbum("t1");
		// Each day fills a row of three cells, a header and two blanks, and its photos pad their
		// last row with blanks. The 03-06 day takes cells 0 to 5 and the 03-05 day starts at cell
		// 6.
		assertEquals("[2025年03月06日, , , photo, , , 2025年03月05日, , , photo, photo, ]", cells(album).toString());
		// a photo row is as tall as its photos: the next day starts below them
		GridView photos = (GridView) album.findViewById(R.id.asset_grid);
		// Laying out the grid at a fixed 480 by 4000 lets cell 6, the next header, be compared
		// with cell 3, the first photo.
		photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		photos.layout(0, 0, 480, 4000);
		assertTrue(photos.getChildAt(6).getTop() >= photos.getChildAt(3).getBottom());

		// The top right button starts the upload screen for a result; the upload is returned to
		// the album at receiveResult.
		album.findViewById(R.id.space_nav_top_right).performClick();
		Intent upload = shadowOf(album).getNextStartedActivityForResult().intent;
		final SpaceClassPhotoSend send = Robolectric.buildActivity(SpaceClassPhotoSend.class, upload).setup().get();
		assertEquals("春游", text(send.getWindow().getDecorView(), R.id.sketch_class_photo_text));
		GridView grid = (GridView) send.findViewById(R.id.sketch_class_photo_gv);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		HomeworkTeacherTest.pickPicture(send);
		((EditText) send.findViewById(R.id.sketch_class_photo_edit)).setText("野餐");
		click(send, R.id.space_nav_top_right);
		waitFor(() -> send.isFinishing());
		shadowOf(album).receiveResult(upload, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		final String today = day(System.currentTimeMillis());
		// 18 cells are three days of two rows each: today's header and photo rows, then 03-06 and
		// 03-05 with three rows each of the same shape, 6 + 6 + 6.
		waitFor(() -> cells(album).size() == 18);
		assertEquals("[" + today + ", , , photo, , , 2025年03月06日]", cells(album).subList(0, 7).toString());

		// The three seeded pictures plus the upload make 4, and the upload is the last, at index
		// 3, with the folder and description the screen sent.
		assertEquals(4, server.data().getAsJsonArray("spacePictures").size());
		JsonObject stored = server.data().getAsJsonArray("spacePictures").get(3).getAsJsonObject();
		assertEquals("cat1", stored.get("catId").getAsString());
		assertEquals("野餐", stored.get("desc").getAsString());
	}

	@Test
	public void pictureDetailShowsThePictureAndTakesLikesAndComments() throws Exception {
		SpaceClassPhoto album = openAlbum("p1");
		GridView grid = (GridView) album.findViewById(R.id.asset_grid);
		// Cell 3 is the first photo, the picture of 03-06, stored as pic3.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		final SketchPhotoDetailsActivity details = Robolectric.buildActivity(SketchPhotoDetailsActivity.class, nextStarted(album))
				.setup().get();
		waitFor(() -> "集体合影".equals(text(details.getWindow().getDecorView(), R.id.SketchPhoto_desc)));
		assertEquals("王老师", text(details.getWindow().getDecorView(), R.id.sketch_details_name));
		waitFor(() -> shows((ImageView) details.findViewById(R.id.sketch_photodetails_photo), 32));
		// The like and comment body stays hidden until there is something to show in it.
		assertEquals(View.GONE, details.findViewById(R.id.photoDetailsDigCommentBody).getVisibility());

		click(details, R.id.photoDetails_favort);
		waitFor(() -> "张伟".equals(text(details.getWindow().getDecorView(), R.id.photoDetailsFavortList).trim()));
		click(details, R.id.photoDetailsSnsBtn);
		write(details, "笑得真开心");
		waitFor(() -> comments(details.getWindow().getDecorView(), R.id.photoDetailsCommentList).size() == 1);
		assertEquals("张伟：笑得真开心", comments(details.getWindow().getDecorView(), R.id.photoDetailsCommentList).get(0));

		JsonObject stored = find("spacePictures", "picId", "pic3");
		assertEquals("u-p1", stored.getAsJsonArray("praiseList").get(0).getAsJsonObject().get("userId").getAsString());
		assertEquals("笑得真开心", stored.getAsJsonArray("commentList").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void videoFolderOpensAVideoThatTakesLikesAndCommentsAndPlays() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		final ClassSketchActivity sketch = Robolectric.buildActivity(ClassSketchActivity.class, column(space, "班级相册")).setup()
				.get();
		final GridView folders = (GridView) sketch.findViewById(R.id.sketch_gridview);
		waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
		((android.widget.RadioButton) sketch.findViewById(R.id.btnVideo)).setChecked(true);
		// After switching to the video tab the grid must again hold one folder, now the video
		// folder, before it is tapped.
		waitFor(() -> folders.getAdapter().getCount() == 1
				&& "班会视频".equals(text(folders.getAdapter().getView(0, null, folders), R.id.class_sketch_name)));
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		final SpaceClassVideo videos = Robolectric.buildActivity(SpaceClassVideo.class, nextStarted(sketch)).setup().get();
		final GridView grid = (GridView) videos.findViewById(R.id.space_class_photo_gv);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		final SketchPhotoDetailsActivity video = Robolectric.buildActivity(SketchPhotoDetailsActivity.class, nextStarted(videos))
				.setup().get();
		View shown = video.getWindow().getDecorView();
		waitFor(() -> "主题班会：安全教育".equals(text(shown, R.id.classcolumn_title)));

		// The play button starts an ACTION_VIEW of the video's address under the upload path.
		click(video, R.id.sketch_photodetails_photo_but);
		Intent play = nextStarted(video);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://app.example:6869/infocenter/upload/seed-vid1.mp4", play.getDataString());

		click(video, R.id.photoDetails_favort);
		waitFor(() -> "张伟".equals(text(shown, R.id.photoDetailsFavortList).trim()));
		click(video, R.id.photoDetailsSnsBtn);
		write(video, "安全第一");
		waitFor(() -> comments(shown, R.id.photoDetailsCommentList).size() == 1);
		JsonObject stored = find("spaceVideos", "videoId", "vid1");
		assertEquals(1, stored.getAsJsonArray("praiseList").size());
		assertEquals("安全第一", stored.getAsJsonArray("commentList").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void columnsListTheirArticlesAndAnArticleTakesLikesAndComments() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		ClassColumnListActivity diary = Robolectric.buildActivity(ClassColumnListActivity.class, column(space, "班级日志")).setup()
				.get();
		final ListView list = (ListView) diary.findViewById(R.id.classcolumnlist_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("班级日志", text(diary.getWindow().getDecorView(), R.id.classcolumn_title));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("开学第一周", text(list.getAdapter().getView(0, null, list), R.id.classcolumnlist_title));
		ClassColumnListActivity style = Robolectric.buildActivity(ClassColumnListActivity.class, column(space, "班级风采")).setup()
				.get();
		final ListView other = (ListView) style.findViewById(R.id.classcolumnlist_list);
		waitFor(() -> other.getAdapter() != null);
		assertEquals(1, other.getAdapter().getCount());
		assertEquals("书法比赛", text(other.getAdapter().getView(0, null, other), R.id.classcolumnlist_title));

		clickRow(list, 0);
		final ClassColumnDetailsActivity article = Robolectric.buildActivity(ClassColumnDetailsActivity.class, nextStarted(diary))
				.setup().get();
		final WebView page = (WebView) article.findViewById(R.id.log_details_webview);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("http://app.example:6869/infocenter/app/column.html?id=cc1", shadowOf(page).getLastLoadedUrl());
		// The shadow WebView loads no page, so onPageFinished is called here to run what the
		// screen does once its page has loaded.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		click(article, R.id.columnDetail_favort);
		View shown = article.getWindow().getDecorView();
		waitFor(() -> "张伟".equals(text(shown, R.id.columnDetailsFavortList).trim()));
		click(article, R.id.columnDetailsSnsBtn);
		write(article, "孩子们真棒");
		waitFor(() -> comments(shown, R.id.columnCommentList).size() == 1);
		JsonObject stored = find("spaceColumnContents", "id", "cc1");
		assertEquals(1, stored.getAsJsonArray("praiseList").size());
		assertEquals("孩子们真棒", stored.getAsJsonArray("commentList").get(0).getAsJsonObject().get("content").getAsString());
	}

	/**
	 * Two honors, newest first, as the expected order of the rows shows.
	 */
	@Test
	public void honorWallListsTheClassesHonorsNewestFirst() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		HonorWallActivity honors = Robolectric.buildActivity(HonorWallActivity.class, column(space, "荣誉墙")).setup().get();
		final ListView list = (ListView) honors.findViewById(R.id.honor_wall_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("荣获学校书法比赛团体一等奖", text(list.getAdapter().getView(0, null, list), R.id.honor_wall_content));
		assertEquals("被评为校级优秀班集体", text(list.getAdapter().getView(1, null, list), R.id.honor_wall_content));
	}

	@Test
	public void membersAreGroupedAsHeadTeacherTeachersAndStudents() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		ClassMemberActivity members = Robolectric.buildActivity(ClassMemberActivity.class, column(space, "班级成员")).setup().get();
		final GridView students = (GridView) members.findViewById(R.id.gv_student_pic);
		waitFor(() -> students.getAdapter() != null);
		String person = members.getString(R.string.class_member_person);
		View shown = members.getWindow().getDecorView();
		// Each group's heading carries its count in parentheses: one head teacher, one teacher and
		// five students.
		assertEquals(members.getString(R.string.class_member_charge_teacher) + "(1" + person + ")", text(shown, R.id.classMember_charge));
		assertEquals(members.getString(R.string.class_member_teacher) + "(1" + person + ")", text(shown, R.id.classMember_teacher));
		assertEquals(members.getString(R.string.class_member_student) + "(5" + person + ")", text(shown, R.id.classMember_student));
		GridView head = (GridView) members.findViewById(R.id.gv_teacher_charge_pic);
		assertEquals("王老师", text(head.getAdapter().getView(0, null, head), R.id.classmember_tv));
		GridView teachers = (GridView) members.findViewById(R.id.gv_teacher_pic);
		assertEquals("李老师", text(teachers.getAdapter().getView(0, null, teachers), R.id.classmember_tv));
	}

	@Test
	public void timetableShowsEachPeriodsLessonsForTheWeek() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		SyllabusActivity timetable = Robolectric.buildActivity(SyllabusActivity.class, column(space, "课程表")).setup().get();
		final ListView list = (ListView) timetable.findViewById(R.id.syllabus_listview);
		waitFor(() -> list.getAdapter() != null);
		// Four periods. The third row's seven lesson cells hold that period's lessons in order,
		// and its last two cells are empty.
		assertEquals(4, list.getAdapter().getCount());
		View third = list.getAdapter().getView(2, null, list);
		assertEquals("3", text(third, R.id.bt_jieci));
		List<String> lessons = new ArrayList<String>();
		for (int id : new int[] { R.id.lesson11, R.id.lesson12, R.id.lesson13, R.id.lesson14, R.id.lesson15, R.id.lesson16,
				R.id.lesson17 }) {
			lessons.add(text(third, id));
		}
		assertEquals("[英语, 体育, 数学, 音乐, 美术, , ]", lessons.toString());
	}

	@Test
	public void cookbookShowsTheWeeksMealsAndACellsTip() throws Exception {
		SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, column(space, "食谱")).setup().get();
		final ListView list = (ListView) menu.findViewById(R.id.mesu_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("春季多喝水，多吃新鲜蔬菜水果，早睡早起。", text(menu.getWindow().getDecorView(), R.id.menu_tip_content));
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is lunch. Cell mesu12 is the second day of that row, and tapping it opens
		// TipActivity with the same text.
		View lunch = list.getAdapter().getView(1, null, list);
		assertEquals(menu.getString(R.string.lunch), text(lunch, R.id.bt_time));
		assertEquals("3月", text(menu.getWindow().getDecorView(), R.id.bt_month));
		assertEquals("04", text(menu.getWindow().getDecorView(), R.id.month_2));
		TextView tuesday = (TextView) lunch.findViewById(R.id.mesu12);
		assertEquals("米饭、红烧鸡块、西兰花", tuesday.getText().toString());
		tuesday.performClick();
		TipActivity tip = Robolectric.buildActivity(TipActivity.class, nextStarted(menu)).setup().get();
		assertEquals(tuesday.getText().toString(), text(tip.getWindow().getDecorView(), R.id.tip_text));
	}

	/** Pulls up once with the server out of reach (the error toast shows), then once more with it back. */
	static void pullUpOnceFailing(final Activity screen, Runnable pullUp) throws Exception {
		// Saves the router address so the finally block can restore it even when the error toast
		// never comes.
		String router = UrlUtis.getRouterAddr("");
		ShadowToast.reset();
		// Port 1 on the loopback address refuses the connection, so the first pull fails with the
		// error_net toast.
		UrlUtis.setRouter("http://127.0.0.1:1/infocenter");
		try {
			pullUp.run();
			waitFor(() -> screen.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			UrlUtis.setRouter(router);
		}
		// The second pull runs with the real router back in place and is expected to load the page
		// that failed.
		pullUp.run();
	}

	/**
	 * The feed's second page and the column's second page must both arrive after one failed pull
	 * and one good one.
	 */
	@Test
	public void aFeedOrColumnPageThatFailedToLoadComesWithTheNextPull() throws Exception {
		final SpaceClassActivity space = openSpace("p1", "三年级(1)班");
		pullUpOnceFailing(space, () -> space.onFooterRefresh(null));
		waitFor(() -> feed(space).size() == 6);
		assertEquals("本学期课程表已更新，点击查看", feed(space).get(5).getContent());

		// Copies of cc1 with falling pubTime values make eleven diary articles, cc-old9 being the
		// oldest. The first page shows ten and the second page the eleventh, 旧日志9.
		for (int i = 0; i < 10; i++) {
			JsonObject article = find("spaceColumnContents", "id", "cc1").deepCopy();
			article.addProperty("id", "cc-old" + i);
			article.addProperty("title", "旧日志" + i);
			article.addProperty("pubTime", 1700000000000L - i);
			server.data().getAsJsonArray("spaceColumnContents").add(article);
		}
		final ClassColumnListActivity diary = Robolectric.buildActivity(ClassColumnListActivity.class, column(space, "班级日志"))
				.setup().get();
		final ListView list = (ListView) diary.findViewById(R.id.classcolumnlist_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		final PullToRefreshView pull = (PullToRefreshView) diary.findViewById(R.id.classcolumn_list_pulltorefresh);
		pullUpOnceFailing(diary, () -> diary.onFooterRefresh(pull));
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("旧日志9", text(list.getAdapter().getView(10, null, list), R.id.classcolumnlist_title));
	}

	/** A file in external storage holding these bytes. */
	static String file(String name, byte[] bytes) throws Exception {
		// The parent directories are created first, so a name with a subfolder also works. The
		// path is returned for the picker result.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file.getPath();
	}

	/** Taps the add cell, takes the album, and hands back the path as AlbumActivity does. */
	static void chooseFromAlbum(Activity screen, int gridId, String path) {
		GridView grid = (GridView) screen.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Dialog item 1 is the album choice and item 0 the camera, as
		// choosePictureAndPhotoAcrossARecreation uses them.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(path);
		// The album's result is handed back with request code 123 and the chosen paths under
		// result_pic.
		shadowOf(screen).receiveResult(album, 123, new Intent().putStringArrayListExtra("result_pic", chosen));
	}

	/** Chooses a picture, then takes a photo while the system recreates the screen; returns the grid's cell count. */
	static int choosePictureAndPhotoAcrossARecreation(ActivityController<? extends Activity> screen, int gridId) throws Exception {
		// The grid ends with the add cell, the chosen picture and the taken photo, three cells,
		// only if the chosen picture survives the recreation.
		chooseFromAlbum(screen.get(), gridId, file("chosen.png", Base64.getDecoder().decode(HomeworkTeacherTest.png())));
		GridView grid = (GridView) screen.get().findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen is recreated between starting the camera and getting its result, so the
		// result reaches a new instance. It is delivered to screen.get(), which is that new
		// instance.
		screen.recreate();
		// Writes a PNG where the camera intent's EXTRA_OUTPUT Uri points, as a camera app would,
		// before the result arrives.
		try (FileOutputStream photo = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.write(Base64.getDecoder().decode(HomeworkTeacherTest.png()));
		}
		shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return ((GridView) screen.get().findViewById(gridId)).getAdapter().getCount();
	}

	static Intent postScreen() {
		Intent write = new Intent(RuntimeEnvironment.getApplication(), SpaceClassSendactivity.class);
		// The post screen reads these extras, so each is given an empty string and only classId
		// has a value.
		for (String key : new String[] { "comment", "studentId", "dataStr", "commentList", "commentId" }) {
			write.putExtra(key, "");
		}
		return write.putExtra("classId", "c1");
	}

	/**
	 * Extras that make the upload go to folder cat1, shown under the name 春游.
	 */
	static Intent uploadScreen() {
		return new Intent(RuntimeEnvironment.getApplication(), SpaceClassPhotoSend.class).putExtra("classId", "c1")
				.putExtra("catId", "cat1").putExtra("name", "春游");
	}

	/** The media scanner, which gives the camera intent's file an address of its own (here the file's). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every call with the file Uri of the path it is given, under EXTRA_STREAM. The
		 * other members do nothing and return null, 0 or true.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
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
	}

	@Test
	public void aPhotoTakenWhileThePostOrUploadScreenWasRecreatedIsAddedToThePicturesChosenBefore() throws Exception {
		// as on a device, a file that holds no picture decodes to null
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Registers MediaScanner under MediaStore.AUTHORITY so calls to the media store during the
		// test reach it.
		login("t1", "123456");
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		// the add cell, the chosen picture and the photo
		assertEquals(3, choosePictureAndPhotoAcrossARecreation(Robolectric.buildActivity(SpaceClassSendactivity.class,
				postScreen()).setup(), R.id.space_class_send_gv));
		// Both the post screen and the upload screen must keep the picture chosen before the
		// recreation.
		assertEquals(3, choosePictureAndPhotoAcrossARecreation(Robolectric.buildActivity(SpaceClassPhotoSend.class,
				uploadScreen()).setup(), R.id.sketch_class_photo_gv));
	}

	@Test
	public void aChosenPictureThatCannotBeDecodedIsLeftOutOfThePostOrUpload() throws Exception {
		// With invalid image data disallowed, the bytes of bad.png decode to null, as the shadow
		// otherwise would not make them.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		login("t1", "123456");
		// Sets the router from the saved preference, since no MainActivity is opened in this test.
		UrlUtis.setRouter(prefs().getString("router", "")); // as MainActivity does
		String good = file("good.png", Base64.getDecoder().decode(HomeworkTeacherTest.png()));
		String bad = file("bad.png", "not a picture".getBytes("UTF-8"));
		final SpaceClassSendactivity send = Robolectric.buildActivity(SpaceClassSendactivity.class, postScreen()).setup().get();
		// The post gets the good picture first and then the bad one; the upload gets them in the
		// other order, so order does not decide which is dropped.
		chooseFromAlbum(send, R.id.space_class_send_gv, good);
		chooseFromAlbum(send, R.id.space_class_send_gv, bad);
		((EditText) send.findViewById(R.id.space_class_send_edit)).setText("春游照片来啦");
		click(send, R.id.space_nav_top_right);
		waitFor(() -> send.isFinishing());
		// Only the decodable picture is stored with the post.
		assertEquals(1, find("spaceNews", "text", "春游照片来啦").getAsJsonArray("pictures").size());

		final SpaceClassPhotoSend upload = Robolectric.buildActivity(SpaceClassPhotoSend.class, uploadScreen()).setup().get();
		chooseFromAlbum(upload, R.id.sketch_class_photo_gv, bad);
		chooseFromAlbum(upload, R.id.sketch_class_photo_gv, good);
		click(upload, R.id.space_nav_top_right);
		waitFor(() -> upload.isFinishing());
		// The three seeded pictures plus the one good upload make 4, so the bad one was not
		// uploaded.
		assertEquals(4, server.data().getAsJsonArray("spacePictures").size());
	}

	@Test
	public void albumOkBeforeAnyPictureIsListedHandsBackNone() throws Exception {
		// With external storage unmounted no picture can be listed, so OK is pressed before the
		// list has anything in it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("pic_count", 1)).setup().get();
		click(album, R.id.ok);
		assertTrue(album.isFinishing());
		// The result still carries a result_pic list, and it is empty rather than missing.
		assertEquals(0, shadowOf(album).getResultIntent().getStringArrayListExtra("result_pic").size());
	}
}
