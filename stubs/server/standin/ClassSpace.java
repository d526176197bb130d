// Stand-in for the school server (test code, not the real server): the class-space endpoints of StandInServer.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The class-space screens' endpoints (class list, space home, feed, likes and comments, posts, albums, videos,
 * columns, honor wall, timetable, cookbook, the H5 pages), all on the one state of {@link StandInServer#data()}:
 * <ul>
 * <li>"classSpaces": [{classId, logo, banners:[upload name]}] — the class logo and the space header pictures</li>
 * <li>"spaceColumns": [{id, classId?, name, logo, type "1".."8"}] — a column without classId is in every class</li>
 * <li>"spaceNews": [{newsId, classId, contentType, columnType, contentId, text, puberId, pubTime, pictures:[{picId,
 * name}], praiseList, commentList}] — the feed; contentType 1 post, 2/3 column article, 4 photos, 5 video,
 * 8 timetable, 9 cookbook. A news item whose contentId names another thing (article, video) shows and takes the
 * likes and comments of that thing.</li>
 * <li>"spaceFolders": [{catId, classId, contentType "4" photo / "5" video, name, desc, cover?, puberId, pubTime}]</li>
 * <li>"spacePictures": [{picId, classId, catId, name, desc, puberId, pubTime, praiseList, commentList}]</li>
 * <li>"spaceVideos": [{videoId, classId, catId, title, thumb, url, puberId, pubTime, praiseList, commentList}]</li>
 * <li>"spaceColumnContents": [{id, classId, columnId, type "7"/"8", title, body, puberId, pubTime, praiseList,
 * commentList}] — served as pages under /infocenter/app/column.html?id=</li>
 * <li>"honorWall": [{id, classId, time, text}]; "syllabus": [{classId, periods:[[7 subject names]]}];
 * "cookbooks": [{schoolId, weekStart "yyyy-MM-dd", healthTip, days:[{breakfast, lunch, supper}] ×7}]</li>
 * </ul>
 * praiseList holds {userId, nickName, portrait}; commentList holds {commentId, content, commentTime, from, replyList:
 * [{content, replyTime, from, to}]}, the shapes the app reads, so they are answered as stored. The excellent-homework
 * records of Homework.java ("excellentHomework") take likes and comments the same way, and show in the feed as
 * contentType 6. Pictures come as Base64 in the params JSON and are served under /infocenter/upload/.
 */
final class ClassSpace {
	static final String BAD_TOKEN = StandInServer.BAD_TOKEN;
	/** SpaceClassSendactivity's add tile allows a tenth picture (the camera can add it). */
	static final int MAX_POST_PICTURES = 10;
	static final String COLUMN_TYPE_FEED = "9";
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	/** The things that take likes and comments, and the key of their ids. */
	private static final String[][] TARGETS = {{"spaceNews", "newsId"}, {"excellentHomework", "id"},
			{"spacePictures", "picId"}, {"spaceVideos", "videoId"}, {"spaceColumnContents", "id"}};

	private final StandInServer s;

	ClassSpace(StandInServer s) {
		this.s = s;
	}

	void routes(BiConsumer<String, StandInServer.Handler> on) {
		String u = "/infocenter/intf/app/u";
		on.accept(u + "/space/class/list", this::classList);
		on.accept(u + "/space/class/main", this::main);
		on.accept(u + "/space/class/column/list", this::columnList);
		on.accept(u + "/space/class/news/list", this::newsList);
		on.accept(u + "/space/class/news/interact/pub", this::interactPub);
		on.accept(u + "/praise/do", this::praise);
		on.accept(u + "/comment/do", this::comment);
		on.accept(u + "/comment/reply", this::reply);
		on.accept(u + "/space/class/media/folder/list", this::folderList);
		on.accept(u + "/space/class/picture/list", this::pictureList);
		on.accept(u + "/space/class/picture/detail", this::pictureDetail);
		on.accept(u + "/space/class/sketch/photo/pub", this::photoPub);
		on.accept(u + "/space/class/video/list", this::videoList);
		on.accept(u + "/space/class/video/detail", this::videoDetail);
		on.accept(u + "/space/class/column/content/list", this::contentList);
		on.accept(u + "/space/class/column/content/detail", this::contentDetail);
		on.accept(u + "/space/class/honor/list", this::honorList);
		on.accept(u + "/space/class/schedule", this::schedule);
		on.accept(u + "/space/class/cookbook/detail", this::cookbook);
		// H5 pages (a handler answering a string answers text/html)
		on.accept("/infocenter/app/index.html", this::spacePage);
		on.accept("/infocenter/app/column.html", this::columnPage);
	}

	/** After a reset: a small picture for each picture name of the class-space seed, since the uploads were forgotten. */
	static void seedPictures(StandInServer s) {
		JsonObject d = s.data();
		Set<String> names = new LinkedHashSet<>();
		for (JsonObject c : objects(d, "classSpaces")) {
			names.add(StandInServer.str(c, "logo"));
			if (c.has("banners")) for (JsonElement b : c.getAsJsonArray("banners")) names.add(b.getAsString());
		}
		for (JsonObject c : objects(d, "spaceColumns")) names.add(StandInServer.str(c, "logo"));
		for (JsonObject f : objects(d, "spaceFolders")) names.add(StandInServer.str(f, "cover"));
		for (JsonObject p : objects(d, "spacePictures")) names.add(StandInServer.str(p, "name"));
		for (JsonObject v : objects(d, "spaceVideos")) names.add(StandInServer.str(v, "thumb"));
		for (JsonObject n : objects(d, "spaceNews"))
			if (n.has("pictures"))
				for (JsonElement p : n.getAsJsonArray("pictures")) names.add(StandInServer.str(p.getAsJsonObject(), "name"));
		int i = 0;
		for (String name : names)
			if (!name.isEmpty() && !name.startsWith("http") && (name.endsWith(".png") || name.endsWith(".jpg")))
				s.putUpload(name, Homework.png(i++));
	}

	// ---------------------------------------------------------------- class list, space home, columns

	/** token (userId optional) → [{id, name, logo, schoolId, grade}]: the classes of the caller (pscenter.ClassInfo). */
	private JsonElement classList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonArray out = new JsonArray();
		for (String id : s.classesOf(me)) {
			JsonObject c = s.find("classes", "id", id);
			if (c == null) continue;
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("name", StandInServer.str(c, "name"));
			o.addProperty("logo", logo(id));
			o.addProperty("schoolId", StandInServer.str(c, "schoolId"));
			o.addProperty("grade", StandInServer.str(c, "grade"));
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	/** token, classId → {classId, name, logo, picList:[url]} (the header pictures; never null). */
	private JsonElement main(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		JsonArray pics = new JsonArray();
		JsonObject sp = space(classId);
		if (sp != null && sp.has("banners")) for (JsonElement b : sp.getAsJsonArray("banners")) pics.add(url(b.getAsString()));
		JsonObject o = new JsonObject();
		o.addProperty("classId", classId);
		o.addProperty("name", StandInServer.str(s.find("classes", "id", classId), "name"));
		o.addProperty("logo", logo(classId));
		o.add("picList", pics);
		return StandInServer.ok("", o);
	}

	/** token, classId → [{id, name, logo, type}] (SpaceColumnData; none of them null). */
	private JsonElement columnList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		JsonArray out = new JsonArray();
		for (JsonObject c : objects(s.data(), "spaceColumns")) {
			String only = StandInServer.str(c, "classId");
			if (!only.isEmpty() && !only.equals(classId)) continue;
			JsonObject o = new JsonObject();
			o.addProperty("id", StandInServer.str(c, "id"));
			o.addProperty("name", StandInServer.str(c, "name"));
			o.addProperty("logo", url(StandInServer.str(c, "logo")));
			o.addProperty("type", StandInServer.str(c, "type"));
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	// ---------------------------------------------------------------- feed and posts

	/**
	 * token, classId, pageNum (from 1), pageSize → {totalCount, newsList:[{newsId, contentId, contentType, columnType,
	 * text, pubTime, puber, praiseList, commentList, picList}]} newest first: the class's news and its excellent
	 * homework (contentType 6, columnType 2, contentId = the record's id).
	 */
	private JsonElement newsList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject n : objects(s.data(), "spaceNews"))
			if (StandInServer.str(n, "classId").equals(classId)) items.add(newsOut(n));
		for (JsonObject x : objects(s.data(), "excellentHomework")) {
			JsonObject hw = s.find("homework", "id", StandInServer.str(x, "homeworkId"));
			if (hw != null && Homework.status(hw) == 1 && StandInServer.has(x, "classIds", classId)) items.add(excellentOut(x, hw));
		}
		items.sort(Comparator.comparingLong((JsonObject o) -> StandInServer.num(o, "pubTime")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject o : r.page(items)) list.add(o);
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", items.size());
		o.add("newsList", list);
		return StandInServer.ok("", o);
	}

	/**
	 * token, userId, classId, name, portrait, picList (Base64, up to 10), text → a post (contentType 1) at the top of
	 * the class feed; obj {newsId, picList}. The author is the token's user (name and portrait sent are not used).
	 */
	private JsonElement interactPub(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		List<byte[]> pics = new ArrayList<>();
		String err = StandInServer.pictures(r, "picList", MAX_POST_PICTURES, pics);
		if (err != null) return StandInServer.fail(err);
		String text = r.p("text") == null ? "" : r.p("text");
		if (text.trim().isEmpty() && pics.isEmpty()) return StandInServer.fail("请输入内容或添加图片");
		long now = System.currentTimeMillis();
		JsonObject n = news(classId, "1", COLUMN_TYPE_FEED, null, text, StandInServer.str(me, "userId"), now);
		for (byte[] b : pics) n.getAsJsonArray("pictures").add(picRef(StandInServer.newId("pic"), s.store("sp", b)));
		s.array("spaceNews").add(n);
		JsonObject o = new JsonObject();
		o.addProperty("newsId", StandInServer.str(n, "newsId"));
		o.add("picList", newsOut(n).getAsJsonArray("picList"));
		return StandInServer.ok("发表成功", o);
	}

	// ---------------------------------------------------------------- likes, comments, replies

	/**
	 * token, contentId, columnType, userId, name → the caller likes the thing: a news item (feed, columnType 9),
	 * an excellent-homework record or its homework or one of its pictures, a picture, a video or a column article.
	 * A second like of the same user fails.
	 */
	private JsonElement praise(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String contentId = r.arg("contentId");
		if (contentId == null) return StandInServer.fail("缺少内容id");
		JsonObject t = target(contentId);
		if (t == null) return StandInServer.fail("内容不存在或已删除");
		if (!member(me, t)) return StandInServer.fail("您不在该班级");
		JsonArray likes = StandInServer.array(t, "praiseList");
		String uid = StandInServer.str(me, "userId");
		for (JsonElement e : likes)
			if (StandInServer.str(e.getAsJsonObject(), "userId").equals(uid)) return StandInServer.fail("您已经点赞过了");
		likes.add(stub(uid));
		JsonObject o = new JsonObject();
		o.addProperty("praiseCount", likes.size());
		return StandInServer.ok("点赞成功", o);
	}

	/**
	 * token, contentId, columnType, userId, name, portrait, text → a comment on the thing (as praise). Empty text
	 * fails. The author and portrait are the token's user's.
	 */
	private JsonElement comment(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String contentId = r.arg("contentId");
		if (contentId == null) return StandInServer.fail("缺少内容id");
		String text = r.p("text");
		if (text == null || text.trim().isEmpty()) return StandInServer.fail("请输入评论内容");
		JsonObject t = target(contentId);
		if (t == null) return StandInServer.fail("内容不存在或已删除");
		if (!member(me, t)) return StandInServer.fail("您不在该班级");
		JsonObject c = new JsonObject();
		c.addProperty("commentId", StandInServer.newId("cm"));
		c.addProperty("content", text);
		c.addProperty("commentTime", String.valueOf(System.currentTimeMillis()));
		c.add("from", stub(StandInServer.str(me, "userId")));
		c.add("replyList", new JsonArray());
		JsonArray comments = StandInServer.array(t, "commentList");
		comments.add(c);
		JsonObject o = new JsonObject();
		o.addProperty("commentId", StandInServer.str(c, "commentId"));
		o.addProperty("commentCount", comments.size());
		return StandInServer.ok("评论成功", o);
	}

	/**
	 * token, commentId, columnType, toId, toName, fromId, fromName, text → a reply under the comment (replies to a
	 * reply carry the comment's id too); to is the toId user (the comment's author when toId is absent).
	 */
	private JsonElement reply(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String uid = StandInServer.str(me, "userId");
		if (r.opt("fromId") != null && !r.p("fromId").equals(uid)) return StandInServer.fail(BAD_TOKEN);
		String commentId = r.arg("commentId");
		if (commentId == null) return StandInServer.fail("缺少评论id");
		String text = r.p("text");
		if (text == null || text.trim().isEmpty()) return StandInServer.fail("请输入回复内容");
		JsonObject owner = null, c = null;
		for (JsonObject t : allTargets()) {
			if (!t.has("commentList")) continue;
			for (JsonElement e : t.getAsJsonArray("commentList"))
				if (StandInServer.str(e.getAsJsonObject(), "commentId").equals(commentId)) {
					owner = t;
					c = e.getAsJsonObject();
				}
		}
		if (c == null) return StandInServer.fail("评论不存在或已删除");
		if (!member(me, owner)) return StandInServer.fail("您不在该班级");
		JsonElement to;
		String toId = r.opt("toId");
		if (toId != null) {
			JsonObject who = stub(toId);
			if (s.findUser("userId", toId) == null && r.opt("toName") != null) who.addProperty("nickName", r.p("toName"));
			to = who;
		} else {
			to = c.has("from") ? c.get("from").deepCopy() : JsonNull.INSTANCE;
		}
		JsonObject rep = new JsonObject();
		rep.addProperty("content", text);
		rep.addProperty("replyTime", String.valueOf(System.currentTimeMillis()));
		rep.add("from", stub(uid));
		rep.add("to", to);
		StandInServer.array(c, "replyList").add(rep);
		return StandInServer.ok("回复成功", null);
	}

	// ---------------------------------------------------------------- albums and videos (classspace/sketch)

	/**
	 * token, classId, contentType ("4" photo / "5" video), pageNum, pageSize → {folderCount: "n", folderList:[{catId,
	 * name, desc, cover, contentCount, pubTime, puber}]} (all strings; org.json needs every key).
	 */
	private JsonElement folderList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		String type = r.opt("contentType") == null ? "4" : r.p("contentType");
		List<JsonObject> folders = new ArrayList<>();
		for (JsonObject f : objects(s.data(), "spaceFolders"))
			if (StandInServer.str(f, "classId").equals(classId) && StandInServer.str(f, "contentType").equals(type)) folders.add(f);
		folders.sort(Comparator.comparingLong((JsonObject f) -> StandInServer.num(f, "pubTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject f : r.page(folders)) {
			List<JsonObject> items = folderItems(f);
			String cover = StandInServer.str(f, "cover");
			if (cover.isEmpty() && !items.isEmpty())
				cover = StandInServer.str(items.get(0), isVideo(f) ? "thumb" : "name");
			JsonObject o = new JsonObject();
			o.addProperty("catId", StandInServer.str(f, "catId"));
			o.addProperty("name", StandInServer.str(f, "name"));
			o.addProperty("desc", StandInServer.str(f, "desc"));
			o.addProperty("cover", url(cover));
			o.addProperty("contentCount", String.valueOf(items.size()));
			o.addProperty("pubTime", String.valueOf(StandInServer.num(f, "pubTime")));
			o.add("puber", stub(StandInServer.str(f, "puberId")));
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("folderCount", String.valueOf(folders.size()));
		o.add("folderList", out);
		return StandInServer.ok("", o);
	}

	/** token, classId, catId, pageNum, pageSize → {totalCount: "n", picList:[{picId, thumb, bigPic, pubTime, praiseCount, commentCount, puber}]} newest first. */
	private JsonElement pictureList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject f = folder(r, "4");
		if (f == null) return StandInServer.fail("相册不存在");
		String bad = classError(me, StandInServer.str(f, "classId"));
		if (bad != null) return StandInServer.fail(bad);
		List<JsonObject> pics = folderItems(f);
		JsonArray out = new JsonArray();
		for (JsonObject p : r.page(pics)) out.add(pictureOut(p));
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", String.valueOf(pics.size()));
		o.add("picList", out);
		return StandInServer.ok("", o);
	}

	/** picId, token → {picId, pubTime, url, thumb, desc, puber, praiseList, commentList, praiseCount, commentCount}. */
	private JsonElement pictureDetail(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject p = find("spacePictures", "picId", r.opt("picId"));
		if (p == null) return StandInServer.fail("照片不存在或已删除");
		if (!member(me, p)) return StandInServer.fail("您不在该班级");
		JsonObject o = pictureOut(p);
		o.addProperty("url", url(StandInServer.str(p, "name")));
		o.addProperty("desc", StandInServer.str(p, "desc"));
		likesAndComments(o, p);
		return StandInServer.ok("", o);
	}

	/**
	 * token, puber:{nickName, userId, portrait}, classId, catId, picList (Base64, 1..9), desc → the pictures in the
	 * photo folder, and a news item (contentType 4) in the feed; obj {totalCount, picList} (the new pictures).
	 */
	private JsonElement photoPub(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		JsonObject f = folder(r, "4");
		if (f == null || !StandInServer.str(f, "classId").equals(classId)) return StandInServer.fail("请选择相册");
		List<byte[]> pics = new ArrayList<>();
		String err = StandInServer.pictures(r, "picList", Homework.MAX_PICTURES, pics);
		if (err != null) return StandInServer.fail(err);
		if (pics.isEmpty()) return StandInServer.fail("请添加照片");
		String desc = r.p("desc") == null ? "" : r.p("desc").trim();
		String uid = StandInServer.str(me, "userId");
		long now = System.currentTimeMillis();
		String text = desc.isEmpty() ? "上传了" + pics.size() + "张照片到相册《" + StandInServer.str(f, "name") + "》" : desc;
		JsonObject n = news(classId, "4", "1", null, text, uid, now);
		JsonArray added = new JsonArray();
		for (byte[] b : pics) {
			JsonObject p = new JsonObject();
			p.addProperty("picId", StandInServer.newId("pic"));
			p.addProperty("classId", classId);
			p.addProperty("catId", StandInServer.str(f, "catId"));
			p.addProperty("name", s.store("al", b));
			p.addProperty("desc", desc);
			p.addProperty("puberId", uid);
			p.addProperty("pubTime", now);
			p.add("praiseList", new JsonArray());
			p.add("commentList", new JsonArray());
			s.array("spacePictures").add(p);
			n.getAsJsonArray("pictures").add(picRef(StandInServer.str(p, "picId"), StandInServer.str(p, "name")));
			added.add(pictureOut(p));
		}
		s.array("spaceNews").add(n);
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", String.valueOf(folderItems(f).size()));
		o.add("picList", added);
		return StandInServer.ok("上传成功", o);
	}

	/** token, classId, catId, pageNum, pageSize → {totalCount: "n", videoList:[{videoId, thumb, url, pubTime (number), puber, commentCount, praiseCount}]}. */
	private JsonElement videoList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject f = folder(r, "5");
		if (f == null) return StandInServer.fail("视频专辑不存在");
		String bad = classError(me, StandInServer.str(f, "classId"));
		if (bad != null) return StandInServer.fail(bad);
		List<JsonObject> videos = folderItems(f);
		JsonArray out = new JsonArray();
		for (JsonObject v : r.page(videos)) {
			JsonObject o = new JsonObject();
			o.addProperty("videoId", StandInServer.str(v, "videoId"));
			o.addProperty("thumb", url(StandInServer.str(v, "thumb")));
			o.addProperty("url", url(StandInServer.str(v, "url")));
			o.addProperty("pubTime", StandInServer.num(v, "pubTime"));
			o.add("puber", stub(StandInServer.str(v, "puberId")));
			o.addProperty("commentCount", String.valueOf(count(v, "commentList")));
			o.addProperty("praiseCount", String.valueOf(count(v, "praiseList")));
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", String.valueOf(videos.size()));
		o.add("videoList", out);
		return StandInServer.ok("", o);
	}

	/** token, videoId → {videoId, title, url, thumb, pubTime, puber, praiseList, commentList, praiseCount, commentCount}. */
	private JsonElement videoDetail(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject v = find("spaceVideos", "videoId", r.opt("videoId"));
		if (v == null) return StandInServer.fail("视频不存在或已删除");
		if (!member(me, v)) return StandInServer.fail("您不在该班级");
		JsonObject o = new JsonObject();
		o.addProperty("videoId", StandInServer.str(v, "videoId"));
		o.addProperty("title", StandInServer.str(v, "title"));
		o.addProperty("url", url(StandInServer.str(v, "url")));
		o.addProperty("thumb", url(StandInServer.str(v, "thumb")));
		o.addProperty("pubTime", String.valueOf(StandInServer.num(v, "pubTime")));
		o.add("puber", stub(StandInServer.str(v, "puberId")));
		likesAndComments(o, v);
		return StandInServer.ok("", o);
	}

	// ---------------------------------------------------------------- columns, honor wall, timetable, cookbook

	/**
	 * classId, columnId, type, token, pageNum, pageSize → {totalCount, classSpaceColumnContent:[{id, pubTime, url,
	 * title}]} newest first: the class's articles of the column (of the type when no columnId is sent).
	 */
	private JsonElement contentList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		String columnId = r.opt("columnId"), type = r.opt("type");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : objects(s.data(), "spaceColumnContents")) {
			if (!StandInServer.str(c, "classId").equals(classId)) continue;
			if (columnId != null ? !StandInServer.str(c, "columnId").equals(columnId)
					: type != null && !StandInServer.str(c, "type").equals(type)) continue;
			all.add(c);
		}
		all.sort(Comparator.comparingLong((JsonObject c) -> StandInServer.num(c, "pubTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject c : r.page(all)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", StandInServer.str(c, "id"));
			o.addProperty("pubTime", String.valueOf(StandInServer.num(c, "pubTime")));
			o.addProperty("url", columnUrl(c));
			o.addProperty("title", StandInServer.str(c, "title"));
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", all.size());
		o.add("classSpaceColumnContent", out);
		return StandInServer.ok("", o);
	}

	/** type, token, contentId → {id, title, url (the page), pubTime, puber, praiseList, commentList, praiseCount, commentCount}. */
	private JsonElement contentDetail(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject c = find("spaceColumnContents", "id", r.opt("contentId"));
		if (c == null) return StandInServer.fail("内容不存在或已删除");
		if (!member(me, c)) return StandInServer.fail("您不在该班级");
		JsonObject o = new JsonObject();
		o.addProperty("id", StandInServer.str(c, "id"));
		o.addProperty("title", StandInServer.str(c, "title"));
		o.addProperty("url", columnUrl(c));
		o.addProperty("pubTime", String.valueOf(StandInServer.num(c, "pubTime")));
		o.add("puber", stub(StandInServer.str(c, "puberId")));
		likesAndComments(o, c);
		return StandInServer.ok("", o);
	}

	/** classId, token → obj [{id, time ("ms"), text}], newest first. */
	private JsonElement honorList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject h : objects(s.data(), "honorWall")) if (StandInServer.str(h, "classId").equals(classId)) all.add(h);
		all.sort(Comparator.comparingLong((JsonObject h) -> StandInServer.num(h, "time")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject h : all) {
			JsonObject o = new JsonObject();
			o.addProperty("id", StandInServer.str(h, "id"));
			o.addProperty("time", String.valueOf(StandInServer.num(h, "time")));
			o.addProperty("text", StandInServer.str(h, "text"));
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	/** classId, token → obj [[{id, name} ×7 (Monday..Sunday)] per period]; a free lesson has name "". */
	private JsonElement schedule(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		JsonArray out = new JsonArray();
		JsonObject t = find("syllabus", "classId", classId);
		if (t != null && t.has("periods"))
			for (JsonElement row : t.getAsJsonArray("periods")) {
				JsonArray cells = new JsonArray();
				JsonArray names = row.getAsJsonArray();
				for (int i = 0; i < 7; i++) {
					String name = i < names.size() && !names.get(i).isJsonNull() ? names.get(i).getAsString() : "";
					JsonObject sub = name.isEmpty() ? null : s.find("subjects", "name", name);
					JsonObject cell = new JsonObject();
					cell.addProperty("id", sub == null ? "" : StandInServer.str(sub, "id"));
					cell.addProperty("name", name);
					cells.add(cell);
				}
				out.add(cells);
			}
		return StandInServer.ok(out.size() == 0 ? "暂无课程表" : "", out);
	}

	/**
	 * token, classId, date ("yyyy-MM-dd", optional: today) → the school's cookbook of the week holding date, else of
	 * the latest week before it: {healthTip, weekStart, weekEnd, cookbook:[{date (ms), week, breakfast, lunch, supper (the
	 * dishes as one string)}] ×7 (Monday..Sunday)} (MenuListInfo: CookbookInfo reads strings, date as ms).
	 */
	private JsonElement cookbook(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId"), bad = classError(me, classId);
		if (bad != null) return StandInServer.fail(bad);
		String schoolId = StandInServer.str(s.find("classes", "id", classId), "schoolId");
		String date = r.opt("date") != null ? r.p("date") : Homework.day(System.currentTimeMillis());
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return StandInServer.fail("日期格式错误");
		JsonObject best = null;
		for (JsonObject c : objects(s.data(), "cookbooks")) {
			if (!StandInServer.str(c, "schoolId").equals(schoolId)) continue;
			String start = StandInServer.str(c, "weekStart");
			if (start.compareTo(date) <= 0 && (best == null || start.compareTo(StandInServer.str(best, "weekStart")) > 0)) best = c;
		}
		if (best == null) return StandInServer.fail("暂无食谱");
		String start = StandInServer.str(best, "weekStart");
		JsonArray days = best.has("days") ? best.getAsJsonArray("days") : new JsonArray();
		JsonArray out = new JsonArray();
		for (int i = 0; i < 7; i++) {
			JsonObject d = i < days.size() ? days.get(i).getAsJsonObject() : new JsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("date", String.valueOf(LocalDate.parse(plusDays(start, i)).atStartOfDay(java.time.ZoneId.systemDefault())
					.toInstant().toEpochMilli()));
			o.addProperty("week", WEEK[i]);
			for (String meal : new String[] {"breakfast", "lunch", "supper"})
				o.addProperty(meal, d.has(meal) ? String.join("、", new Gson().fromJson(d.get(meal), String[].class)) : "");
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("healthTip", StandInServer.str(best, "healthTip"));
		o.addProperty("weekStart", start);
		o.addProperty("weekEnd", plusDays(start, 6));
		o.add("cookbook", out);
		return StandInServer.ok("", o);
	}

	// ---------------------------------------------------------------- H5 pages

	/**
	 * GET {router}/app/index.html (MySpaceActivity; the space id and the query come after "#", so the page reads
	 * them): a personal-space page naming the user or student and their class, with the class's latest posts.
	 */
	private JsonElement spacePage(Req r) {
		Map<String, Object> spaces = new LinkedHashMap<>();
		for (JsonObject st : objects(s.data(), "students")) spaces.put(StandInServer.str(st, "userId"), spaceInfo(
				StandInServer.str(st, "name"), StandInServer.str(st, "classId")));
		for (JsonObject u : s.users()) {
			List<String> cs = s.classesOf(u);
			spaces.put(StandInServer.str(u, "userId"), spaceInfo(StandInServer.str(u, "userName"), cs.isEmpty() ? "" : cs.get(0)));
		}
		String json = new Gson().toJson(spaces).replace("</", "<\\/");
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>个人空间</title>"
				+ "<style>body{margin:0;font-family:sans-serif;background:#f4f4f4}"
				+ "header{background:#2d68ae;color:#fff;padding:12px}#back{margin-right:12px}"
				+ "section{background:#fff;margin:8px;padding:12px}li{margin:6px 0}</style></head><body>"
				+ "<header><span id=\"back\">返回</span><b id=\"title\">个人空间</b></header>"
				+ "<section><div id=\"name\"></div><div id=\"cls\"></div></section>"
				+ "<section><b>班级动态</b><ul id=\"news\"></ul></section>"
				+ "<script>var spaces=" + json + ";"
				+ "var m=/#\\/tab\\/space\\/([^?\\/]*)/.exec(location.hash);var id=m?decodeURIComponent(m[1]):'';"
				+ "var sp=spaces[id];"
				+ "if(sp){document.getElementById('title').textContent=sp.name+'的空间';"
				+ "document.getElementById('name').textContent=sp.name;document.getElementById('cls').textContent=sp.className;"
				+ "var ul=document.getElementById('news');sp.news.forEach(function(t){var li=document.createElement('li');"
				+ "li.textContent=t;ul.appendChild(li);});}"
				+ "else{document.getElementById('name').textContent='空间不存在';}"
				+ "document.getElementById('back').onclick=function(){if(window.page)page.finish();else history.back();};"
				+ "</script></body></html>";
		return new JsonPrimitive(html);
	}

	/** GET {router}/app/column.html?id= (ClassColumnDetailsActivity's WebView): the article. */
	private JsonElement columnPage(Req r) {
		JsonObject c = find("spaceColumnContents", "id", r.opt("id"));
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">");
		if (c == null) {
			b.append("<title>内容不存在</title></head><body><p>内容不存在或已删除</p></body></html>");
			return new JsonPrimitive(b.toString());
		}
		JsonObject puber = stub(StandInServer.str(c, "puberId"));
		b.append("<title>").append(StandInServer.esc(StandInServer.str(c, "title"))).append("</title></head><body>")
				.append("<h2>").append(StandInServer.esc(StandInServer.str(c, "title"))).append("</h2>")
				.append("<p class=\"meta\">").append(StandInServer.esc(StandInServer.str(puber, "nickName"))).append(" ")
				.append(Homework.day(StandInServer.num(c, "pubTime"))).append("</p>");
		for (String para : StandInServer.str(c, "body").split("\n")) b.append("<p>").append(StandInServer.esc(para)).append("</p>");
		return new JsonPrimitive(b.append("</body></html>").toString());
	}

	// ---------------------------------------------------------------- output shapes

	/** A news item as news/list answers it; likes, comments (and a video's picture) come from what it points at. */
	private JsonObject newsOut(JsonObject n) {
		JsonObject t = backing(n);
		JsonObject o = new JsonObject();
		o.addProperty("newsId", StandInServer.str(n, "newsId"));
		o.addProperty("contentId", StandInServer.str(n, "contentId"));
		o.addProperty("contentType", StandInServer.str(n, "contentType"));
		o.addProperty("columnType", StandInServer.str(n, "columnType"));
		o.addProperty("text", StandInServer.str(n, "text"));
		o.addProperty("pubTime", String.valueOf(StandInServer.num(n, "pubTime")));
		o.add("puber", stub(StandInServer.str(n, "puberId")));
		o.add("praiseList", copy(t, "praiseList"));
		o.add("commentList", copy(t, "commentList"));
		JsonArray pics = new JsonArray();
		if (t.has("videoId")) {
			// SpaceClassAdapter plays the first bigPic of a video item
			JsonObject p = picOut(StandInServer.str(t, "videoId"), url(StandInServer.str(t, "thumb")), t);
			p.addProperty("bigPic", url(StandInServer.str(t, "url")));
			pics.add(p);
		} else if (n.has("pictures")) {
			for (JsonElement e : n.getAsJsonArray("pictures")) {
				JsonObject ref = e.getAsJsonObject();
				JsonObject album = find("spacePictures", "picId", StandInServer.str(ref, "picId"));
				pics.add(picOut(StandInServer.str(ref, "picId"), url(StandInServer.str(ref, "name")), album != null ? album : n));
			}
		}
		o.add("picList", pics);
		return o;
	}

	/** An excellent-homework record as a feed item (contentType 6; its likes and comments are the record's). */
	private JsonObject excellentOut(JsonObject x, JsonObject hw) {
		String remark = StandInServer.str(x, "remark");
		JsonObject o = new JsonObject();
		o.addProperty("newsId", StandInServer.str(x, "id"));
		o.addProperty("contentId", StandInServer.str(x, "id"));
		o.addProperty("contentType", "6");
		o.addProperty("columnType", "2");
		o.addProperty("text", "推荐了优秀作业《" + StandInServer.str(hw, "title") + "》" + (remark.isEmpty() ? "" : "：" + remark));
		o.addProperty("pubTime", String.valueOf(StandInServer.num(x, "pubTime")));
		o.add("puber", stub(StandInServer.str(x, "teacherId")));
		o.add("praiseList", copy(x, "praiseList"));
		o.add("commentList", copy(x, "commentList"));
		JsonArray pics = new JsonArray();
		if (x.has("pictures"))
			for (JsonElement p : x.getAsJsonArray("pictures")) {
				JsonObject pic = picOut(p.getAsString(), url(p.getAsString()), x);
				pic.addProperty("praiseCount", "0");
				pic.addProperty("commentCount", "0");
				pics.add(pic);
			}
		o.add("picList", pics);
		return o;
	}

	/** {picId, thumb, bigPic, pubTime, praiseCount, commentCount, puber} with the counts and author of owner. */
	private JsonObject picOut(String picId, String url, JsonObject owner) {
		JsonObject o = new JsonObject();
		o.addProperty("picId", picId);
		o.addProperty("thumb", url);
		o.addProperty("bigPic", url);
		o.addProperty("pubTime", String.valueOf(StandInServer.num(owner, "pubTime")));
		o.addProperty("praiseCount", String.valueOf(count(owner, "praiseList")));
		o.addProperty("commentCount", String.valueOf(count(owner, "commentList")));
		String author = owner.has("puberId") ? StandInServer.str(owner, "puberId") : StandInServer.str(owner, "teacherId");
		o.add("puber", stub(author));
		return o;
	}

	private JsonObject pictureOut(JsonObject p) {
		return picOut(StandInServer.str(p, "picId"), url(StandInServer.str(p, "name")), p);
	}

	private void likesAndComments(JsonObject o, JsonObject t) {
		o.add("praiseList", copy(t, "praiseList"));
		o.add("commentList", copy(t, "commentList"));
		o.addProperty("praiseCount", count(t, "praiseList"));
		o.addProperty("commentCount", count(t, "commentList"));
	}

	/** The user stub {userId, nickName, portrait} the app reads (puber, from, to, praiseList rows). */
	private JsonObject stub(String userId) {
		JsonObject u = userId == null || userId.isEmpty() ? null : s.findUser("userId", userId);
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId == null ? "" : userId);
		o.addProperty("nickName", u == null ? "" : StandInServer.str(u, "userName"));
		o.addProperty("portrait", u == null ? "" : StandInServer.str(u, "imageUrl"));
		return o;
	}

	private Map<String, Object> spaceInfo(String name, String classId) {
		Map<String, Object> m = new LinkedHashMap<>();
		JsonObject c = s.find("classes", "id", classId);
		m.put("name", name);
		m.put("className", c == null ? "" : StandInServer.str(c, "name"));
		List<JsonObject> posts = new ArrayList<>();
		for (JsonObject n : objects(s.data(), "spaceNews")) if (StandInServer.str(n, "classId").equals(classId)) posts.add(n);
		posts.sort(Comparator.comparingLong((JsonObject n) -> StandInServer.num(n, "pubTime")).reversed());
		List<String> texts = new ArrayList<>();
		for (JsonObject n : posts.subList(0, Math.min(5, posts.size()))) texts.add(StandInServer.str(n, "text"));
		m.put("news", texts);
		return m;
	}

	// ---------------------------------------------------------------- state helpers

	/** Why the caller may not use the class; null when it may. */
	private String classError(JsonObject me, String classId) {
		if (classId == null) return "缺少班级id";
		if (s.find("classes", "id", classId) == null) return "班级不存在";
		if (!s.classesOf(me).contains(classId)) return "您不在该班级";
		return null;
	}

	/** The caller belongs to a class of the thing (classId, or classIds of an excellent-homework record). */
	private boolean member(JsonObject me, JsonObject t) {
		List<String> mine = s.classesOf(me);
		if (t.has("classIds")) {
			for (JsonElement c : t.getAsJsonArray("classIds")) if (mine.contains(c.getAsString())) return true;
			return false;
		}
		String c = StandInServer.str(t, "classId");
		return c.isEmpty() || mine.contains(c);
	}

	/**
	 * The thing a like or comment lands on: a news item (or what it points at), an excellent-homework record (by its
	 * id, its homework's id — the latest record — or one of its picture names), a picture, a video or an article.
	 */
	private JsonObject target(String id) {
		JsonObject n = find("spaceNews", "newsId", id);
		if (n != null) return backing(n);
		return content(id);
	}

	/** What a news item shows the likes and comments of: the thing its contentId names, else itself. */
	private JsonObject backing(JsonObject n) {
		String cid = StandInServer.str(n, "contentId");
		if (cid.isEmpty() || cid.equals(StandInServer.str(n, "newsId"))) return n;
		JsonObject c = content(cid);
		return c != null ? c : n;
	}

	private JsonObject content(String id) {
		if (id == null) return null;
		JsonObject x = find("excellentHomework", "id", id);
		if (x == null) x = find("spacePictures", "picId", id);
		if (x == null) x = find("spaceVideos", "videoId", id);
		if (x == null) x = find("spaceColumnContents", "id", id);
		if (x != null) return x;
		JsonObject latest = null;
		for (JsonObject e : objects(s.data(), "excellentHomework"))
			if (StandInServer.str(e, "homeworkId").equals(id) || StandInServer.has(e, "pictures", id)) latest = e;
		return latest;
	}

	private List<JsonObject> allTargets() {
		List<JsonObject> l = new ArrayList<>();
		for (String[] t : TARGETS) l.addAll(objects(s.data(), t[0]));
		return l;
	}

	/** The folder named by catId (and of classId when sent) of the content type. */
	private JsonObject folder(Req r, String contentType) {
		JsonObject f = find("spaceFolders", "catId", r.opt("catId"));
		if (f == null || !StandInServer.str(f, "contentType").equals(contentType)) return null;
		if (r.opt("classId") != null && !StandInServer.str(f, "classId").equals(r.p("classId"))) return null;
		return f;
	}

	private static boolean isVideo(JsonObject folder) {
		return "5".equals(StandInServer.str(folder, "contentType"));
	}

	/** The pictures or videos of a folder, newest first. */
	private List<JsonObject> folderItems(JsonObject f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : objects(s.data(), isVideo(f) ? "spaceVideos" : "spacePictures"))
			if (StandInServer.str(p, "catId").equals(StandInServer.str(f, "catId"))) l.add(p);
		l.sort(Comparator.comparingLong((JsonObject p) -> StandInServer.num(p, "pubTime")).reversed());
		return l;
	}

	private JsonObject news(String classId, String contentType, String columnType, String contentId, String text, String puberId, long time) {
		JsonObject n = new JsonObject();
		String id = StandInServer.newId("n");
		n.addProperty("newsId", id);
		n.addProperty("classId", classId);
		n.addProperty("contentType", contentType);
		n.addProperty("columnType", columnType);
		n.addProperty("contentId", contentId == null ? id : contentId);
		n.addProperty("text", text);
		n.addProperty("puberId", puberId);
		n.addProperty("pubTime", time);
		n.add("pictures", new JsonArray());
		n.add("praiseList", new JsonArray());
		n.add("commentList", new JsonArray());
		return n;
	}

	private static JsonObject picRef(String picId, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("picId", picId);
		o.addProperty("name", name);
		return o;
	}

	private JsonObject space(String classId) {
		return find("classSpaces", "classId", classId);
	}

	private String logo(String classId) {
		JsonObject sp = space(classId);
		return sp == null ? "" : url(StandInServer.str(sp, "logo"));
	}

	private String columnUrl(JsonObject c) {
		return StandInServer.str(s.data(), "router") + "/app/column.html?id=" + StandInServer.str(c, "id");
	}

	/** An upload name as its URL ("" stays "", a full URL stays as it is). */
	private String url(String name) {
		if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
		return s.uploadUrl(name);
	}

	private JsonObject find(String list, String key, String value) {
		return s.find(list, key, value);
	}

	private static List<JsonObject> objects(JsonObject data, String key) {
		List<JsonObject> l = new ArrayList<>();
		if (data.has(key) && data.get(key).isJsonArray())
			for (JsonElement e : data.getAsJsonArray(key)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonArray copy(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
	}

	private static int count(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).size() : 0;
	}

	private static String plusDays(String day, int n) {
		try {
			return LocalDate.parse(day).plusDays(n).toString();
		} catch (DateTimeParseException e) {
			return day;
		}
	}
}
