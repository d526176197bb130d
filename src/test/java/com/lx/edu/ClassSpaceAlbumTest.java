/*
 * Robolectric tests that add records to the server's data with more(), open the folder, album and
 * video screens of class c1, and check how their pages load. item builds each added record with
 * the fields all of them share. open starts a screen with the extras these screens read. count,
 * photos and pullUp read a grid or fire a footer refresh. The first test stops StandInServer
 * between pulls and restarts it in a finally block, so the server runs again even if the wait
 * fails. The second holds the server's monitor so both folder requests are still pending when the
 * tab changes.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx.edu.classspace.sketch.ClassSketchActivity;
import com.lx.edu.common.PullToRefreshView;

import standin.StandInServer;

/** Album folders, an album and a video folder of 三年级(1)班, page by page. */
public class ClassSpaceAlbumTest extends AppTestCase {

	/** 12 more photo folders, 30 more pictures in 春游 and 30 more videos in 班会视频. */
	static void more() {
		// The added twelve folders and thirty pictures and videos make each grid longer than one
		// page. Before its pulls the first test expects 10 of 13 folders, 28 of 33 pictures and 28
		// of 31 videos.
		JsonObject d = server.data();
		for (int i = 0; i < 30; i++) {
			if (i < 12) {
				d.getAsJsonArray("spaceFolders").add(item("catId", "more" + i, "contentType", "4", "name", "相册" + i, "desc", ""));
			}
			d.getAsJsonArray("spacePictures").add(item("picId", "more" + i, "catId", "cat1", "name", "seed-pic1.png", "desc", ""));
			d.getAsJsonArray("spaceVideos").add(item("videoId", "more" + i, "catId", "cat2", "title", "", "thumb", "seed-vid1.png",
					"url", "seed-vid1.mp4"));
		}
	}

	/**
	 * Takes key, value pairs. The fixed fields are added after them, so they replace any pair with
	 * the same key. An odd number of arguments throws ArrayIndexOutOfBoundsException at fields[i +
	 * 1].
	 */
	static JsonObject item(String... fields) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			o.addProperty(fields[i], fields[i + 1]);
		}
		o.addProperty("classId", "c1");
		o.addProperty("puberId", "u-t1");
		o.addProperty("pubTime", 1741000000000L);
		o.add("praiseList", new JsonArray());
		o.add("commentList", new JsonArray());
		return o;
	}

	/**
	 * setup() runs the screen through create, start and resume, so its first request is already
	 * sent when this returns.
	 */
	static <T extends Activity> T open(Class<T> screen, String catId) {
		Intent i = new Intent().putExtra("classId", "c1").putExtra("remark", "0").putExtra("catId", catId).putExtra("name", "");
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	static int count(Activity a, int grid) {
		return ((GridView) a.findViewById(grid)).getAdapter().getCount();
	}

	static long photos(SpaceClassPhoto album) {
		return ClassSpaceTest.cells(album).stream().filter("photo"::equals).count();
	}

	/**
	 * Throws ClassCastException unless the activity is itself the footer listener, as the three
	 * screens used here are.
	 */
	static void pullUp(Activity a, int view) {
		((PullToRefreshView.OnFooterRefreshListener) a).onFooterRefresh((PullToRefreshView) a.findViewById(view));
	}

	@Test
	public void aPageThatFailedToLoadIsLoadedByTheNextPull() throws Exception {
		openMain("t1");
		more();
		ClassSketchActivity folders = open(ClassSketchActivity.class, null);
		SpaceClassPhoto album = open(SpaceClassPhoto.class, "cat1");
		SpaceClassVideo videos = open(SpaceClassVideo.class, "cat2");
		waitFor(() -> count(folders, R.id.sketch_gridview) == 10 && photos(album) == 28
				&& count(videos, R.id.space_class_photo_gv) == 28);

		// Four loads fail while the server is stopped: the new album's first page and the three
		// pulls. That is why four more toasts are awaited.
		int toasts = ShadowToast.shownToastCount();
		StandInServer.stop();
		try {
			SpaceClassPhoto unloaded = open(SpaceClassPhoto.class, "cat1");
			pullUp(folders, R.id.class_sketch_pulltorefresh);
			pullUp(album, R.id.space_photo_pullToRefresh);
			pullUp(videos, R.id.space_photo_pullToRefresh);
			waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
			pullUp(unloaded, R.id.space_photo_pullToRefresh); // its first page failed
		} finally {
			server = StandInServer.start();
		}
		login("t1", "123456");
		// The totals expected below, 13, 33 and 31, are the seeded 1 folder, 3 pictures and 1
		// video plus the 12, 30 and 30 added here. Reaching them with one pull each shows the page
		// that failed was asked for again.
		more();
		pullUp(folders, R.id.class_sketch_pulltorefresh);
		pullUp(album, R.id.space_photo_pullToRefresh);
		pullUp(videos, R.id.space_photo_pullToRefresh);
		waitFor(() -> count(folders, R.id.sketch_gridview) == 13 && photos(album) == 33
				&& count(videos, R.id.space_class_photo_gv) == 31);
	}

	@Test
	public void theVideoTabShowsOnlyVideoFoldersWhenThePhotoPageComesLate() throws Exception {
		openMain("t1");
		int from = ShadowDialog.getShownDialogs().size();
		final ClassSketchActivity folders;
		synchronized (server) { // the stand-in answers no request until the block ends
			folders = open(ClassSketchActivity.class, null);
			((RadioButton) folders.findViewById(R.id.btnVideo)).setChecked(true);
		}
		// Takes the two dialogs shown while the block ran, one for each folder request, and waits
		// until neither is showing before reading the grid.
		List<Dialog> loading = new ArrayList<Dialog>(ShadowDialog.getShownDialogs().subList(from, from + 2));
		waitFor(() -> loading.stream().noneMatch(Dialog::isShowing));
		GridView grid = (GridView) folders.findViewById(R.id.sketch_gridview);
		// One folder named 班会视频 means the photo folders that answered after the switch were not
		// put into the video tab's grid.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("班会视频", ClassSpaceTest.text(grid.getAdapter().getView(0, null, grid), R.id.class_sketch_name));
	}
}
