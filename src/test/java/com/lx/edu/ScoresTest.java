/*
 * Robolectric tests of score analysis against the test server's data. For teachers they cover the
 * exam list per class and subject, one exam's results with sorting and search, and the statistics
 * charts with recounts at new thresholds; for parents they cover each child's exams, subjects and
 * trend charts. Each screen is reached by clicking through from MainActivity. The started intent
 * is taken with nextStarted and the next activity is built from it, then waitFor polls until the
 * asynchronously loaded rows or chart pages exist. List contents are read through column, which
 * forces a tall layout so every row has a view, and charts are read from the achartengine dataset
 * and renderer of the pager page whose tag matches the header title.
 */
package com.lx.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.discover.score.analysis.HeadmasterAnalysisActivity;
import com.lx.edu.discover.score.analysis.InstructorAnalysisActivity;
import com.lx.edu.discover.score.analysis.ScoreListTeacherActivity;
import com.lx.edu.discover.score.analysis.SingleAnalysisActivity;
import com.lx.edu.discover.score.analysis.SingleScoreAnalysisActivity;

/** Score analysis: the teacher's exam lists, one exam's results, the class and subject charts, a parent's child. */
public class ScoresTest extends AppTestCase {

	/** Ends the test's chat session, so that its polling can't meet the next test's fresh server and sign that login out. */

	private static String text(View root, int id) {
		// Text of the TextView with this id under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Same lookup, starting from the activity's decor view.
		return text(activity.getWindow().getDecorView(), id);
	}



	/**
	 * Spinner choices as strings, read from the adapter rather than from views, so options that
	 * are not on screen count too.
	 */
	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			items.add(spinner.getAdapter().getItem(i).toString());
		}
		return items;
	}

	/** What a list shows in one text view of each row, laid out tall enough to hold its rows. */
	private static List<String> column(ListView list, int id) {
		// Robolectric does not lay out views by itself. Measuring and laying the list out 480 wide
		// and 8000 tall gives every row a child view.
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Child views are numbered from the first visible row, so adapter position i maps to
			// child i minus getFirstVisiblePosition.
			shown.add(text(list.getChildAt(i - list.getFirstVisiblePosition()), id));
		}
		return shown;
	}

	/**
	 * ListView with this id in the activity, or null if it has none.
	 */
	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	// ---------------------------------------------------------------- teacher

	/** 发现 → 成绩分析 as this teacher, once the first class's first subject lists its exams. */
	private static ScoreListTeacherActivity examList(String teacher) throws Exception {
		// Opens the discover tab as this teacher, taps score analysis and builds
		// ScoreListTeacherActivity from the started intent. It returns only once the exam list has
		// rows.
		MainActivity main = openMain(teacher);
		tab(main, R.string.tab_discover).findViewById(R.id.grade_analyze).performClick();
		ScoreListTeacherActivity exams = Robolectric.buildActivity(ScoreListTeacherActivity.class, nextStarted(main)).setup()
				.get();
		waitFor(() -> rowCount(exams, R.id.list_gradelist) > 0);
		return exams;
	}

	/**
	 * Returns 0 while the list or its adapter does not exist yet, so waitFor can poll before the
	 * screen has built them.
	 */
	private static int rowCount(Activity activity, int id) {
		ListView list = list(activity, id);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The exam list's first exam (the latest, 五月月考) of the first class and subject, with its results shown. */
	private static SingleScoreAnalysisActivity latestExam(String teacher) throws Exception {
		// Opens the first exam row and waits until the highest-score view is filled, which happens
		// only after the results load.
		ScoreListTeacherActivity exams = examList(teacher);
		clickRow(list(exams, R.id.list_gradelist), 0);
		SingleScoreAnalysisActivity exam = Robolectric.buildActivity(SingleScoreAnalysisActivity.class, nextStarted(exams))
				.setup().get();
		waitFor(() -> !text(exam, R.id.first_one).isEmpty());
		return exam;
	}

	@Test
	public void teacherListsTheExamsOfEachClassAndSubjectTaught() throws Exception {
		// 赵小刚 (三年级(2)班) missed 语文 in 五月月考
		server.data().getAsJsonArray("exams").get(2).getAsJsonObject().getAsJsonObject("scores").getAsJsonObject("c2")
				.getAsJsonObject("sub1").remove("st4");
		// One score for class c2, subject sub1 is removed from the server's third exam beforehand.
		// That class's newest row must then count 4 of 5 students.
		ScoreListTeacherActivity exams = examList("t1");
		assertEquals(exams.getString(R.string.grade_list), text(exams, R.id.tv_title));
		Spinner classes = (Spinner) exams.findViewById(R.id.item_spinner_class);
		Spinner subjects = (Spinner) exams.findViewById(R.id.item_spinner_subject);
		// The class spinner lists each class t1 teaches.
		assertEquals(Arrays.asList("三年级(1)班", "三年级(2)班"), items(classes));
		// class teacher of 三年级(1)班: the whole class first
		assertEquals(Arrays.asList("全科", "语文"), items(subjects));
		ListView list = list(exams, R.id.list_gradelist);
		assertEquals(Arrays.asList("五月月考", "四月月考", "三月月考"), column(list, R.id.exam_sub));
		// exam_person shows students with a score over the class size: 5/5 while nobody is
		// missing.
		assertEquals(Arrays.asList("5/5", "5/5", "5/5"), column(list, R.id.exam_person));

		// 三年级(2)班: 语文 only
		choose(classes, 1);
		// Picking the second class reloads both the subject choices and the exams; the wait covers
		// both loads.
		waitFor(() -> items(subjects).equals(Arrays.asList("语文")) && rowCount(exams, R.id.list_gradelist) == 3);
		assertEquals(Arrays.asList("4/5", "5/5", "5/5"), column(list(exams, R.id.list_gradelist), R.id.exam_person));

		// a subject teacher: the subjects taught, no whole class
		ScoreListTeacherActivity t2 = examList("t2");
		// t2's subjects follow the class picked: 数学 in the first class, 英语 in the second.
		assertEquals(Arrays.asList("数学"), items((Spinner) t2.findViewById(R.id.item_spinner_subject)));
		choose((Spinner) t2.findViewById(R.id.item_spinner_class), 1);
		waitFor(() -> items((Spinner) t2.findViewById(R.id.item_spinner_subject)).equals(Arrays.asList("英语")));
	}

	@Test
	public void subjectTeacherSeesTheSubjectsResultsSearchesAndReverses() throws Exception {
		final SingleScoreAnalysisActivity exam = latestExam("t2");
		assertEquals("三年级(1)班(数学)", text(exam, R.id.tv_title));
		// 数学 in 五月月考: 98 91 76 72 65
		assertEquals("98", text(exam, R.id.first_one));
		assertEquals("80.4", text(exam, R.id.second_one));
		assertEquals("40%", text(exam, R.id.third_one));
		assertEquals("100%", text(exam, R.id.fourth_one));
		ListView students = list(exam, R.id.ll_teacher);
		// Rows are sorted by score, highest first, with ranks 1 to 5.
		assertEquals(Arrays.asList("张小明", "刘小红", "陈小军", "杨小丽", "黄小龙"), column(students, R.id.tv_name));
		assertEquals(Arrays.asList("98", "91", "76", "72", "65"), column(students, R.id.grade));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), column(students, R.id.rank));

		// The rank header reverses the order, lowest score first.
		click(exam, R.id.ll_rank);
		assertEquals(Arrays.asList("黄小龙", "杨小丽", "陈小军", "刘小红", "张小明"), column(list(exam, R.id.ll_teacher), R.id.tv_name));

		((EditText) exam.findViewById(R.id.et_single_exam_search)).setText("小红");
		// The search box filters by part of a name: one row with score 91. Clearing it brings all
		// five rows back.
		waitFor(() -> rowCount(exam, R.id.ll_teacher) == 1);
		assertEquals(Arrays.asList("91"), column(list(exam, R.id.ll_teacher), R.id.grade));
		((EditText) exam.findViewById(R.id.et_single_exam_search)).setText("");
		waitFor(() -> rowCount(exam, R.id.ll_teacher) == 5);
	}

	@Test
	public void classTeacherSeesEverySubjectOfTheClassSearchesAndReverses() throws Exception {
		final SingleScoreAnalysisActivity exam = latestExam("t1");
		assertEquals("三年级(1)班(全科)", text(exam, R.id.tv_title));
		// totals of 五月月考: 三年级(1)班 278.5 276 232 226 223, 三年级(2)班 283.5 265 236 229 200
		assertEquals("283.5", text(exam, R.id.first_one));
		assertEquals("278.5", text(exam, R.id.second_one));
		assertEquals("244.9", text(exam, R.id.third_one));
		assertEquals("247.1", text(exam, R.id.fourth_one));
		// The right-hand header has one column per subject. The fourth column stays empty with
		// three subjects.
		assertEquals(Arrays.asList("语文", "数学", "英语", ""), Arrays.asList(text(exam, R.id.right_item_textview0),
				text(exam, R.id.right_item_textview1), text(exam, R.id.right_item_textview2), text(exam, R.id.right_item_textview3)));
		// Names and ranks sit in the left list and subject scores in the right one; the two lists
		// must keep the same row order.
		ListView names = list(exam, R.id.left_container_listview);
		ListView scores = list(exam, R.id.right_container_listview);
		assertEquals(Arrays.asList("张小明", "刘小红", "陈小军", "杨小丽", "黄小龙"), column(names, R.id.tv_name));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), column(names, R.id.tv_rank));
		assertEquals(Arrays.asList("93.5", "90", "82", "69", "88"), column(scores, R.id.right_item_textview0));
		assertEquals(Arrays.asList("98", "91", "76", "72", "65"), column(scores, R.id.right_item_textview1));

		// Reversing the rank order must move both lists together. The right list's first row
		// becomes the last student's 语文 score, 88.
		click(exam, R.id.ll_class_teacher_rank);
		assertEquals(Arrays.asList("黄小龙", "杨小丽", "陈小军", "刘小红", "张小明"),
				column(list(exam, R.id.left_container_listview), R.id.tv_name));
		assertEquals("88", column(list(exam, R.id.right_container_listview), R.id.right_item_textview0).get(0));

		((EditText) exam.findViewById(R.id.et_single_exam_search)).setText("小丽");
		// Searching filters both lists to the same single student, whose 英语 score is 85.
		waitFor(() -> rowCount(exam, R.id.left_container_listview) == 1);
		assertEquals(Arrays.asList("杨小丽"), column(list(exam, R.id.left_container_listview), R.id.tv_name));
		assertEquals(Arrays.asList("85"), column(list(exam, R.id.right_container_listview), R.id.right_item_textview2));
	}

	@Test
	public void aSubjectPickedWhileTheLastOnesExamsAreLoadingListsOnlyItsOwn() throws Exception {
		// Guards against a late response for an earlier subject pick overwriting the list for the
		// current pick.
		final ScoreListTeacherActivity exams = examList("t1");
		Spinner subjects = (Spinner) exams.findViewById(R.id.item_spinner_subject);
		// 语文, then back to 全科 before 语文's exams come back
		exams.onItemSelected(subjects, null, 1, 1);
		exams.onItemSelected(subjects, null, 0, 0);
		waitFor(() -> rowCount(exams, R.id.list_gradelist) > 0);
		// Lets the slower response arrive too. The list must still hold exactly the three 全科 exams
		// afterwards.
		settle();
		assertEquals(Arrays.asList("五月月考", "四月月考", "三月月考"), column(list(exams, R.id.list_gradelist), R.id.exam_sub));
	}

	/** Lets the requests already sent come back. */
	private static void settle() throws Exception {
		// Runs for 500 ms, idling the main looper in 20 ms steps and sleeping between them, so
		// callbacks posted by background responses get handled.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	// ---------------------------------------------------------------- charts

	/** The chart on screen: the pager's page whose title the header shows. */
	private static XYChart shown(Activity activity, int pager) {
		// The header title doubles as the lookup key: each chart page carries its title as its
		// view tag.
		String title = text(activity, R.id.analysis_nav_center);
		ViewPager pages = (ViewPager) activity.findViewById(pager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (title.equals(pages.getChildAt(i).getTag())) {
				return (XYChart) ((GraphicalView) pages.getChildAt(i)).getChart();
			}
		}
		// No page tagged with the shown title means the header and the pages disagree.
		throw new AssertionError("no page " + title);
	}

	/** The values that a chart draws, one list per line (or one for the bars). */
	private static List<List<Double>> values(XYChart chart) {
		List<List<Double>> lines = new ArrayList<List<Double>>();
		// One list of Y values per series in the chart's dataset, in series order.
		for (int i = 0; i < chart.getDataset().getSeriesCount(); i++) {
			XYSeries series = chart.getDataset().getSeriesAt(i);
			List<Double> ys = new ArrayList<Double>();
			for (int k = 0; k < series.getItemCount(); k++) {
				ys.add(series.getY(k));
			}
			lines.add(ys);
		}
		return lines;
	}

	private static List<String> xLabels(XYChart chart) {
		// X labels in the order the renderer's label map returns its values.
		return new ArrayList<String>(chart.getRenderer().getXTextLabels().values());
	}

	/**
	 * Shorthand for one expected series of Y values.
	 */
	private static List<Double> line(Double... ys) {
		return Arrays.asList(ys);
	}

	/** 统计 on an exam's results, once the analysis screen has its charts. */
	private static <T extends Activity> T statistics(SingleScoreAnalysisActivity exam, Class<T> type) throws Exception {
		// 统计 sits on tv_right. The started intent must target the expected analysis screen, which
		// is then built and awaited until its pager has chart pages.
		click(exam, R.id.tv_right);
		Intent intent = nextStarted(exam);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		final T analysis = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> ((ViewPager) analysis.findViewById(R.id.analysis_instructor_pic)).getChildCount() > 0);
		return analysis;
	}

	/**
	 * Both teacher analysis screens use the same pager id.
	 */
	private static XYChart shown(Activity analysis) {
		return shown(analysis, R.id.analysis_instructor_pic);
	}

	private static void next(Activity analysis) {
		// The right arrow steps the pager to the next chart.
		click(analysis, R.id.analysis_nav_right);
	}

	private static void reset(final Activity analysis, int box, String threshold) throws Exception {
		// Captures the current title and chart object, enters the threshold and presses reset. The
		// recount is done when the title is the same but a new chart object is shown.
		final String before = text(analysis, R.id.analysis_nav_center);
		final XYChart old = shown(analysis);
		((EditText) analysis.findViewById(box)).setText(threshold);
		click(analysis, R.id.analysis_reset_button);
		waitFor(() -> before.equals(text(analysis, R.id.analysis_nav_center)) && shown(analysis) != old);
	}

	@Test
	public void classTeacherChartsEverySubjectFiltersOneAndRecountsWithANewThreshold() throws Exception {
		// First page: one line per subject (语文, 数学, 英语), with the three monthly exams oldest first
		// on X and a Y axis up to 100.
		HeadmasterAnalysisActivity analysis = statistics(latestExam("t1"), HeadmasterAnalysisActivity.class);
		// averages of 语文, 数学, 英语 over the three monthly exams
		assertEquals(analysis.getString(R.string.analysis_all_avg), text(analysis, R.id.analysis_nav_center));
		XYChart averages = shown(analysis);
		assertEquals(Arrays.asList(line(78.8, 81.0, 84.5), line(73.6, 75.0, 80.4), line(76.0, 78.8, 82.2)), values(averages));
		assertEquals(Arrays.asList("三月月考", "四月月考", "五月月考"), xLabels(averages));
		assertEquals(100, averages.getRenderer().getYAxisMax(), 0);

		next(analysis);
		assertEquals(analysis.getString(R.string.analysis_all_excellent), text(analysis, R.id.analysis_nav_center));
		// The excellent-rate page starts at a threshold of 85 and labels its Y axis in percent.
		assertEquals("85", text(analysis, R.id.analysis_seekbar_edit_execllect));
		assertEquals(line(40.0, 60.0, 60.0), values(shown(analysis)).get(0));
		assertTrue(shown(analysis).getRenderer().getYTextLabels().containsValue("100%"));
		next(analysis);
		assertEquals(analysis.getString(R.string.analysis_all_pass), text(analysis, R.id.analysis_nav_center));
		assertEquals(Arrays.asList(line(80.0, 100.0, 100.0), line(80.0, 80.0, 100.0), line(100.0, 100.0, 100.0)), values(shown(analysis)));
		next(analysis);
		// totals of 三年级(1)班 in 五月月考 by range of the 300 marks
		XYChart ranges = shown(analysis);
		assertEquals(analysis.getString(R.string.analysis_all_count), text(analysis, R.id.analysis_nav_center));
		assertEquals(Arrays.asList(line(0.0, 0.0, 3.0, 0.0, 2.0)), values(ranges));
		assertEquals(Arrays.asList("0~180", "180~210", "210~240", "240~270", "270~300"), xLabels(ranges));

		// one subject: 数学
		next(analysis);
		next(analysis);
		analysis.findViewById(R.id.analysis_spinner_text).performClick();
		// The subject picker opens as a PopupWindow; the application shadow returns the latest one
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView subjects = (ListView) popup.getContentView().findViewById(R.id.analysis_spinner_list);
		assertEquals(Arrays.asList("全部科目", "语文", "数学", "英语"), column(subjects, R.id.spinner_textview));
		// Row 2 is 数学, after 全部科目 and 语文. The chart then shows 数学 alone.
		clickRow(subjects, 2);
		assertEquals("数学", text(analysis, R.id.analysis_spinner_text));
		assertEquals(Arrays.asList(line(40.0, 40.0, 40.0)), values(shown(analysis)));

		// excellent from 90 marks up: recounted by the server
		reset(analysis, R.id.analysis_seekbar_edit_execllect, "90");
		assertEquals(Arrays.asList(line(20.0, 20.0, 40.0)), values(shown(analysis)));
	}

	@Test
	public void subjectTeacherChartsTheSubjectAndRecountsWithNewThresholds() throws Exception {
		// InstructorAnalysisActivity shows only t2's subject: averages, then excellent and pass
		// rates together, then score bins.
		InstructorAnalysisActivity analysis = statistics(latestExam("t2"), InstructorAnalysisActivity.class);
		assertEquals("数学平均分走势", text(analysis, R.id.analysis_nav_center));
		assertEquals(Arrays.asList(line(73.6, 75.0, 80.4)), values(shown(analysis)));
		assertEquals(Arrays.asList("三月月考", "四月月考", "五月月考"), xLabels(shown(analysis)));

		next(analysis);
		assertEquals("数学优秀率和及格率", text(analysis, R.id.analysis_nav_center));
		assertEquals(Arrays.asList(line(40.0, 40.0, 40.0), line(80.0, 80.0, 100.0)), values(shown(analysis)));
		assertEquals("60", text(analysis, R.id.analysis_seekbar_edit_pass));

		((EditText) analysis.findViewById(R.id.analysis_seekbar_edit_pass)).setText("70");
		// The pass box already holds 70 when reset is pressed, so both thresholds are recounted.
		// The newest exam gives 90+ as 2 of 5 = 40% and 70+ as 4 of 5 = 80%.
		reset(analysis, R.id.analysis_seekbar_edit_execllect, "90");
		assertEquals(Arrays.asList(line(20.0, 20.0, 40.0), line(60.0, 60.0, 80.0)), values(shown(analysis)));
		assertEquals(analysis.getString(R.string.analysis_title_ratio), text(analysis, R.id.analysis_x_title));

		next(analysis);
		assertEquals("数学本次分数段人数", text(analysis, R.id.analysis_nav_center));
		// 数学 scores in 10-mark bins: 65 falls in 60~70, 76 and 72 in 70~80, and 98 and 91 in
		// 90~100.
		assertEquals(Arrays.asList(line(0.0, 1.0, 2.0, 0.0, 2.0)), values(shown(analysis)));
		assertEquals(Arrays.asList("0~60", "60~70", "70~80", "80~90", "90~100"), xLabels(shown(analysis)));
	}

	@Test
	public void classTeacherPickingASubjectAfterARecountRedrawsBothRateChartsAndADragFillsAnEmptyBox() throws Exception {
		// Recounts at 90 first, then picks 数学. The chart must keep the recounted 20,20,40 and not
		// fall back to the default threshold's 40,40,40.
		HeadmasterAnalysisActivity analysis = statistics(latestExam("t1"), HeadmasterAnalysisActivity.class);
		next(analysis);
		reset(analysis, R.id.analysis_seekbar_edit_execllect, "90");
		analysis.findViewById(R.id.analysis_spinner_text).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickRow((ListView) popup.getContentView().findViewById(R.id.analysis_spinner_list), 2);
		assertEquals(Arrays.asList(line(20.0, 20.0, 40.0)), values(shown(analysis)));
		// 及格率: 数学 alone as well
		next(analysis);
		// The pass-rate page also shows 数学 alone after the pick.
		assertEquals(Arrays.asList(line(80.0, 80.0, 100.0)), values(shown(analysis)));

		// the pass box emptied, then the seek bar dragged to 70
		((EditText) analysis.findViewById(R.id.analysis_seekbar_edit_pass)).setText("");
		SeekBar pass = (SeekBar) analysis.findViewById(R.id.analysis_seekbar_pass);
		pass.setProgress(70);
		// onProgressChanged is called directly with fromUser true. Dragging to 70 must refill the
		// emptied pass box with "70".
		analysis.onProgressChanged(pass, 70, true);
		assertEquals("70", text(analysis, R.id.analysis_seekbar_edit_pass));
	}

	// ---------------------------------------------------------------- parent

	/** p1 with both children paid for: 发现 → 成绩, once the first child's exams are listed. */
	private static GradeAnalyzeParentActivity parentExams() throws Exception {
		// Marks both students as paid. Once Rules reports SP_PAID_OPEN, the parent's score entry
		// is used from the discover tab, and the method returns when the first child's exams are
		// listed.
		paid("st1", "st3");
		MainActivity main = openMain("p1");
		waitFor(() -> Constant.SP_PAID_OPEN.equals(Rules.getRules(RuntimeEnvironment.getApplication())));
		tab(main, R.string.tab_discover).findViewById(R.id.grade_analyze_parent).performClick();
		Intent intent = nextStarted(main);
		assertEquals(GradeAnalyzeParentActivity.class.getName(), intent.getComponent().getClassName());
		GradeAnalyzeParentActivity exams = Robolectric.buildActivity(GradeAnalyzeParentActivity.class, intent).setup().get();
		waitFor(() -> rowCount(exams, R.id.grade_analyze_parent_list) > 0);
		return exams;
	}

	@Test
	public void parentSeesEachChildsExamsSubjectsAndTrendsWithTheRankAxisUpsideDown() throws Exception {
		final GradeAnalyzeParentActivity exams = parentExams();
		Spinner children = (Spinner) exams.findViewById(R.id.grade_analyze_parent_spinner);
		assertEquals(Arrays.asList("张小华", "张小明"), items(children));
		ListView list = list(exams, R.id.grade_analyze_parent_list);
		assertEquals(Arrays.asList("五月月考", "四月月考", "三月月考"), column(list, R.id.tv_grade_analyzeParentName));
		// Each row shows one exam's total for the picked child, newest first.
		assertEquals(Arrays.asList("265", "251", "246"), column(list, R.id.tv_grade_analyzeParentScore));

		choose(children, 1);
		// Switching child reloads the list asynchronously. The wait ends when the second child's
		// newest total, 278.5, is listed.
		waitFor(() -> column(list(exams, R.id.grade_analyze_parent_list), R.id.tv_grade_analyzeParentScore).contains("278.5"));
		assertEquals(Arrays.asList("278.5", "266", "262"), column(list(exams, R.id.grade_analyze_parent_list),
				R.id.tv_grade_analyzeParentScore));

		// 五月月考 of 张小明
		clickRow(list(exams, R.id.grade_analyze_parent_list), 0);
		// Tapping an exam opens that exam's per-subject scores for the chosen child.
		final ChildrenGradeSubjectActivity subjects = Robolectric.buildActivity(ChildrenGradeSubjectActivity.class,
				nextStarted(exams)).setup().get();
		waitFor(() -> rowCount(subjects, R.id.children_subject_list) > 0);
		assertEquals("张小明", text(subjects, R.id.tv_title));
		ListView rows = list(subjects, R.id.children_subject_list);
		assertEquals(Arrays.asList("语文", "数学", "英语"), column(rows, R.id.tv_children_subject_name));
		assertEquals(Arrays.asList("93.5", "98", "87"), column(rows, R.id.tv_children_subject_score));

		// 分析: the totals, with the grade's rank
		click(subjects, R.id.tv_right);
		// 分析 on the subject screen opens the totals analysis for that exam.
		final SingleAnalysisActivity all = Robolectric.buildActivity(SingleAnalysisActivity.class, nextStarted(subjects)).setup()
				.get();
		waitFor(() -> ((ViewPager) all.findViewById(R.id.analysis_pic)).getChildCount() > 0);
		assertEquals("张小明", text(all, R.id.space_nav_top_center));
		assertTrue(text(all, R.id.analysis_count_score).startsWith("满分:300"));
		assertEquals("278.5分", text(all, R.id.analysis_score));
		// Class rank 1 with the class's top total. Grade rank 2 because the other class's 283.5 is
		// higher.
		assertEquals("班级排名:1", text(all, R.id.analysis_class_ranking));
		assertEquals("年级排名:2", text(all, R.id.analysis_grade_ranking));
		assertEquals("278.5", text(all, R.id.analysis_class_height_score));
		assertEquals("247.1", text(all, R.id.analysis_class_avg_score));
		assertEquals("283.5", text(all, R.id.analysis_grade_height_score));
		assertEquals("244.9", text(all, R.id.analysis_grade_avg_score));
		assertEquals("月考总分走势", text(all, R.id.analysis_nav_center));
		XYChart scores = shown(all, R.id.analysis_pic);
		// The trend runs oldest first, the reverse of the list's order.
		assertEquals(Arrays.asList(line(262.0, 266.0, 278.5)), values(scores));
		assertEquals(Arrays.asList("三月月考", "四月月考", "五月月考"), xLabels(scores));
		click(all, R.id.analysis_nav_right);
		XYChart classRank = shown(all, R.id.analysis_pic);
		assertEquals("月考班级排名走势", text(all, R.id.analysis_nav_center));
		assertEquals(Arrays.asList(line(2.0, 2.0, 1.0)), values(classRank));
		// rank 1 at the top: the axis runs from the class's 5 down to 0
		assertEquals(5, classRank.getRenderer().getYAxisMin(), 0);
		assertEquals(0, classRank.getRenderer().getYAxisMax(), 0);
		click(all, R.id.analysis_nav_right);
		XYChart gradeRank = shown(all, R.id.analysis_pic);
		assertEquals("月考年级排名走势", text(all, R.id.analysis_nav_center));
		assertEquals(Arrays.asList(line(3.0, 3.0, 2.0)), values(gradeRank));
		// The grade rank axis starts at 10, the students of both classes.
		assertEquals(10, gradeRank.getRenderer().getYAxisMin(), 0);

		// one subject: 语文, two charts
		clickRow(rows, 0);
		// Tapping a subject row opens the same analysis screen for that subject only.
		final SingleAnalysisActivity one = Robolectric.buildActivity(SingleAnalysisActivity.class, nextStarted(subjects)).setup()
				.get();
		waitFor(() -> ((ViewPager) one.findViewById(R.id.analysis_pic)).getChildCount() > 0);
		assertEquals("张小明(语文)", text(one, R.id.space_nav_top_center));
		assertEquals("93.5分", text(one, R.id.analysis_score));
		assertEquals(Arrays.asList(line(88.0, 90.0, 93.5)), values(shown(one, R.id.analysis_pic)));
		click(one, R.id.analysis_nav_right);
		assertEquals(Arrays.asList(line(2.0, 1.0, 1.0)), values(shown(one, R.id.analysis_pic)));
		click(one, R.id.analysis_nav_right);
		// A subject's third chart is titled 历次考试成绩走势.
		assertEquals("历次考试成绩走势", text(one, R.id.analysis_nav_center));
	}

	@Test
	public void parentPullingUpAtTheEndThenPickingTheOtherChildListsItsExams() throws Exception {
		final GradeAnalyzeParentActivity exams = parentExams();
		// A pull-up at the end of the first child's list comes just before the child switch. The
		// list must then hold exactly the other child's three totals, with no leftover or appended
		// rows.
		exams.onFooterRefresh((PullToRefreshView) exams.findViewById(R.id.grade_analyze_parent_refreshview));
		choose((Spinner) exams.findViewById(R.id.grade_analyze_parent_spinner), 1);
		waitFor(() -> column(list(exams, R.id.grade_analyze_parent_list), R.id.tv_grade_analyzeParentScore)
				.equals(Arrays.asList("278.5", "266", "262")));
	}

	@Test
	public void parentTappingAnalyseAfterTheSubjectsFailedToLoadStaysOnTheScreen() throws Exception {
		GradeAnalyzeParentActivity exams = parentExams();
		clickRow(list(exams, R.id.grade_analyze_parent_list), 0);
		Intent intent = nextStarted(exams);
		// the server has forgotten the login: the subjects are refused
		server.reset();
		// The subject screen is built only after server.reset, so its request is refused.
		ChildrenGradeSubjectActivity subjects = Robolectric.buildActivity(ChildrenGradeSubjectActivity.class, intent).setup()
				.get();
		// Waits until the loading dialog is gone, which marks the refused request as finished.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(subjects, R.id.tv_right);
		// With no subjects loaded, 分析 must start nothing.
		assertNull(nextStarted(subjects));
	}
}
