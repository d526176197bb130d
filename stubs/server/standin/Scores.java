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
	static final String BAD_TOKEN = StandInServer.BAD_TOKEN;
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
		JsonObject me = s.caller(r.arg("token"), r.arg("userId"));
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (s.userType(me) != 1) return StandInServer.fail("只有老师可以查看班级成绩");
		JsonArray classSubjects = new JsonArray();
		for (String c : s.classesOf(me)) {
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
		String classId = r.arg("classId"), subjectId = r.arg("subjectId");
		List<JsonObject> exams = new ArrayList<>();
		if (classId != null) {
			if (subjectId == null) return StandInServer.fail("请选择科目");
			String bad = subjectRights(me, classId, subjectId);
			if (bad != null) return StandInServer.fail(bad);
			for (JsonObject ex : exams())
				if (ALL.equals(subjectId) ? !subjects(ex, classId).isEmpty() : subjects(ex, classId).contains(subjectId)) exams.add(ex);
			exams.sort(Comparator.comparingLong((JsonObject ex) -> StandInServer.num(ex, "startTime")).reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject ex : Req.page(exams, r.arg("pageNum"), r.arg("pageSize"))) {
			JsonObject o = examInfo(ex);
			o.addProperty("examCount", sat(ex, List.of(classId), subjectId).size());
			o.addProperty("classMemberCount", s.students(classId).size());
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
		Pick p = classSubject(r);
		if (p.error != null) return StandInServer.fail(p.error);
		JsonObject ex = p.exam;
		Map<String, Double> sc = scores(ex, List.of(p.classId), p.subjectId);
		if (sc.isEmpty()) return StandInServer.fail("本次考试暂无该科目成绩");
		double full = fullMarks(ex, p.subjectId);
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
		Pick p = headExam(r, "只有班主任可以查看全班成绩");
		if (p.error != null) return StandInServer.fail(p.error);
		String classId = p.classId;
		JsonObject ex = p.exam;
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
			for (String sub : subjects) subs.add(subjectScore(ex, sub, score(ex, classId, sub, sid)));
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
		Pick p = headExam(r, "只有班主任可以查看全班成绩分析");
		if (p.error != null) return StandInServer.fail(p.error);
		Map<String, Double> totals = totals(p.exam, List.of(p.classId));
		if (totals.isEmpty()) return StandInServer.fail("本次考试暂无成绩");
		int pass = defaultPercent("passPercent"), excellent = defaultPercent("excellentPercent");
		JsonArray history = new JsonArray();
		for (String sub : subjects(p.exam, p.classId))
			history.add(bySubject(sub, "singleSubjList", subjectPoints(p.exam, p.classId, sub, excellent, pass)));
		return StandInServer.ok("", analysis(p.exam, totals, totalFullMarks(p.exam, p.classId), "scoreHistory", history));
	}

	/**
	 * token, examId, examType, classId, scoreThreshold (0–100, percent of full marks), paramType "1" excellent / "2"
	 * pass → [{subjectId, subjectName, param:[{examId, examName, param (the rate with that threshold)}]}].
	 */
	private JsonElement classParamsHistory(Req r) {
		Pick p = headExam(r, "只有班主任可以查看全班成绩分析");
		if (p.error != null) return StandInServer.fail(p.error);
		String type = r.arg("paramType");
		if (!"1".equals(type) && !"2".equals(type)) return StandInServer.fail("请选择优良率或及格率");
		Double t = percent(r.arg("scoreThreshold"));
		if (t == null) return StandInServer.fail("请输入0到100之间的分数线");
		JsonArray out = new JsonArray();
		for (String sub : subjects(p.exam, p.classId)) {
			JsonArray points = new JsonArray();
			for (JsonObject h : history(p.exam, p.classId, sub)) {
				JsonObject x = new JsonObject();
				x.addProperty("examId", StandInServer.str(h, "id"));
				x.addProperty("examName", StandInServer.str(h, "name"));
				x.addProperty("param", ratio(scores(h, List.of(p.classId), sub), fullMarks(h, sub) * t / 100));
				points.add(x);
			}
			out.add(bySubject(sub, "param", points));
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
		Pick p = classSubject(r);
		if (p.error != null) return StandInServer.fail(p.error);
		Map<String, Double> sc = scores(p.exam, List.of(p.classId), p.subjectId);
		if (sc.isEmpty()) return StandInServer.fail("本次考试暂无该科目成绩");
		int pass = defaultPercent("passPercent"), excellent = defaultPercent("excellentPercent");
		JsonArray points = subjectPoints(p.exam, p.classId, p.subjectId, excellent, pass);
		return StandInServer.ok("", analysis(p.exam, sc, fullMarks(p.exam, p.subjectId), "singleSubjScoreList", points));
	}

	/**
	 * token, examId, examType, subjectId, classId, excellentScore, passScore (0–100, percent of full marks) →
	 * [{examId, examName, fullMarks, averScore, excellentRatio, passRatio}] with those thresholds.
	 */
	private JsonElement subjectRatioHistory(Req r) {
		Pick p = classSubject(r);
		if (p.error != null) return StandInServer.fail(p.error);
		Double excellent = percent(r.arg("excellentScore")), pass = percent(r.arg("passScore"));
		if (excellent == null || pass == null) return StandInServer.fail("请输入0到100之间的分数线");
		return StandInServer.ok("", subjectPoints(p.exam, p.classId, p.subjectId, excellent, pass));
	}

	// ---------------------------------------------------------------- parent: a child's exams, subjects, history

	/**
	 * userId (the child; studentId also taken), token, pageNum, pageSize → {totalCount, list:[{examId, examName, score
	 * (the child's total), startTime, endTime}]}, the exams the child sat, newest first.
	 */
	private JsonElement studentExams(Req r) {
		String sid = r.arg("userId") != null ? r.arg("userId") : r.arg("studentId");
		Pick p = student(r, sid);
		if (p.error != null) return StandInServer.fail(p.error);
		List<JsonObject> sat = new ArrayList<>();
		for (JsonObject ex : exams()) if (totals(ex, List.of(p.classId)).containsKey(sid)) sat.add(ex);
		sat.sort(Comparator.comparingLong((JsonObject ex) -> StandInServer.num(ex, "startTime")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject ex : Req.page(sat, r.arg("pageNum"), r.arg("pageSize"))) {
			JsonObject o = examInfo(ex);
			o.addProperty("score", fmt(totals(ex, List.of(p.classId)).get(sid)));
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
		Pick p = studentExam(r);
		if (p.error != null) return StandInServer.fail(p.error);
		JsonObject ex = p.exam;
		String sid = StandInServer.str(p.student, "userId");
		JsonArray list = new JsonArray();
		for (String sub : subjects(ex, p.classId)) {
			Double v = score(ex, p.classId, sub, sid);
			if (v != null) list.add(subjectScore(ex, sub, v));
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
		Pick p = studentExam(r);
		if (p.error != null) return StandInServer.fail(p.error);
		JsonObject ex = p.exam;
		String sid = StandInServer.str(p.student, "userId"), classId = p.classId;
		String sub = r.arg("subjectId") == null ? ALL : r.arg("subjectId");
		List<String> grade = gradeClasses(classId);
		Map<String, Double> cls = sat(ex, List.of(classId), sub), grd = sat(ex, grade, sub);
		if (!cls.containsKey(sid)) return StandInServer.fail("该学生没有参加本次考试");
		JsonArray history = new JsonArray();
		for (JsonObject h : history(ex, classId, ALL.equals(sub) ? null : sub)) {
			Map<String, Double> hc = sat(h, List.of(classId), sub), hg = sat(h, grade, sub);
			if (!hc.containsKey(sid)) continue;
			JsonObject point = new JsonObject();
			point.addProperty("examId", StandInServer.str(h, "id"));
			point.addProperty("examName", StandInServer.str(h, "name"));
			point.addProperty("fullMarks", ALL.equals(sub) ? totalFullMarks(h, classId) : fullMarks(h, sub));
			point.addProperty("score", round1(hc.get(sid)));
			point.addProperty("classRank", rank(hc, sid));
			point.addProperty("classMemberCount", hc.size());
			point.addProperty("gradeRank", rank(hg, sid));
			point.addProperty("gradeMemberCount", hg.size());
			history.add(point);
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

	/**
	 * A subject in a class over the history of an exam, one point an exam: [{examId, examName, fullMarks, averScore,
	 * excellentRatio, passRatio}], the rates with these thresholds (percent of full marks).
	 */
	private JsonArray subjectPoints(JsonObject ex, String classId, String sub, double excellentPercent, double passPercent) {
		JsonArray a = new JsonArray();
		for (JsonObject h : history(ex, classId, sub)) {
			Map<String, Double> sc = scores(h, List.of(classId), sub);
			double full = fullMarks(h, sub);
			JsonObject p = new JsonObject();
			p.addProperty("examId", StandInServer.str(h, "id"));
			p.addProperty("examName", StandInServer.str(h, "name"));
			p.addProperty("fullMarks", full);
			p.addProperty("averScore", round1(avg(sc)));
			p.addProperty("excellentRatio", ratio(sc, full * excellentPercent / 100));
			p.addProperty("passRatio", ratio(sc, full * passPercent / 100));
			a.add(p);
		}
		return a;
	}

	/**
	 * An analysis of an exam: {defaultPassScore, defaultExcellentScore, totalCount (students with a score), fullMarks,
	 * examId, key: points, scoreRangeList (the ranges of sc)}.
	 */
	private JsonObject analysis(JsonObject ex, Map<String, Double> sc, double full, String key, JsonArray points) {
		JsonObject o = new JsonObject();
		o.addProperty("defaultPassScore", defaultPercent("passPercent"));
		o.addProperty("defaultExcellentScore", defaultPercent("excellentPercent"));
		o.addProperty("totalCount", sc.size());
		o.addProperty("fullMarks", full);
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.add(key, points);
		o.add("scoreRangeList", ranges(sc, full));
		return o;
	}

	/** {subjectId, subjectName, key: list}. */
	private JsonObject bySubject(String sub, String key, JsonArray list) {
		JsonObject o = new JsonObject();
		o.addProperty("subjectId", sub);
		o.addProperty("subjectName", subjectName(sub));
		o.add(key, list);
		return o;
	}

	/** A student's score in a subject: {subjectId, subjectName, score ("缺考" when not sat), fullMarks, pass}. */
	private JsonObject subjectScore(JsonObject ex, String sub, Double v) {
		double full = fullMarks(ex, sub);
		JsonObject x = new JsonObject();
		x.addProperty("subjectId", sub);
		x.addProperty("subjectName", subjectName(sub));
		x.addProperty("score", v == null ? "缺考" : fmt(v));
		x.addProperty("fullMarks", full);
		x.addProperty("pass", v != null && v >= threshold(full, "passPercent"));
		return x;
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
			if (StandInServer.num(h, "startTime") > StandInServer.num(ex, "startTime")) continue;
			if (subjectId == null ? subjects(h, classId).isEmpty() : !subjects(h, classId).contains(subjectId)) continue;
			l.add(h);
		}
		l.sort(Comparator.comparingLong(h -> StandInServer.num(h, "startTime")));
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

	/** What a request asks about, checked: the caller, and the class, exam, subject or student named; or why not. */
	private static final class Pick {
		String error, classId, subjectId;
		JsonObject me, exam, student;
	}

	/** token, classId, examId → the caller, the class and the exam (with scores of the class), or the first error. */
	private Pick classExam(Req r) {
		Pick p = new Pick();
		p.me = s.caller(r.arg("token"), null);
		p.classId = r.arg("classId");
		p.exam = r.arg("examId") == null ? null : exam(r.arg("examId"));
		if (p.me == null) p.error = BAD_TOKEN;
		else if (p.classId == null) p.error = "缺少班级信息";
		else if (s.find("classes", "id", p.classId) == null) p.error = "班级不存在";
		else if (r.arg("examId") == null) p.error = "缺少考试信息";
		else if (p.exam == null) p.error = "考试不存在";
		else if (subjects(p.exam, p.classId).isEmpty()) p.error = "该班级没有参加本次考试";
		return p;
	}

	/** classExam, for the class teacher of the class only (refusal: the error for anyone else). */
	private Pick headExam(Req r, String refusal) {
		Pick p = classExam(r);
		if (p.error == null && !isClassTeacher(p.me, p.classId)) p.error = refusal;
		return p;
	}

	/** classExam and a subjectId (not "0") that the caller may see in the class. */
	private Pick classSubject(Req r) {
		Pick p = classExam(r);
		p.subjectId = r.arg("subjectId");
		if (p.error == null && (p.subjectId == null || ALL.equals(p.subjectId))) p.error = "请选择科目";
		if (p.error == null) p.error = subjectRights(p.me, p.classId, p.subjectId);
		return p;
	}

	/** token and a student's id → the caller and the student (and its class) that the caller may see, or the first error. */
	private Pick student(Req r, String studentId) {
		Pick p = new Pick();
		p.me = s.caller(r.arg("token"), null);
		p.student = s.find("students", "userId", studentId);
		if (p.me == null) p.error = BAD_TOKEN;
		else if (p.student == null) p.error = "学生不存在";
		else if (!s.mayAccess(p.me, p.student)) p.error = "无权查看该学生的成绩";
		else p.classId = StandInServer.str(p.student, "classId");
		return p;
	}

	/** token, userId (the student), examId → the caller, the student and the exam, or the first error. */
	private Pick studentExam(Req r) {
		Pick p = student(r, r.arg("userId"));
		if (p.error != null) return p;
		p.exam = r.arg("examId") == null ? null : exam(r.arg("examId"));
		if (r.arg("examId") == null) p.error = "缺少考试信息";
		else if (p.exam == null) p.error = "考试不存在";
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

	/** ScoreBean / GradeAnalyzeParent fields of an exam: {examId, examName, examType, examTypeName, startTime, endTime}. */
	private static JsonObject examInfo(JsonObject ex) {
		JsonObject o = new JsonObject();
		o.addProperty("examId", StandInServer.str(ex, "id"));
		o.addProperty("examName", StandInServer.str(ex, "name"));
		o.addProperty("examType", StandInServer.str(ex, "examType"));
		o.addProperty("examTypeName", StandInServer.str(ex, "examTypeName"));
		o.addProperty("startTime", String.valueOf(StandInServer.num(ex, "startTime")));
		o.addProperty("endTime", String.valueOf(StandInServer.num(ex, "endTime")));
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
}
