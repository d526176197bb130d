// Stand-in for the school server (test code, not the real server): the homework endpoints of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The homework screens' endpoints (teacher and parent sides), all on the one state of
 * {@link StandInServer#data()}:
 * <ul>
 * <li>"homework": [{id, teacherId, subjectId, classIds:[..], title, content, publisher, pictures:[upload name],
 * status 0 draft / 1 published / 2 deleted, createTime, updateTime, pubTime (ms), feedback:{studentId:{status 1 done /
 * 2 not done, time, by}}}]</li>
 * <li>"homeworkComments": [{id, authorId, studentId, dateStr, text, pictures, time, readBy:[userId],
 * replies:[{id, authorId, text, pictures, time, readBy}]}] — a teacher's comment on a student's homework day, the
 * parents' replies</li>
 * <li>"excellentHomework": [{id, homeworkId, teacherId, remark, pictures, students:[{userId, name, portait, classId}],
 * classIds, pubTime, praiseList:[], commentList:[]}]</li>
 * </ul>
 * Pictures come as Base64 inside the params JSON (FileUtils.imgToBase64) and are served under /infocenter/upload/.
 * Times are decimal ms strings, days "yyyy-MM-dd" of the publishing time. No payment is checked here.
 */
final class Homework {
	static final String BAD_TOKEN = StandInServer.BAD_TOKEN;
	static final int MAX_PICTURES = 9;
	/** Days per page of feedback/history after the first call. */
	static final int HISTORY_DAYS = 5;

	private final StandInServer s;

	Homework(StandInServer s) {
		this.s = s;
	}

	void routes(BiConsumer<String, StandInServer.Handler> on) {
		String u = "/infocenter/intf/app/u";
		on.accept(u + "/homework/teaching/info", this::teachingInfo);
		on.accept(u + "/homework/list/teacher", this::listTeacher);
		on.accept(u + "/homework/pub", this::pub);
		on.accept(u + "/homework/detail", this::detail);
		on.accept(u + "/homework/del", this::del);
		on.accept(u + "/homework/feedback/class", this::feedbackClass);
		on.accept(u + "/homework/feedback/list", this::feedbackList);
		on.accept(u + "/homework/feedback/history", this::feedbackHistory);
		on.accept(u + "/homework/list/student", this::listStudent);
		on.accept(u + "/homework/list/latest/student", this::latestStudent);
		on.accept(u + "/homework/list/nogroup/parent", this::listParent);
		on.accept(u + "/homework/parent/feedback", this::parentFeedback);
		on.accept(u + "/homework/comment", this::comment);
		on.accept(u + "/homework/comment/reply", this::commentReply);
		on.accept(u + "/homework/comment/view", this::commentView);
		on.accept(u + "/homework/excellent/recommend", this::recommend);
		on.accept(u + "/space/class/member/list", this::memberList);
		on.accept(u + "/space/class/homework/excellent/list", this::excellentList);
		on.accept(u + "/space/class/homework/excellent/detail", this::excellentDetail);
	}

	/** After a reset: a small picture for each seed picture name, since the uploads were forgotten. */
	static void seedPictures(StandInServer s) {
		JsonObject data = s.data();
		if (!data.has("homework")) return;
		int n = 0;
		for (JsonElement e : data.getAsJsonArray("homework")) {
			JsonObject hw = e.getAsJsonObject();
			if (!hw.has("pictures")) continue;
			for (JsonElement p : hw.getAsJsonArray("pictures")) s.putUpload(p.getAsString(), png(n++));
		}
	}

	// ---------------------------------------------------------------- teacher: publish, list, detail, delete

	/** userId, token → {classList:[{id,name}], subjectList:[{id,name}]} of the teacher (TeachInfo). */
	private JsonElement teachingInfo(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (s.userType(me) != 1) return StandInServer.fail("只有老师可以布置作业");
		JsonArray classes = new JsonArray();
		for (String c : s.classesOf(me)) classes.add(classInfo(c));
		Set<String> subjects = new LinkedHashSet<>();
		if (me.has("teaches"))
			for (JsonElement e : me.getAsJsonArray("teaches")) subjects.add(StandInServer.str(e.getAsJsonObject(), "subjectId"));
		JsonArray subjectList = new JsonArray();
		for (String id : subjects) subjectList.add(subject(id));
		JsonObject o = new JsonObject();
		o.add("classList", classes);
		o.add("subjectList", subjectList);
		return StandInServer.ok("", o);
	}

	/** userId, token, pageNum (from 1), pageSize → {totalCount, homeworklist:[HomeworkPubInfo]} newest first, drafts included. */
	private JsonElement listTeacher(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject hw : homework())
			if (status(hw) != 2 && StandInServer.str(hw, "teacherId").equals(StandInServer.str(me, "userId"))) mine.add(hw);
		mine.sort(Comparator.comparingLong((JsonObject h) -> StandInServer.num(h, "createTime")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject hw : r.page(mine)) list.add(pubInfo(hw));
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", mine.size());
		o.add("homeworklist", list);
		return StandInServer.ok("", o);
	}

	/**
	 * userId, token, id ("" = new), title, classIds (absent on edit: kept), subjectCode, imageAddList (Base64),
	 * imageDelList (URLs, edit only), content, publisher, isPub 0/1 → obj = the homework id (a string).
	 * A published homework stays published; a draft saved with isPub 1 is published now.
	 */
	private JsonElement pub(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (s.userType(me) != 1) return StandInServer.fail("只有老师可以布置作业");
		String id = r.opt("id");
		JsonObject hw;
		long now = System.currentTimeMillis();
		if (id == null) {
			hw = new JsonObject();
			hw.addProperty("id", StandInServer.newId("hw"));
			hw.addProperty("teacherId", StandInServer.str(me, "userId"));
			hw.add("pictures", new JsonArray());
			hw.addProperty("status", 0);
			hw.addProperty("createTime", now);
			hw.add("feedback", new JsonObject());
		} else {
			hw = find(id);
			if (hw == null || status(hw) == 2) return StandInServer.fail("作业不存在或已删除");
			if (!StandInServer.str(hw, "teacherId").equals(StandInServer.str(me, "userId"))) return StandInServer.fail("只能修改自己布置的作业");
		}
		String title = r.opt("title") != null ? r.p("title").trim() : StandInServer.str(hw, "title");
		if (title.isEmpty()) return StandInServer.fail("请输入作业标题");
		JsonArray classIds = r.strings("classIds");
		if (classIds == null) classIds = hw.has("classIds") ? hw.getAsJsonArray("classIds") : null;
		if (classIds == null || classIds.size() == 0) return StandInServer.fail("请选择班级");
		List<String> mayTeach = s.classesOf(me);
		for (JsonElement c : classIds)
			if (!mayTeach.contains(c.getAsString())) return StandInServer.fail("只能给自己任教的班级布置作业");
		String subjectId = r.opt("subjectCode") != null ? r.p("subjectCode") : StandInServer.str(hw, "subjectId");
		if (subjectId.isEmpty() || s.find("subjects", "id", subjectId) == null) return StandInServer.fail("请选择科目");
		// pictures: the deleted ones go, the added ones are stored
		JsonArray pictures = hw.getAsJsonArray("pictures").deepCopy();
		JsonArray del = r.strings("imageDelList");
		if (del != null)
			for (JsonElement d : del) {
				String name = uploadName(d.getAsString());
				for (int i = pictures.size() - 1; i >= 0; i--)
					if (pictures.get(i).getAsString().equals(name)) pictures.remove(i);
			}
		List<byte[]> added = new ArrayList<>(); // how many: checked below, with the pictures kept
		String bad = StandInServer.pictures(r, "imageAddList", Integer.MAX_VALUE, added);
		if (bad != null) return StandInServer.fail(bad);
		if (pictures.size() + added.size() > MAX_PICTURES) return StandInServer.fail("最多只能上传" + MAX_PICTURES + "张图片");
		String content = r.p("content") != null ? r.p("content") : StandInServer.str(hw, "content");
		if (content.trim().isEmpty() && pictures.size() + added.size() == 0) return StandInServer.fail("请输入作业内容或添加图片");
		for (byte[] b : added) pictures.add(s.store("hw", b));
		hw.addProperty("title", title);
		hw.add("classIds", classIds.deepCopy());
		hw.addProperty("subjectId", subjectId);
		hw.addProperty("content", content);
		hw.addProperty("publisher", r.opt("publisher") != null ? r.p("publisher") : StandInServer.str(me, "userName"));
		hw.add("pictures", pictures);
		hw.addProperty("updateTime", now);
		if ("1".equals(r.p("isPub")) && status(hw) == 0) {
			hw.addProperty("status", 1);
			hw.addProperty("pubTime", now);
			JsonArray ids = new JsonArray();
			ids.add(StandInServer.str(hw, "id"));
			for (JsonObject u : s.users())
				for (JsonObject st : s.children(u))
					if (hw.getAsJsonArray("classIds").contains(st.get("classId"))) {
						s.push(u, Notices.HOMEWORK, title, content, ids); // the parents of the classes, once each
						break;
					}
		}
		if (id == null) s.array("homework").add(hw);
		return StandInServer.ok(status(hw) == 1 ? "发布成功" : "已保存为草稿", new JsonPrimitive(StandInServer.str(hw, "id")));
	}

	/** homeworkId, token → HomeworkDetailInfo. A draft only for its teacher. */
	private JsonElement detail(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (r.opt("homeworkId") == null) return StandInServer.fail("缺少作业id");
		JsonObject hw = find(r.p("homeworkId"));
		if (hw == null) return StandInServer.fail("作业不存在");
		if (status(hw) == 2) return StandInServer.fail("该作业已删除");
		if (status(hw) == 0 && !StandInServer.str(hw, "teacherId").equals(StandInServer.str(me, "userId")))
			return StandInServer.fail("作业尚未发布");
		JsonObject o = pubInfo(hw);
		o.addProperty("content", StandInServer.str(hw, "content"));
		o.addProperty("publisher", StandInServer.str(hw, "publisher"));
		o.add("imageList", urls(hw.getAsJsonArray("pictures")));
		return StandInServer.ok("", o);
	}

	/** id, token, userId → the homework is deleted (gone from every list). */
	private JsonElement del(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (r.opt("id") == null) return StandInServer.fail("缺少作业id");
		JsonObject hw = find(r.p("id"));
		if (hw == null || status(hw) == 2) return StandInServer.fail("作业不存在或已删除");
		if (!StandInServer.str(hw, "teacherId").equals(StandInServer.str(me, "userId"))) return StandInServer.fail("只能删除自己布置的作业");
		hw.addProperty("status", 2);
		hw.addProperty("updateTime", System.currentTimeMillis());
		return StandInServer.ok("删除成功", null);
	}

	// ---------------------------------------------------------------- teacher: parents' confirmations

	/** userId, token, homeworkId → {list:[{classInfo:{id,name}, confirmCnt, headCount}]} (ClassroomFeedbackInfo). */
	private JsonElement feedbackClass(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject hw = published(r.opt("homeworkId"));
		if (hw == null) return StandInServer.fail("作业不存在或未发布");
		JsonArray list = new JsonArray();
		for (JsonElement c : hw.getAsJsonArray("classIds")) {
			int confirmed = 0, head = 0;
			for (JsonObject st : s.students(c.getAsString())) {
				head++;
				if (feedStatus(hw, StandInServer.str(st, "userId")) != 0) confirmed++;
			}
			JsonObject f = new JsonObject();
			f.add("classInfo", classInfo(c.getAsString()));
			f.addProperty("confirmCnt", confirmed);
			f.addProperty("headCount", head);
			list.add(f);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return StandInServer.ok("", o);
	}

	/**
	 * userId, token, homeworkId, classId → [{account, nickName, idMark, imageUrl, feedStatus}]: one row per parent of
	 * each student of the class (idMark "<child>家长"); a student with no parent account gives a row with empty account.
	 */
	private JsonElement feedbackList(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject hw = published(r.opt("homeworkId"));
		if (hw == null) return StandInServer.fail("作业不存在或未发布");
		String classId = r.opt("classId");
		if (classId == null || !StandInServer.has(hw, "classIds", classId)) return StandInServer.fail("该班级没有这项作业");
		JsonArray rows = new JsonArray();
		for (JsonObject st : s.students(classId)) {
			String sid = StandInServer.str(st, "userId");
			List<JsonObject> parents = parentsOf(sid);
			if (parents.isEmpty()) parents.add(null);
			for (JsonObject p : parents) {
				JsonObject row = new JsonObject();
				row.addProperty("account", p == null ? "" : StandInServer.str(p, "account"));
				row.addProperty("nickName", p == null ? "" : StandInServer.str(p, "userName"));
				row.addProperty("idMark", StandInServer.str(st, "name") + "家长");
				row.addProperty("imageUrl", p == null ? "" : StandInServer.str(p, "imageUrl"));
				row.addProperty("feedStatus", feedStatus(hw, sid));
				rows.add(row);
			}
		}
		return StandInServer.ok("", rows);
	}

	/**
	 * token, userId (first call only), classId, dateIdx → [{classId, className, dateStr, hasMore:"true"/"false",
	 * studentList:[{studentId, studentName, portrait, hasNewComment}]}] (HomeworkFeedbackModle).
	 * classId "": one entry per class of the user at its latest homework day (today when it has none), hasMore telling
	 * whether older days exist. classId set: up to HISTORY_DAYS older days than dateIdx, newest first, each hasMore
	 * "true"; when none is left, one entry of that class at dateIdx with hasMore "false" and no students (the caller
	 * appends a page only while hasMore is "true", and takes its next cursor from the page's last date).
	 */
	private JsonElement feedbackHistory(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		List<String> classes = s.classesOf(me);
		String classId = r.opt("classId"), dateIdx = r.opt("dateIdx");
		JsonArray out = new JsonArray();
		if (classId == null) {
			for (String c : classes) {
				List<String> days = days(c);
				String day = days.isEmpty() ? day(System.currentTimeMillis()) : days.get(0);
				out.add(feedbackDay(me, c, day, days.size() > 1));
			}
			return StandInServer.ok("", out);
		}
		if (!classes.contains(classId)) return StandInServer.fail("您不在该班级");
		for (String d : days(classId)) {
			if (dateIdx != null && d.compareTo(dateIdx) >= 0) continue;
			if (out.size() == HISTORY_DAYS) break;
			out.add(feedbackDay(me, classId, d, true));
		}
		if (out.size() == 0) {
			JsonObject end = feedbackDay(me, classId, dateIdx == null ? day(System.currentTimeMillis()) : dateIdx, false);
			end.add("studentList", new JsonArray());
			out.add(end);
		}
		return StandInServer.ok("", out);
	}

	/** token, dateStr, studentId → [{homeworkId, title, status (the child's feedStatus), subjectName, publisher}]. */
	private JsonElement listStudent(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject st = s.find("students", "userId", r.opt("studentId"));
		if (st == null) return StandInServer.fail("学生不存在");
		if (!s.mayAccess(me, st)) return StandInServer.fail("无权查看该学生的作业");
		if (r.opt("dateStr") == null) return StandInServer.fail("缺少日期");
		JsonArray out = new JsonArray();
		for (JsonObject hw : dayHomework(StandInServer.str(st, "classId"), r.p("dateStr"))) {
			JsonObject o = new JsonObject();
			o.addProperty("homeworkId", StandInServer.str(hw, "id"));
			o.addProperty("title", StandInServer.str(hw, "title"));
			o.addProperty("status", feedStatus(hw, StandInServer.str(st, "userId")));
			o.addProperty("subjectName", StandInServer.str(subject(StandInServer.str(hw, "subjectId")), "name"));
			o.addProperty("publisher", StandInServer.str(hw, "publisher"));
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	// ---------------------------------------------------------------- a student's homework (parent, or teacher view)

	/**
	 * studentId, token → {homeworkList:[{homeworkInfo:{id, title, subject, publisher, feedStatus, studentId, dateStr},
	 * imageList:[{origin, thumb}], text}], commentList:[comment]}: the homework of the student's latest homework day,
	 * and the comments on the student's that day.
	 */
	private JsonElement latestStudent(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject st = s.find("students", "userId", r.opt("studentId"));
		if (st == null) return StandInServer.fail("学生不存在");
		if (!s.mayAccess(me, st)) return StandInServer.fail("无权查看该学生的作业");
		String sid = StandInServer.str(st, "userId"), classId = StandInServer.str(st, "classId");
		List<String> days = days(classId);
		JsonArray list = new JsonArray(), comments = new JsonArray();
		if (!days.isEmpty()) {
			String day = days.get(0);
			for (JsonObject hw : dayHomework(classId, day)) {
				JsonObject item = new JsonObject();
				item.add("homeworkInfo", homeworkInfo(hw, st));
				JsonArray images = new JsonArray();
				for (JsonElement u : urls(hw.getAsJsonArray("pictures"))) images.add(image(u.getAsString()));
				item.add("imageList", images);
				item.addProperty("text", StandInServer.str(hw, "content"));
				list.add(item);
			}
			for (JsonObject c : comments(sid, day)) comments.add(commentOut(c));
		}
		JsonObject o = new JsonObject();
		o.add("homeworkList", list);
		o.add("commentList", comments);
		return StandInServer.ok("", o);
	}

	/**
	 * studentIds, token, pageNum (from 1), pageSize → [{id, dateStr, title, subject, student, publisher, feedStatus,
	 * studentId}]: every published homework of each child's class, newest day first (a row per child).
	 */
	private JsonElement listParent(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonArray ids = r.strings("studentIds");
		if (ids == null) return StandInServer.fail("缺少学生信息");
		List<JsonObject[]> rows = new ArrayList<>();
		for (JsonElement id : ids) {
			JsonObject st = s.find("students", "userId", id.getAsString());
			if (st == null) return StandInServer.fail("学生不存在");
			if (!s.mayAccess(me, st)) return StandInServer.fail("无权查看该学生的作业");
			for (JsonObject hw : homework())
				if (status(hw) == 1 && StandInServer.has(hw, "classIds", StandInServer.str(st, "classId"))) rows.add(new JsonObject[] {hw, st});
		}
		rows.sort(Comparator.comparingLong((JsonObject[] x) -> StandInServer.num(x[0], "pubTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject[] x : r.page(rows)) {
			JsonObject o = homeworkInfo(x[0], x[1]);
			o.addProperty("student", StandInServer.str(x[1], "name"));
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	/** homeworkId, userId (= the student's id), token (a parent of that student), status 1 done / 2 not done. */
	private JsonElement parentFeedback(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject hw = published(r.opt("homeworkId"));
		if (hw == null) return StandInServer.fail("作业不存在或未发布");
		JsonObject st = s.find("students", "userId", r.opt("userId"));
		if (st == null) return StandInServer.fail("学生不存在");
		if (!StandInServer.has(me, "children", StandInServer.str(st, "userId"))) return StandInServer.fail("只有学生家长可以确认作业");
		if (!StandInServer.has(hw, "classIds", StandInServer.str(st, "classId"))) return StandInServer.fail("该学生没有这项作业");
		String status = r.opt("status");
		if (!"1".equals(status) && !"2".equals(status)) return StandInServer.fail("请选择作业完成情况");
		JsonObject f = new JsonObject();
		f.addProperty("status", Integer.parseInt(status));
		f.addProperty("time", System.currentTimeMillis());
		f.addProperty("by", StandInServer.str(me, "userId"));
		if (!hw.has("feedback")) hw.add("feedback", new JsonObject());
		hw.getAsJsonObject("feedback").add(StandInServer.str(st, "userId"), f);
		return StandInServer.ok("1".equals(status) ? "已确认完成" : "已确认未完成", null);
	}

	// ---------------------------------------------------------------- comments on a student's homework day

	/** token, userId, studentId, dateStr, imageList (Base64), text → a comment (a teacher of the class, or a parent). */
	private JsonElement comment(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject st = s.find("students", "userId", r.opt("studentId"));
		if (st == null) return StandInServer.fail("学生不存在");
		if (!s.mayAccess(me, st)) return StandInServer.fail("无权点评该学生的作业");
		String day = r.opt("dateStr");
		if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}")) return StandInServer.fail("缺少作业日期");
		String bad = postError(r, "请输入点评内容");
		if (bad != null) return StandInServer.fail(bad);
		JsonObject c = post(r, me);
		c.addProperty("studentId", StandInServer.str(st, "userId"));
		c.addProperty("dateStr", day);
		c.add("replies", new JsonArray());
		s.array("homeworkComments").add(c);
		return StandInServer.ok("点评成功", null);
	}

	/** token, userId, commentId, imageList (Base64), text → a reply under the comment. */
	private JsonElement commentReply(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject c = null;
		for (JsonElement e : s.array("homeworkComments"))
			if (StandInServer.str(e.getAsJsonObject(), "id").equals(r.opt("commentId"))) c = e.getAsJsonObject();
		if (c == null) return StandInServer.fail("点评不存在");
		JsonObject st = s.find("students", "userId", StandInServer.str(c, "studentId"));
		if (st == null || !s.mayAccess(me, st)) return StandInServer.fail("无权回复该点评");
		String bad = postError(r, "请输入回复内容");
		if (bad != null) return StandInServer.fail(bad);
		JsonObject reply = post(r, me);
		c.getAsJsonArray("replies").add(reply);
		return StandInServer.ok("回复成功", null);
	}

	/** token, dateStr, studentId → the comments and replies of that day are read by the caller. */
	private JsonElement commentView(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (r.opt("studentId") == null || r.opt("dateStr") == null) return StandInServer.fail("缺少学生或日期");
		String uid = StandInServer.str(me, "userId");
		for (JsonObject c : comments(r.p("studentId"), r.p("dateStr"))) {
			markRead(c, uid);
			for (JsonElement rep : c.getAsJsonArray("replies")) markRead(rep.getAsJsonObject(), uid);
		}
		return StandInServer.ok("", null);
	}

	// ---------------------------------------------------------------- excellent homework

	/**
	 * userId, token, homeworkId, remark, picList (Base64, at least one), studentList:[{userId, name, portait, classId}]
	 * → an excellent-homework record, listed in each class of its students (the homework's classes when none).
	 */
	private JsonElement recommend(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (s.userType(me) != 1) return StandInServer.fail("只有老师可以推荐作业");
		JsonObject hw = published(r.opt("homeworkId"));
		if (hw == null) return StandInServer.fail("作业不存在或未发布");
		List<byte[]> bytes = new ArrayList<>();
		String bad = StandInServer.pictures(r, "picList", MAX_PICTURES, bytes);
		if (bad == null && bytes.isEmpty()) bad = "请添加作业图片";
		if (bad != null) return StandInServer.fail(bad);
		JsonArray students = new JsonArray();
		Set<String> classIds = new LinkedHashSet<>();
		JsonElement sl = r.params.get("studentList");
		if (sl != null && sl.isJsonArray())
			for (JsonElement e : sl.getAsJsonArray()) {
				if (!e.isJsonObject()) continue;
				JsonObject in = e.getAsJsonObject();
				JsonObject st = s.find("students", "userId", in.has("userId") ? StandInServer.str(in, "userId") : StandInServer.str(in, "id"));
				if (st == null) return StandInServer.fail("学生不存在");
				JsonObject o = new JsonObject();
				o.addProperty("userId", StandInServer.str(st, "userId"));
				o.addProperty("name", StandInServer.str(st, "name"));
				o.addProperty("portait", StandInServer.str(st, "imageUrl"));
				o.addProperty("classId", StandInServer.str(st, "classId"));
				students.add(o);
				classIds.add(StandInServer.str(st, "classId"));
			}
		if (classIds.isEmpty()) for (JsonElement c : hw.getAsJsonArray("classIds")) classIds.add(c.getAsString());
		JsonObject x = new JsonObject();
		x.addProperty("id", StandInServer.newId("ex"));
		x.addProperty("homeworkId", StandInServer.str(hw, "id"));
		x.addProperty("teacherId", StandInServer.str(me, "userId"));
		x.addProperty("remark", r.p("remark") == null ? "" : r.p("remark"));
		JsonArray pictures = new JsonArray();
		for (byte[] b : bytes) pictures.add(s.store("ex", b));
		x.add("pictures", pictures);
		x.add("students", students);
		JsonArray cs = new JsonArray();
		classIds.forEach(cs::add);
		x.add("classIds", cs);
		x.addProperty("pubTime", System.currentTimeMillis());
		x.add("praiseList", new JsonArray());
		x.add("commentList", new JsonArray());
		s.array("excellentHomework").add(x);
		return StandInServer.ok("推荐成功", null);
	}

	/** classId, token, status ("1" all, "2" class teacher, "3" teachers, "4" students) → [{userId, status, name, portait}]. */
	private JsonElement memberList(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId");
		JsonObject c = s.find("classes", "id", classId);
		if (c == null) return StandInServer.fail("班级不存在");
		if (!s.classesOf(me).contains(classId)) return StandInServer.fail("您不在该班级");
		String want = r.opt("status") == null ? "1" : r.p("status");
		JsonArray out = new JsonArray();
		String head = StandInServer.str(c, "classTeacher");
		for (JsonElement e : s.data().getAsJsonArray("teachers")) {
			JsonObject t = e.getAsJsonObject();
			boolean isHead = StandInServer.str(t, "account").equals(head);
			if (!isHead && !s.classesOf(t).contains(classId)) continue;
			member(out, want, isHead ? "2" : "3", StandInServer.str(t, "userId"), StandInServer.str(t, "userName"), StandInServer.str(t, "imageUrl"));
		}
		for (JsonObject st : s.students(classId))
			member(out, want, "4", StandInServer.str(st, "userId"), StandInServer.str(st, "name"), StandInServer.str(st, "imageUrl"));
		return StandInServer.ok("", out);
	}

	/** classId, token, pageNum (from 1), pageSize → {totalCount, homeworklist:[{id (the record's), title, time, status, subject, classList}]}. */
	private JsonElement excellentList(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String classId = r.opt("classId");
		if (classId == null || s.find("classes", "id", classId) == null) return StandInServer.fail("班级不存在");
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.array("excellentHomework")) {
			JsonObject x = e.getAsJsonObject();
			JsonObject hw = find(StandInServer.str(x, "homeworkId"));
			if (hw != null && status(hw) == 1 && StandInServer.has(x, "classIds", classId)) list.add(x);
		}
		list.sort(Comparator.comparingLong((JsonObject x) -> StandInServer.num(x, "pubTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject x : r.page(list)) {
			JsonObject hw = find(StandInServer.str(x, "homeworkId"));
			JsonObject o = new JsonObject();
			o.addProperty("id", StandInServer.str(x, "id"));
			o.addProperty("title", StandInServer.str(hw, "title"));
			o.addProperty("time", String.valueOf(StandInServer.num(x, "pubTime")));
			o.addProperty("status", 1);
			o.add("subject", subject(StandInServer.str(hw, "subjectId")));
			o.add("classList", classList(x.getAsJsonArray("classIds")));
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", list.size());
		o.add("homeworklist", out);
		return StandInServer.ok("", o);
	}

	/**
	 * homeworkId (the record's id; a homework id gives its latest record), token → {homeworkPubId, title, remark,
	 * pubTime, commentCount, picList:[{picId, thumb, bigPic, pubTime, commentCount, praiseCount, puber}],
	 * studentList:[{userId, name, portait, classId}], praiseList:[{userId, nickName, portrait}], commentList:[…]}.
	 */
	private JsonElement excellentDetail(Req r) {
		JsonObject me = s.caller(r.opt("token"), null);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String id = r.opt("homeworkId");
		if (id == null) return StandInServer.fail("缺少作业id");
		JsonObject x = null, latestOfHomework = null;
		for (JsonElement e : s.array("excellentHomework")) {
			JsonObject o = e.getAsJsonObject();
			if (StandInServer.str(o, "id").equals(id)) x = o;
			if (StandInServer.str(o, "homeworkId").equals(id)) latestOfHomework = o;
		}
		if (x == null) x = latestOfHomework;
		JsonObject hw = x == null ? null : find(StandInServer.str(x, "homeworkId"));
		if (hw == null || status(hw) != 1) return StandInServer.fail("精彩作业不存在");
		JsonObject teacher = s.findUser("userId", StandInServer.str(x, "teacherId"));
		JsonObject puber = new JsonObject();
		puber.addProperty("userId", teacher == null ? "" : StandInServer.str(teacher, "userId"));
		puber.addProperty("nickName", teacher == null ? "" : StandInServer.str(teacher, "userName"));
		puber.addProperty("portrait", teacher == null ? "" : StandInServer.str(teacher, "imageUrl"));
		String pubTime = String.valueOf(StandInServer.num(x, "pubTime"));
		JsonArray pics = new JsonArray();
		for (JsonElement p : x.getAsJsonArray("pictures")) {
			String url = s.uploadUrl(p.getAsString());
			JsonObject pic = new JsonObject();
			pic.addProperty("picId", p.getAsString());
			pic.addProperty("thumb", url);
			pic.addProperty("bigPic", url);
			pic.addProperty("pubTime", pubTime);
			pic.addProperty("commentCount", 0);
			pic.addProperty("praiseCount", 0);
			pic.add("puber", puber.deepCopy());
			pics.add(pic);
		}
		JsonArray comments = x.has("commentList") ? x.getAsJsonArray("commentList") : new JsonArray();
		JsonObject o = new JsonObject();
		o.addProperty("homeworkPubId", StandInServer.str(hw, "id"));
		o.addProperty("title", StandInServer.str(hw, "title"));
		o.addProperty("remark", StandInServer.str(x, "remark"));
		o.addProperty("pubTime", pubTime);
		o.addProperty("commentCount", comments.size());
		o.add("picList", pics);
		o.add("studentList", x.getAsJsonArray("students").deepCopy());
		o.add("praiseList", x.has("praiseList") ? x.getAsJsonArray("praiseList").deepCopy() : new JsonArray());
		o.add("commentList", comments.deepCopy());
		return StandInServer.ok("", o);
	}

	// ---------------------------------------------------------------- helpers

	private List<JsonObject> homework() {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : s.array("homework")) l.add(e.getAsJsonObject());
		return l;
	}

	private JsonObject find(String id) {
		if (id == null) return null;
		for (JsonObject hw : homework()) if (StandInServer.str(hw, "id").equals(id)) return hw;
		return null;
	}

	/** A published homework by id, or null. */
	private JsonObject published(String id) {
		JsonObject hw = find(id);
		return hw != null && status(hw) == 1 ? hw : null;
	}

	static int status(JsonObject hw) {
		return hw.has("status") ? hw.get("status").getAsInt() : 0;
	}

	/** The time a list shows: the publishing time, or the last save of a draft. */
	static long time(JsonObject hw) {
		return status(hw) == 1 ? StandInServer.num(hw, "pubTime") : Math.max(StandInServer.num(hw, "updateTime"), StandInServer.num(hw, "createTime"));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	/** The days with published homework for a class, newest first. */
	private List<String> days(String classId) {
		Set<String> days = new java.util.TreeSet<>(Comparator.reverseOrder());
		for (JsonObject hw : homework())
			if (status(hw) == 1 && StandInServer.has(hw, "classIds", classId)) days.add(day(StandInServer.num(hw, "pubTime")));
		return new ArrayList<>(days);
	}

	/** The published homework of a class on a day, in publishing order. */
	private List<JsonObject> dayHomework(String classId, String day) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject hw : homework())
			if (status(hw) == 1 && StandInServer.has(hw, "classIds", classId) && day(StandInServer.num(hw, "pubTime")).equals(day)) l.add(hw);
		l.sort(Comparator.comparingLong(h -> StandInServer.num(h, "pubTime")));
		return l;
	}

	private List<JsonObject> parentsOf(String studentId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : s.data().getAsJsonArray("parents"))
			if (StandInServer.has(e.getAsJsonObject(), "children", studentId)) l.add(e.getAsJsonObject());
		return l;
	}

	static int feedStatus(JsonObject hw, String studentId) {
		if (!hw.has("feedback")) return 0;
		JsonElement f = hw.getAsJsonObject("feedback").get(studentId);
		return f == null ? 0 : f.getAsJsonObject().get("status").getAsInt();
	}

	private JsonObject subject(String id) {
		JsonObject sub = s.find("subjects", "id", id);
		JsonObject o = new JsonObject();
		o.addProperty("id", id == null ? "" : id);
		o.addProperty("name", sub == null ? "" : StandInServer.str(sub, "name"));
		return o;
	}

	private JsonObject classInfo(String id) {
		JsonObject c = s.find("classes", "id", id);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", c == null ? "" : StandInServer.str(c, "name"));
		return o;
	}

	private JsonArray classList(JsonArray ids) {
		JsonArray a = new JsonArray();
		for (JsonElement id : ids) a.add(classInfo(id.getAsString()));
		return a;
	}

	/** HomeworkPubInfo: {id, title, time, status, subject:{id,name}, classList:[{id,name}]}. */
	private JsonObject pubInfo(JsonObject hw) {
		JsonObject o = new JsonObject();
		o.addProperty("id", StandInServer.str(hw, "id"));
		o.addProperty("title", StandInServer.str(hw, "title"));
		o.addProperty("time", String.valueOf(time(hw)));
		o.addProperty("status", status(hw));
		o.add("subject", subject(StandInServer.str(hw, "subjectId")));
		o.add("classList", classList(hw.getAsJsonArray("classIds")));
		return o;
	}

	/** HomeworkInfoModel / pscenter.HomeworkInfo: {id, title, subject, publisher, feedStatus, studentId, dateStr}. */
	private JsonObject homeworkInfo(JsonObject hw, JsonObject st) {
		JsonObject o = new JsonObject();
		o.addProperty("id", StandInServer.str(hw, "id"));
		o.addProperty("title", StandInServer.str(hw, "title"));
		o.add("subject", subject(StandInServer.str(hw, "subjectId")));
		o.addProperty("publisher", StandInServer.str(hw, "publisher"));
		o.addProperty("feedStatus", feedStatus(hw, StandInServer.str(st, "userId")));
		o.addProperty("studentId", StandInServer.str(st, "userId"));
		o.addProperty("dateStr", day(StandInServer.num(hw, "pubTime")));
		return o;
	}

	/** One day of a class for feedback/history, the students marked where the caller has unread comments. */
	private JsonObject feedbackDay(JsonObject me, String classId, String day, boolean hasMore) {
		JsonObject o = new JsonObject();
		o.addProperty("classId", classId);
		o.addProperty("className", StandInServer.str(classInfo(classId), "name"));
		o.addProperty("dateStr", day);
		o.addProperty("hasMore", String.valueOf(hasMore));
		JsonArray list = new JsonArray();
		String uid = StandInServer.str(me, "userId");
		for (JsonObject st : s.students(classId)) {
			boolean unread = false;
			for (JsonObject c : comments(StandInServer.str(st, "userId"), day)) {
				unread |= !StandInServer.has(c, "readBy", uid);
				for (JsonElement rep : c.getAsJsonArray("replies")) unread |= !StandInServer.has(rep.getAsJsonObject(), "readBy", uid);
			}
			JsonObject x = new JsonObject();
			x.addProperty("studentId", StandInServer.str(st, "userId"));
			x.addProperty("studentName", StandInServer.str(st, "name"));
			x.addProperty("portrait", StandInServer.str(st, "imageUrl"));
			x.addProperty("hasNewComment", unread);
			list.add(x);
		}
		o.add("studentList", list);
		return o;
	}

	private List<JsonObject> comments(String studentId, String day) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : s.array("homeworkComments")) {
			JsonObject c = e.getAsJsonObject();
			if (StandInServer.str(c, "studentId").equals(studentId) && StandInServer.str(c, "dateStr").equals(day)) l.add(c);
		}
		return l;
	}

	/** Why text and imageList (Base64) make no comment or reply: a bad picture, or both empty; else null. */
	private static String postError(Req r, String empty) {
		JsonArray images = r.strings("imageList");
		if (images != null)
			for (JsonElement i : images) if (StandInServer.decodePicture(i.getAsString()) == null) return "图片格式错误";
		String text = r.p("text");
		if ((text == null || text.trim().isEmpty()) && (images == null || images.size() == 0)) return empty;
		if (images != null && images.size() > MAX_PICTURES) return "最多只能上传" + MAX_PICTURES + "张图片";
		return null;
	}

	/** A comment or reply from text and imageList (checked by postError). */
	private JsonObject post(Req r, JsonObject me) {
		String text = r.p("text") == null ? "" : r.p("text");
		JsonArray images = r.strings("imageList");
		List<byte[]> bytes = new ArrayList<>();
		if (images != null) for (JsonElement i : images) bytes.add(StandInServer.decodePicture(i.getAsString()));
		JsonObject o = new JsonObject();
		o.addProperty("id", StandInServer.newId("cm"));
		o.addProperty("authorId", StandInServer.str(me, "userId"));
		o.addProperty("text", text);
		JsonArray pictures = new JsonArray();
		for (byte[] b : bytes) pictures.add(s.store("cm", b));
		o.add("pictures", pictures);
		o.addProperty("time", System.currentTimeMillis());
		JsonArray readBy = new JsonArray();
		readBy.add(StandInServer.str(me, "userId"));
		o.add("readBy", readBy);
		return o;
	}

	private static void markRead(JsonObject o, String userId) {
		if (!o.has("readBy")) o.add("readBy", new JsonArray());
		if (!StandInServer.has(o, "readBy", userId)) o.getAsJsonArray("readBy").add(userId);
	}

	/**
	 * HomeWorkParentCommentModel: {commentId, userName, portrait, commentTime, text, imageList:[{origin,thumb}],
	 * replyList:[{replyName, portrait, text, imageList}]}.
	 */
	private JsonObject commentOut(JsonObject c) {
		JsonObject author = s.findUser("userId", StandInServer.str(c, "authorId"));
		JsonObject o = new JsonObject();
		o.addProperty("commentId", StandInServer.str(c, "id"));
		o.addProperty("userName", author == null ? "" : StandInServer.str(author, "userName"));
		o.addProperty("portrait", author == null ? "" : StandInServer.str(author, "imageUrl"));
		o.addProperty("commentTime", String.valueOf(StandInServer.num(c, "time")));
		o.addProperty("text", StandInServer.str(c, "text"));
		o.add("imageList", images(c));
		JsonArray replies = new JsonArray();
		for (JsonElement e : c.getAsJsonArray("replies")) {
			JsonObject rep = e.getAsJsonObject();
			JsonObject who = s.findUser("userId", StandInServer.str(rep, "authorId"));
			JsonObject x = new JsonObject();
			x.addProperty("replyName", who == null ? "" : StandInServer.str(who, "userName"));
			x.addProperty("portrait", who == null ? "" : StandInServer.str(who, "imageUrl"));
			x.addProperty("text", StandInServer.str(rep, "text"));
			x.addProperty("replyTime", String.valueOf(StandInServer.num(rep, "time")));
			x.add("imageList", images(rep));
			replies.add(x);
		}
		o.add("replyList", replies);
		return o;
	}

	private JsonArray images(JsonObject o) {
		JsonArray a = new JsonArray();
		if (o.has("pictures")) for (JsonElement u : urls(o.getAsJsonArray("pictures"))) a.add(image(u.getAsString()));
		return a;
	}

	private static JsonObject image(String url) {
		JsonObject i = new JsonObject();
		i.addProperty("origin", url);
		i.addProperty("thumb", url);
		return i;
	}

	private static void member(JsonArray out, String want, String status, String userId, String name, String portrait) {
		if (!"1".equals(want) && !want.equals(status)) return;
		for (JsonElement e : out) if (StandInServer.str(e.getAsJsonObject(), "userId").equals(userId)) return;
		JsonObject m = new JsonObject();
		m.addProperty("userId", userId);
		m.addProperty("status", status);
		m.addProperty("name", name);
		m.addProperty("portait", portrait);
		out.add(m);
	}

	private JsonArray urls(JsonArray names) {
		JsonArray a = new JsonArray();
		if (names != null) for (JsonElement n : names) a.add(s.uploadUrl(n.getAsString()));
		return a;
	}

	/** The upload name of a picture URL that imageDelList sends back. */
	static String uploadName(String url) {
		int i = url.lastIndexOf('/');
		return i < 0 ? url : url.substring(i + 1);
	}

	/** A small PNG (a 32×32 square of one colour) for seed pictures, written without AWT. */
	static byte[] png(int n) {
		int size = 32;
		int[] palette = {0x7fb3e6, 0xe6b07f, 0x8fd19e, 0xd98fc7, 0xe6db7f};
		int rgb = palette[n % palette.length];
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, k = 0; y < size; y++) {
			raw[k++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				raw[k++] = (byte) (rgb >> 16);
				raw[k++] = (byte) (rgb >> 8);
				raw[k++] = (byte) rgb;
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
			z.write(raw);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
		ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGB
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
