// Stand-in for the school server (test code, not the real server): the score-analysis endpoints of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The score screens' endpoints (discover/score/analysis: teacher lists, class and subject analysis, a parent's child),
 * all computed on each call from the one state of {@link StandInServer#data()}:
 * <ul>
 * <li>"exams": [{id, name, examType, examTypeName, startTime, endTime (ms), fullMarks:{subjectId: marks},
 * scores:{classId:{subjectId:{studentId: score}}}}] — a student without a score in a subject did not sit it</li>
 * <li>"scoreDefaults": {passPercent, excellentPercent} — the default thresholds, in percent of a subject's full
 * marks (for a subject of 100 marks, the score itself)</li>
 * </ul>
 * Rates are percentages (0–100, one decimal) of the students who sat the subject. Ranks are competition ranks
 * (1 + the number of higher scores) among those who sat it; "all subjects" means the sum of a student's scores. The
 * grade is every class of the same school and grade. A history is the exams of the same examType up to the chosen
 * one, oldest first. No payment is checked here.
 */
final class Scores {
	static final String BAD_TOKEN = "登录已过期，请重新登录";
	/** The subject id of the class-teacher entry in classSubjectList (and of "all subjects" for a parent). */
	static final String ALL = "0";
	/** Upper bounds of the score ranges, in percent of full marks (the first range starts at 0). */
	static final int[] RANGES = {60, 70, 80, 90, 100};

	private final StandInServer s;

	Scores(StandInServer s) {
		this.s = s;
	}

	void routes(BiConsumer<String, StandInServer.Handler> on) {
		String u = "/infocenter/intf/app/u/score";
		on.accept(u + "/class", this::classExams);
		on.accept(u + "/subject/single/class", this::subjectSingleClass);
		on.accept(u + "/single/class", this::singleClass);
		on.accept(u + "/history/analysis", this::classHistory);
		on.accept(u + "/class/params/history", this::classParamsHistory);
		on.accept(u + "/subject/class/history/analysis", this::subjectHistory);
		on.accept(u + "/subject/ratio/class/history", this::subjectRatioHistory);
		on.accept(u + "/student/history", this::studentExams);
		on.accept(u + "/single/student", this::singleStudent);
		on.accept(u + "/student/history/analysis", this::studentHistory);
	}

	// ---------------------------------------------------------------- teacher: exam list, one exam

	/**
	 * token, userId (the first call only; later ""), classId, subjectId (absent on the first call), pageNum, pageSize
	 * → {totalCount, list:[ScoreBean], classSubjectList:[{classId, className, subjectList:[{id, name}]}]}. A class
	 * teacher's class starts with the subject {id "0", name "全科"} (the class-teacher views). The list holds the exams
	 * with scores of that class (and subject), newest first; empty while no class is chosen.
	 */
	private JsonElement classExams(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String userId = arg(r, "userId");
		if (userId != null && !userId.equals(StandInServer.str(me, "userId"))) return StandInServer.fail(BAD_TOKEN);
		if (s.userType(me) != 1) return StandInServer.fail("只有老师可以查看班级成绩");
		JsonArray classSubjects = new JsonArray();
		for (String c : new LinkedHashSet<>(s.classesOf(me))) {
			JsonObject item = new JsonObject();
			item.addProperty("classId", c);
			item.addProperty("className", className(c));
			JsonArray subjects = new JsonArray();
			if (isClassTeacher(me, c)) subjects.add(subjectInfo(ALL, "全科"));
			for (JsonElement e : taught(me))
				if (StandInServer.str(e.getAsJsonObject(), "classId").equals(c)) {
					String sub = StandInServer.str(e.getAsJsonObject(), "subjectId");
					subjects.add(subjectInfo(sub, subjectName(sub)));
				}
			item.add("subjectList", subjects);
			classSubjects.add(item);
		}
		String classId = arg(r, "classId"), subjectId = arg(r, "subjectId");
		List<JsonObject> exams = new ArrayList<>();
		if (classId != null) {
			if (subjectId == null) return StandInServer.fail("请选择科目");
			String bad = subjectRights(me, classId, subjectId);
			if (bad != null) return StandInServer.fail(bad);
			for (JsonObject ex : exams())
				if (ALL.equals(subjectId) ? !subjects(ex, classId).isEmpty() : subjects(ex, classId).contains(subjectId)) exams.add(ex);
			exams.sort(Comparator.comparingLong((JsonObject ex) -> num(ex, "startTime")).reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject ex : page(exams, r)) {
			JsonObject o = examInfo(ex);
			Map<String, Double> taken = ALL.equals(subjectId) ? totals(ex, List.of(classId)) : scores(ex, List.of(classId), subjectId);
			o.addProperty("examCount", taken.size());
			o.addProperty("classMemberCount", students(classId).size());
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", exams.size());
		o.add("list", list);
		o.add("classSubjectList", classSubjects);
		return StandInServer.ok("", o);
	}

	/**
	 * token, classId, examId, subjectId → {highestScore, averScore, excellentRatio, passRatio (s; the ratios in %), fullMarks,
	 * studentsScore:[{studentId, name, score, rank, pass, excellent}]} best first (the screen's reverse toggle relies on
	 * that order), only the students who sat the subject.
	 */
	private JsonElement subjectSingleClass(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		Pick ce = classExam(r);
		if (ce.error != null) return StandInServer.fail(ce.error);
		String classId = ce.classId;
		JsonObject ex = ce.exam;
		String subjectId = arg(r, "subjectId");
		if (subjectId == null || ALL.equals(subjectId)) return StandInServer.fail("请选择科目");
		String bad = subjectRights(me, classId, subjectId);
		if (bad != null) return StandInServer.fail(bad);
		Map<String, Double> sc = scores(ex, List.of(classId), subjectId);
		if (sc.isEmpty()) return StandInServer.fail("本次考试暂无该科目成绩");
		double full = fullMarks(ex, subjectId);
		double pass = threshold(full, "passPercent"), excellent = threshold(full, "excellentPercent");
		JsonArray students = new JsonArray();
		for (String sid : ranked(sc)) {
			JsonObject o = new JsonObject();
			o.addProperty("studentId", sid);
			o.addProperty("name", studentName(sid));
			o.addProperty("score", fmt(sc.get(sid)));
			o.addProperty("rank", String.valueOf(rank(sc, sid)));
			o.addProperty("pass", sc.get(sid) >= pass);
			o.addProperty("excellent", sc.get(sid) >= excellent);
			students.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.addProperty("highestScore", fmt(max(sc)));
		o.addProperty("averScore", fmt(avg(sc)));
		o.addProperty("excellentRatio", fmt(ratio(sc, excellent)));
		o.addProperty("passRatio", fmt(ratio(sc, pass)));
		o.addProperty("fullMarks", full);
		o.add("studentsScore", students);
		return StandInServer.ok("", o);
	}

	/**
	 * token, classId, examId (class teacher) → {gradeHighestScore, classHighestScore, gradeAverScore, classAverScore (s,
	 * of the totals), examType, examId, fullMarks, studentsScore:[{studentId, name, totalScore, rank,
	 * subjectsScore:[{subjectId, subjectName, score, fullMarks, pass}]}]} best total first; every student lists the
	 * exam's subjects in one order (score "缺考" where not sat).
	 */
	private JsonElement singleClass(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		Pick ce = classExam(r);
		if (ce.error != null) return StandInServer.fail(ce.error);
		String classId = ce.classId;
		JsonObject ex = ce.exam;
		if (!isClassTeacher(me, classId)) return StandInServer.fail("只有班主任可以查看全班成绩");
		Map<String, Double> totals = totals(ex, List.of(classId));
		if (totals.isEmpty()) return StandInServer.fail("本次考试暂无成绩");
		Map<String, Double> gradeTotals = totals(ex, gradeClasses(classId));
		List<String> subjects = subjects(ex, classId);
		JsonArray students = new JsonArray();
		for (String sid : ranked(totals)) {
			JsonObject o = new JsonObject();
			o.addProperty("studentId", sid);
			o.addProperty("name", studentName(sid));
			o.addProperty("totalScore", fmt(totals.get(sid)));
			o.addProperty("rank", String.valueOf(rank(totals, sid)));
			JsonArray subs = new JsonArray();
			for (String sub : subjects) {
				Double v = score(ex, classId, sub, sid);
				JsonObject x = new JsonObject();
				x.addProperty("subjectId", sub);
				x.addProperty("subjectName", subjectName(sub));
				x.addProperty("score", v == null ? "缺考" : fmt(v));
				x.addProperty("fullMarks", fullMarks(ex, sub));
				x.addProperty("pass", v != null && v >= threshold(fullMarks(ex, sub), "passPercent"));
				subs.add(x);
			}
			o.add("subjectsScore", subs);
			students.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("gradeHighestScore", fmt(max(gradeTotals)));
		o.addProperty("classHighestScore", fmt(max(totals)));
		o.addProperty("gradeAverScore", fmt(avg(gradeTotals)));
		o.addProperty("classAverScore", fmt(avg(totals)));
		o.addProperty("examType", StandInServer.str(ex, "examType"));
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.addProperty("fullMarks", totalFullMarks(ex, classId));
		o.add("studentsScore", students);
		return StandInServer.ok("", o);
	}

	// ---------------------------------------------------------------- class teacher: every subject over the exams

	/**
	 * token, examId, examType, classId (class teacher) → {defaultPassScore, defaultExcellentScore (percent of full
	 * marks), totalCount (students with a score), fullMarks (of the total), examId, scoreHistory:[{subjectId,
	 * subjectName, singleSubjList:[{examId, examName, fullMarks, averScore, excellentRatio, passRatio}]}],
	 * scoreRangeList:[{score, count}] (ranges of this exam's totals, ascending upper bounds)}.
	 */
	private JsonElement classHistory(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		Pick ce = classExam(r);
		if (ce.error != null) return StandInServer.fail(ce.error);
		String classId = ce.classId;
		JsonObject ex = ce.exam;
		if (!isClassTeacher(me, classId)) return StandInServer.fail("只有班主任可以查看全班成绩分析");
		Map<String, Double> totals = totals(ex, List.of(classId));
		if (totals.isEmpty()) return StandInServer.fail("本次考试暂无成绩");
		int pass = defaultPercent("passPercent"), excellent = defaultPercent("excellentPercent");
		JsonArray history = new JsonArray();
		for (String sub : subjects(ex, classId)) {
			JsonArray points = new JsonArray();
			for (JsonObject h : history(ex, classId, sub)) points.add(subjectPoint(h, classId, sub, excellent, pass));
			JsonObject o = new JsonObject();
			o.addProperty("subjectId", sub);
			o.addProperty("subjectName", subjectName(sub));
			o.add("singleSubjList", points);
			history.add(o);
		}
		double full = totalFullMarks(ex, classId);
		JsonObject o = new JsonObject();
		o.addProperty("defaultPassScore", pass);
		o.addProperty("defaultExcellentScore", excellent);
		o.addProperty("totalCount", totals.size());
		o.addProperty("fullMarks", full);
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.add("scoreHistory", history);
		o.add("scoreRangeList", ranges(totals, full));
		return StandInServer.ok("", o);
	}

	/**
	 * token, examId, examType, classId, scoreThreshold (0–100, percent of full marks), paramType "1" excellent / "2"
	 * pass → [{subjectId, subjectName, param:[{examId, examName, param (the rate with that threshold)}]}].
	 */
	private JsonElement classParamsHistory(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		Pick ce = classExam(r);
		if (ce.error != null) return StandInServer.fail(ce.error);
		String classId = ce.classId;
		JsonObject ex = ce.exam;
		if (!isClassTeacher(me, classId)) return StandInServer.fail("只有班主任可以查看全班成绩分析");
		String type = arg(r, "paramType");
		if (!"1".equals(type) && !"2".equals(type)) return StandInServer.fail("请选择优良率或及格率");
		Double t = percent(arg(r, "scoreThreshold"));
		if (t == null) return StandInServer.fail("请输入0到100之间的分数线");
		JsonArray out = new JsonArray();
		for (String sub : subjects(ex, classId)) {
			JsonArray points = new JsonArray();
			for (JsonObject h : history(ex, classId, sub)) {
				Map<String, Double> sc = scores(h, List.of(classId), sub);
				JsonObject p = new JsonObject();
				p.addProperty("examId", StandInServer.str(h, "id"));
				p.addProperty("examName", StandInServer.str(h, "name"));
				p.addProperty("param", ratio(sc, fullMarks(h, sub) * t / 100));
				points.add(p);
			}
			JsonObject o = new JsonObject();
			o.addProperty("subjectId", sub);
			o.addProperty("subjectName", subjectName(sub));
			o.add("param", points);
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	// ---------------------------------------------------------------- subject teacher: one subject over the exams

	/**
	 * token, examId, examType, subjectId, classId → {defaultPassScore, defaultExcellentScore, totalCount, fullMarks,
	 * examId, singleSubjScoreList:[{examId, examName, fullMarks, averScore, excellentRatio, passRatio}],
	 * scoreRangeList:[{score, count}] (this exam's scores of the subject)}.
	 */
	private JsonElement subjectHistory(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		Pick ce = classExam(r);
		if (ce.error != null) return StandInServer.fail(ce.error);
		String classId = ce.classId;
		JsonObject ex = ce.exam;
		String subjectId = arg(r, "subjectId");
		if (subjectId == null || ALL.equals(subjectId)) return StandInServer.fail("请选择科目");
		String bad = subjectRights(me, classId, subjectId);
		if (bad != null) return StandInServer.fail(bad);
		Map<String, Double> sc = scores(ex, List.of(classId), subjectId);
		if (sc.isEmpty()) return StandInServer.fail("本次考试暂无该科目成绩");
		int pass = defaultPercent("passPercent"), excellent = defaultPercent("excellentPercent");
		JsonArray points = new JsonArray();
		for (JsonObject h : history(ex, classId, subjectId)) points.add(subjectPoint(h, classId, subjectId, excellent, pass));
		JsonObject o = new JsonObject();
		o.addProperty("defaultPassScore", pass);
		o.addProperty("defaultExcellentScore", excellent);
		o.addProperty("totalCount", sc.size());
		o.addProperty("fullMarks", fullMarks(ex, subjectId));
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.add("singleSubjScoreList", points);
		o.add("scoreRangeList", ranges(sc, fullMarks(ex, subjectId)));
		return StandInServer.ok("", o);
	}

	/**
	 * token, examId, examType, subjectId, classId, excellentScore, passScore (0–100, percent of full marks) →
	 * [{examId, examName, fullMarks, averScore, excellentRatio, passRatio}] with those thresholds.
	 */
	private JsonElement subjectRatioHistory(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		Pick ce = classExam(r);
		if (ce.error != null) return StandInServer.fail(ce.error);
		String classId = ce.classId;
		JsonObject ex = ce.exam;
		String subjectId = arg(r, "subjectId");
		if (subjectId == null || ALL.equals(subjectId)) return StandInServer.fail("请选择科目");
		String bad = subjectRights(me, classId, subjectId);
		if (bad != null) return StandInServer.fail(bad);
		Double excellent = percent(arg(r, "excellentScore")), pass = percent(arg(r, "passScore"));
		if (excellent == null || pass == null) return StandInServer.fail("请输入0到100之间的分数线");
		JsonArray out = new JsonArray();
		for (JsonObject h : history(ex, classId, subjectId)) out.add(subjectPoint(h, classId, subjectId, excellent, pass));
		return StandInServer.ok("", out);
	}

	// ---------------------------------------------------------------- parent: a child's exams, subjects, history

	/**
	 * userId (the child; studentId also taken), token, pageNum, pageSize → {totalCount, list:[{examId, examName, score
	 * (the child's total), startTime, endTime}]}, the exams the child sat, newest first.
	 */
	private JsonElement studentExams(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String sid = arg(r, "userId") != null ? arg(r, "userId") : arg(r, "studentId");
		JsonObject st = s.find("students", "userId", sid);
		if (st == null) return StandInServer.fail("学生不存在");
		if (!mayAccess(me, st)) return StandInServer.fail("无权查看该学生的成绩");
		String classId = StandInServer.str(st, "classId");
		List<JsonObject> sat = new ArrayList<>();
		for (JsonObject ex : exams()) if (totals(ex, List.of(classId)).containsKey(sid)) sat.add(ex);
		sat.sort(Comparator.comparingLong((JsonObject ex) -> num(ex, "startTime")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject ex : page(sat, r)) {
			JsonObject o = examInfo(ex);
			o.addProperty("score", fmt(totals(ex, List.of(classId)).get(sid)));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", sat.size());
		o.add("list", list);
		return StandInServer.ok("", o);
	}

	/**
	 * token, examId, userId (the child) → {examId, examName, examType, examTypeName, scoreList:[{subjectId,
	 * subjectName, score (decimal text), fullMarks, pass}]}: the subjects the child sat.
	 */
	private JsonElement singleStudent(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject st = s.find("students", "userId", arg(r, "userId"));
		if (st == null) return StandInServer.fail("学生不存在");
		if (!mayAccess(me, st)) return StandInServer.fail("无权查看该学生的成绩");
		if (arg(r, "examId") == null) return StandInServer.fail("缺少考试信息");
		JsonObject ex = exam(arg(r, "examId"));
		if (ex == null) return StandInServer.fail("考试不存在");
		String sid = StandInServer.str(st, "userId"), classId = StandInServer.str(st, "classId");
		JsonArray list = new JsonArray();
		for (String sub : subjects(ex, classId)) {
			Double v = score(ex, classId, sub, sid);
			if (v == null) continue;
			JsonObject x = new JsonObject();
			x.addProperty("subjectId", sub);
			x.addProperty("subjectName", subjectName(sub));
			x.addProperty("score", fmt(v));
			x.addProperty("fullMarks", fullMarks(ex, sub));
			x.addProperty("pass", v >= threshold(fullMarks(ex, sub), "passPercent"));
			list.add(x);
		}
		if (list.size() == 0) return StandInServer.fail("该学生没有参加本次考试");
		JsonObject o = new JsonObject();
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.addProperty("examName", StandInServer.str(ex, "name"));
		o.addProperty("examType", StandInServer.str(ex, "examType"));
		o.addProperty("examTypeName", StandInServer.str(ex, "examTypeName"));
		o.add("scoreList", list);
		return StandInServer.ok("", o);
	}

	/**
	 * token, examId, examType, subjectId ("0" = all subjects: the totals), userId (the child) → {fullMarks, score,
	 * classRank, gradeRank, classAverScore, classHighestScore, gradeAverScore, gradeHighestScore (s), scoreHistory:
	 * [{examId, examName, fullMarks, score, classRank, classMemberCount, gradeRank, gradeMemberCount}]}; the member
	 * counts are the students ranked (who sat it).
	 */
	private JsonElement studentHistory(Req r) {
		JsonObject me = me(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		JsonObject st = s.find("students", "userId", arg(r, "userId"));
		if (st == null) return StandInServer.fail("学生不存在");
		if (!mayAccess(me, st)) return StandInServer.fail("无权查看该学生的成绩");
		if (arg(r, "examId") == null) return StandInServer.fail("缺少考试信息");
		JsonObject ex = exam(arg(r, "examId"));
		if (ex == null) return StandInServer.fail("考试不存在");
		String sid = StandInServer.str(st, "userId"), classId = StandInServer.str(st, "classId");
		String sub = arg(r, "subjectId") == null ? ALL : arg(r, "subjectId");
		List<String> grade = gradeClasses(classId);
		Map<String, Double> cls = sat(ex, List.of(classId), sub), grd = sat(ex, grade, sub);
		if (!cls.containsKey(sid)) return StandInServer.fail("该学生没有参加本次考试");
		JsonArray history = new JsonArray();
		for (JsonObject h : history(ex, classId, ALL.equals(sub) ? null : sub)) {
			Map<String, Double> hc = sat(h, List.of(classId), sub), hg = sat(h, grade, sub);
			if (!hc.containsKey(sid)) continue;
			JsonObject p = new JsonObject();
			p.addProperty("examId", StandInServer.str(h, "id"));
			p.addProperty("examName", StandInServer.str(h, "name"));
			p.addProperty("fullMarks", ALL.equals(sub) ? totalFullMarks(h, classId) : fullMarks(h, sub));
			p.addProperty("score", round1(hc.get(sid)));
			p.addProperty("classRank", rank(hc, sid));
			p.addProperty("classMemberCount", hc.size());
			p.addProperty("gradeRank", rank(hg, sid));
			p.addProperty("gradeMemberCount", hg.size());
			history.add(p);
		}
		JsonObject o = new JsonObject();
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.addProperty("fullMarks", ALL.equals(sub) ? totalFullMarks(ex, classId) : fullMarks(ex, sub));
		o.addProperty("score", fmt(cls.get(sid)));
		o.addProperty("classRank", String.valueOf(rank(cls, sid)));
		o.addProperty("gradeRank", String.valueOf(rank(grd, sid)));
		o.addProperty("classAverScore", fmt(avg(cls)));
		o.addProperty("classHighestScore", fmt(max(cls)));
		o.addProperty("gradeAverScore", fmt(avg(grd)));
		o.addProperty("gradeHighestScore", fmt(max(grd)));
		o.add("scoreHistory", history);
		return StandInServer.ok("", o);
	}

	// ---------------------------------------------------------------- computing

	/** One exam of a subject in a class: {examId, examName, fullMarks, averScore, excellentRatio, passRatio}. */
	private JsonObject subjectPoint(JsonObject ex, String classId, String sub, double excellentPercent, double passPercent) {
		Map<String, Double> sc = scores(ex, List.of(classId), sub);
		double full = fullMarks(ex, sub);
		JsonObject p = new JsonObject();
		p.addProperty("examId", StandInServer.str(ex, "id"));
		p.addProperty("examName", StandInServer.str(ex, "name"));
		p.addProperty("fullMarks", full);
		p.addProperty("averScore", round1(avg(sc)));
		p.addProperty("excellentRatio", ratio(sc, full * excellentPercent / 100));
		p.addProperty("passRatio", ratio(sc, full * passPercent / 100));
		return p;
	}

	/** [{score: upper bound, count}] for RANGES of full marks: [0, 60%), [60%, 70%) … [90%, 100%]. */
	private static JsonArray ranges(Map<String, Double> sc, double full) {
		JsonArray a = new JsonArray();
		double low = 0;
		for (int i = 0; i < RANGES.length; i++) {
			double high = full * RANGES[i] / 100;
			boolean last = i == RANGES.length - 1;
			int n = 0;
			for (double v : sc.values()) if (v >= low && (v < high || last && v <= high)) n++;
			JsonObject o = new JsonObject();
			o.addProperty("score", round1(high));
			o.addProperty("count", n);
			a.add(o);
			low = high;
		}
		return a;
	}

	/** Scores of a subject, or the totals when subjectId is "0". */
	private Map<String, Double> sat(JsonObject ex, List<String> classIds, String subjectId) {
		return ALL.equals(subjectId) ? totals(ex, classIds) : scores(ex, classIds, subjectId);
	}

	/** studentId → score in a subject, over some classes: the students who sat it. */
	private Map<String, Double> scores(JsonObject ex, List<String> classIds, String subjectId) {
		Map<String, Double> m = new LinkedHashMap<>();
		JsonObject all = ex.has("scores") ? ex.getAsJsonObject("scores") : new JsonObject();
		for (String c : classIds) {
			JsonObject cls = all.has(c) ? all.getAsJsonObject(c) : null;
			if (cls == null || !cls.has(subjectId)) continue;
			for (Map.Entry<String, JsonElement> e : cls.getAsJsonObject(subjectId).entrySet())
				if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) m.put(e.getKey(), e.getValue().getAsDouble());
		}
		return m;
	}

	/** studentId → sum of the scores sat, over some classes: the students who sat at least one subject. */
	private Map<String, Double> totals(JsonObject ex, List<String> classIds) {
		Map<String, Double> m = new LinkedHashMap<>();
		for (String c : classIds)
			for (String sub : subjects(ex, c))
				scores(ex, List.of(c), sub).forEach((k, v) -> m.merge(k, v, Double::sum));
		return m;
	}

	private Double score(JsonObject ex, String classId, String subjectId, String studentId) {
		return scores(ex, List.of(classId), subjectId).get(studentId);
	}

	/** The subjects with scores for a class in an exam, in the seed's order. */
	private static List<String> subjects(JsonObject ex, String classId) {
		List<String> l = new ArrayList<>();
		if (!ex.has("scores") || !ex.getAsJsonObject("scores").has(classId)) return l;
		l.addAll(ex.getAsJsonObject("scores").getAsJsonObject(classId).keySet());
		return l;
	}

	/** Exams of the same type up to this one (by start time) with scores for the class (and subject), oldest first. */
	private List<JsonObject> history(JsonObject ex, String classId, String subjectId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject h : exams()) {
			if (!StandInServer.str(h, "examType").equals(StandInServer.str(ex, "examType"))) continue;
			if (num(h, "startTime") > num(ex, "startTime")) continue;
			if (subjectId == null ? subjects(h, classId).isEmpty() : !subjects(h, classId).contains(subjectId)) continue;
			l.add(h);
		}
		l.sort(Comparator.comparingLong(h -> num(h, "startTime")));
		return l;
	}

	/** The students in best-first order (ties by name order of the seed). */
	private static List<String> ranked(Map<String, Double> sc) {
		List<String> l = new ArrayList<>(sc.keySet());
		l.sort(Comparator.comparingDouble((String k) -> sc.get(k)).reversed());
		return l;
	}

	static int rank(Map<String, Double> sc, String id) {
		double mine = sc.get(id);
		int higher = 0;
		for (double v : sc.values()) if (v > mine) higher++;
		return higher + 1;
	}

	static double avg(Map<String, Double> sc) {
		double sum = 0;
		for (double v : sc.values()) sum += v;
		return sc.isEmpty() ? 0 : sum / sc.size();
	}

	static double max(Map<String, Double> sc) {
		double m = 0;
		for (double v : sc.values()) m = Math.max(m, v);
		return m;
	}

	/** Percent (one decimal) of the scores at or above a threshold. */
	static double ratio(Map<String, Double> sc, double threshold) {
		if (sc.isEmpty()) return 0;
		int n = 0;
		for (double v : sc.values()) if (v >= threshold - 1e-9) n++;
		return round1(100.0 * n / sc.size());
	}

	private double fullMarks(JsonObject ex, String subjectId) {
		JsonObject f = ex.has("fullMarks") ? ex.getAsJsonObject("fullMarks") : null;
		return f != null && f.has(subjectId) ? f.get(subjectId).getAsDouble() : 100;
	}

	private double totalFullMarks(JsonObject ex, String classId) {
		double sum = 0;
		for (String sub : subjects(ex, classId)) sum += fullMarks(ex, sub);
		return sum;
	}

	/** The default threshold of a subject: a percent of scoreDefaults (60 pass, 85 excellent if unset) of its full marks. */
	private double threshold(double full, String key) {
		return full * defaultPercent(key) / 100;
	}

	private int defaultPercent(String key) {
		JsonObject d = s.data().has("scoreDefaults") ? s.data().getAsJsonObject("scoreDefaults") : new JsonObject();
		return d.has(key) ? d.get(key).getAsInt() : "passPercent".equals(key) ? 60 : 85;
	}

	/** A threshold typed in the screen's box: a number from 0 to 100, else null. */
	private static Double percent(String v) {
		try {
			double d = Double.parseDouble(v.trim());
			return d >= 0 && d <= 100 ? d : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static double round1(double v) {
		return Math.round(v * 10) / 10.0;
	}

	/** A score as the screens show it: "92", "87.5". */
	static String fmt(double v) {
		double r = round1(v);
		return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
	}

	// ---------------------------------------------------------------- state and rights

	/** The caller by token; null when the token is unknown. */
	private JsonObject me(Req r) {
		return s.user(s.accountOf(arg(r, "token")));
	}

	/** The class and exam that a request names, or why not. */
	private static final class Pick {
		String error, classId;
		JsonObject exam;
	}

	/** classId and examId of the request → the class and exam, or an error message. */
	private Pick classExam(Req r) {
		Pick p = new Pick();
		p.classId = arg(r, "classId");
		p.exam = arg(r, "examId") == null ? null : exam(arg(r, "examId"));
		if (p.classId == null) p.error = "缺少班级信息";
		else if (s.find("classes", "id", p.classId) == null) p.error = "班级不存在";
		else if (arg(r, "examId") == null) p.error = "缺少考试信息";
		else if (p.exam == null) p.error = "考试不存在";
		else if (subjects(p.exam, p.classId).isEmpty()) p.error = "该班级没有参加本次考试";
		return p;
	}

	/** Why a teacher may not see a subject ("0": the whole class) of a class, or null. */
	private String subjectRights(JsonObject me, String classId, String subjectId) {
		if (s.userType(me) != 1) return "只有老师可以查看班级成绩";
		if (isClassTeacher(me, classId)) return null;
		if (ALL.equals(subjectId)) return "只有班主任可以查看全班成绩";
		for (JsonElement e : taught(me)) {
			JsonObject t = e.getAsJsonObject();
			if (StandInServer.str(t, "classId").equals(classId) && StandInServer.str(t, "subjectId").equals(subjectId)) return null;
		}
		return "无权查看该班级该科目的成绩";
	}

	private boolean isClassTeacher(JsonObject me, String classId) {
		JsonObject c = s.find("classes", "id", classId);
		return c != null && s.userType(me) == 1 && !StandInServer.str(me, "account").isEmpty()
				&& StandInServer.str(c, "classTeacher").equals(StandInServer.str(me, "account"));
	}

	/** A parent of the student, or a teacher of the student's class. */
	private boolean mayAccess(JsonObject me, JsonObject st) {
		if (s.userType(me) == 1) return s.classesOf(me).contains(StandInServer.str(st, "classId"));
		return StandInServer.has(me, "children", StandInServer.str(st, "userId"));
	}

	private static JsonArray taught(JsonObject teacher) {
		return teacher.has("teaches") ? teacher.getAsJsonArray("teaches") : new JsonArray();
	}

	/** The classes of the same school and grade as a class (itself first). */
	private List<String> gradeClasses(String classId) {
		Set<String> l = new LinkedHashSet<>();
		l.add(classId);
		JsonObject c = s.find("classes", "id", classId);
		if (c != null)
			for (JsonElement e : s.data().getAsJsonArray("classes")) {
				JsonObject o = e.getAsJsonObject();
				if (StandInServer.str(o, "schoolId").equals(StandInServer.str(c, "schoolId"))
						&& StandInServer.str(o, "grade").equals(StandInServer.str(c, "grade"))) l.add(StandInServer.str(o, "id"));
			}
		return new ArrayList<>(l);
	}

	private List<JsonObject> exams() {
		List<JsonObject> l = new ArrayList<>();
		if (s.data().has("exams"))
			for (JsonElement e : s.data().getAsJsonArray("exams")) l.add(e.getAsJsonObject());
		return l;
	}

	private JsonObject exam(String id) {
		return s.find("exams", "id", id);
	}

	private List<JsonObject> students(String classId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : s.data().getAsJsonArray("students"))
			if (StandInServer.str(e.getAsJsonObject(), "classId").equals(classId)) l.add(e.getAsJsonObject());
		return l;
	}

	/** ScoreBean / GradeAnalyzeParent fields of an exam: {examId, examName, examType, examTypeName, startTime, endTime}. */
	private static JsonObject examInfo(JsonObject ex) {
		JsonObject o = new JsonObject();
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.addProperty("examName", StandInServer.str(ex, "name"));
		o.addProperty("examType", StandInServer.str(ex, "examType"));
		o.addProperty("examTypeName", StandInServer.str(ex, "examTypeName"));
		o.addProperty("startTime", String.valueOf(num(ex, "startTime")));
		o.addProperty("endTime", String.valueOf(num(ex, "endTime")));
		return o;
	}

	private static JsonObject subjectInfo(String id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}

	private String subjectName(String id) {
		JsonObject sub = s.find("subjects", "id", id);
		return sub == null ? "" : StandInServer.str(sub, "name");
	}

	private String className(String id) {
		JsonObject c = s.find("classes", "id", id);
		return c == null ? "" : StandInServer.str(c, "name");
	}

	private String studentName(String id) {
		JsonObject st = s.find("students", "userId", id);
		return st == null ? "" : StandInServer.str(st, "name");
	}

	/** A field of the request (a form field or a member of params), also under its capitalised key. */
	static String arg(Req r, String name) {
		String v = r.opt(name);
		return v != null ? v : r.opt(Character.toUpperCase(name.charAt(0)) + name.substring(1));
	}

	static long num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
	}

	/** pageNum from 1 and pageSize (default 10); past the end, nothing. */
	private static <T> List<T> page(List<T> all, Req r) {
		int num = parse(arg(r, "pageNum"), 1), size = parse(arg(r, "pageSize"), 10);
		if (num < 1) num = 1;
		if (size < 1) size = 10;
		long from = (long) (num - 1) * size;
		if (from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	private static int parse(String v, int def) {
		try {
			return v == null ? def : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
