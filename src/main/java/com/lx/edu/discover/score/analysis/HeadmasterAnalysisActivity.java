/*
 * Shows a class's score history as four swipeable charts: average score, excellent rate, pass
 * rate, and a bar chart of students per score range. onCreate reads the exam, class and token,
 * looks up the views, then getDataFromHeader posts one request; its success callback stores the
 * response in dataObject, builds the four GraphicalViews into mGraphicalView, fills the subject
 * legend and dropdown data (dataMap), and attaches the ViewPager adapter. The reset button posts
 * the threshold from the excellent or pass field to a second endpoint and replaces only that rate
 * chart with newResetList data. Picking a subject in the dropdown calls setDisplay, which rebuilds
 * the line charts from dataObject, or from newResetList for the last reset chart, filtered by
 * mNewSubjectId. The seek bars and threshold fields mirror each other through TextWatchers and
 * onProgressChanged, and currentItem, the page shown, decides which seek bar is visible and which
 * threshold a reset sends.
 */
package com.lx.edu.discover.score.analysis;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.bean.AchartengineDotsData;
import com.lx.edu.bean.AchartengineLineData;
import com.lx.edu.bean.AchartengineModel;
import com.lx.edu.bean.ParamasSubjectClassHistoryAnalysis;
import com.lx.edu.bean.ScoreHeadmasterHistoryAnalysisData;
import com.lx.edu.bean.ScoreHeadmasterHistoryAnalysisModel;
import com.lx.edu.bean.ScoreHeadmasterResetAnalysisModel;
import com.lx.edu.bean.ScoreHeadmasterResetDots;
import com.lx.edu.bean.ScoreHeadmasterResetItem;
import com.lx.edu.bean.ScoreHeadmasterSubjScoreItem;
import com.lx.edu.bean.ScoreInstructorRange;
import com.lx.edu.bean.ScoreInstructorSubjScoreItem;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.AchartengineView;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

/**
 * 成绩-班主任界面--【成绩分析】
 */
public class HeadmasterAnalysisActivity extends Activity implements
		OnClickListener, OnSeekBarChangeListener {
	/**
	 * Self reference used as the Context for toasts, resources and code-built views, including
	 * inside the anonymous callbacks.
	 */
	private HeadmasterAnalysisActivity mContext;
	private TextView navCenter;

	/**
	 * Title above the pager; it always shows the tag string of the chart on the current page.
	 */
	private TextView analysisNavCenter;
	/**
	 * Pages through mGraphicalView in the order average, excellent, pass, rank.
	 */
	private ViewPager analysisPicLayout;
	private EditText analysis_seekbar_edit_execllect; // 优良率输入框
	private EditText analysis_seekbar_edit_pass; // 及格率输入框
	private GraphicalView vAvgView = null;
	private GraphicalView vExcellentView = null; // 优良率
	private GraphicalView vPassView = null; // 及格率率
	private GraphicalView vGradeRankView = null; // 成绩排名
	/**
	 * Index of the page shown. getScrollView advances it and onPageSelected sets it on swipes;
	 * getDatasResetFromNet reads it, where 1 means the excellent chart and any other value the
	 * pass chart.
	 */
	private int currentItem = 0;
	/**
	 * 图表类型 0:平均分 1:优良率 2: 及格率 3: 成绩排名
	 */
	private final int AVG = 0, EXCELLENT = 1, PASS = 2, SCROE = 3, REM = 3;
	/**
	 * Exam, type and class come from the intent extras and the token from preferences; these four
	 * go into both request bodies.
	 */
	private String mSubjectName, mExamId, mExamType, mSubjectId, mClassId,
			token;
	private LinearLayout analysis_instructor_Linear; // 图形动态显示类型
	/**
	 * Pager pages, created in the first success callback, so the adapter, getScrollView,
	 * setDisplay and the reset callback all need that callback to have run. It is always rebuilt
	 * in the order average, excellent, pass, rank so positions match the cases in
	 * MyHeadmasterPageChangeListener.
	 */
	protected ArrayList<GraphicalView> mGraphicalView;// 图形列表
	private LinearLayout analysis_seekbar_linear; // //优良率滑动栏控制以及及格率滑动控制Linear
	private LinearLayout analysis_seekbar_linear_execllect; // //优良率滑动栏控制Linear
	private LinearLayout analysis_seekbar_linear_pass; // 及格率滑动控制Linear
	private SeekBar analysis_seekbar_execllent; // 优良率滑动栏控制
	private SeekBar analysis_seekbar_pass; // 及格率滑动栏控制
	private TextView analysis_x_title; // 条形图X轴单位
	private TextView analysis_y_title; // 条形图Y轴单位
	private Gson mGson;
	protected SimpleAdapter simpleAdapter; // 展示科目列表适配器
	private TextView analysis_spinner_text; // 科目选择
	/**
	 * Index 0 is the all-subjects entry with id "-1", followed by one entry per scoreHistory item
	 * in response order.
	 */
	private ArrayList<Map<String, String>> dataMap; // 科目列表数据 subjectName-科目名称 subjectId-科目ID
	/**
	 * showWindow fixes the list height at this many rows when dataMap has more entries.
	 */
	private final int ITEM_HEIGHT = 5; // 下拉列表显示最大个数
	/*********** 滑动栏控制项 ************/
	private int MIN_MARK = 0; // SeekBar最小值
	/**
	 * Bounds for typed thresholds; both text watchers clamp and check only while neither bound is
	 * -1.
	 */
	private int MAX_MARK = 100; // 默认滑动条最大值
	/**
	 * Whole history response, kept so setDisplay can filter it per subject; null until the first
	 * request succeeds.
	 */
	protected ScoreHeadmasterHistoryAnalysisData dataObject;
	protected MyHeadmasterAdapter mAdapter;
	/**
	 * Per-subject rate series from the last successful reset; while it is null, setDisplay builds
	 * both rate charts from dataObject.
	 */
	protected List<ScoreHeadmasterResetItem> newResetList;// 全局的原始集合
	/**
	 * Subject chosen in the dropdown; "-1" means every subject, both in setDisplay and in
	 * getDataSourseInfoReset.
	 */
	protected String mNewSubjectId = "-1"; //默认值
	/**
	 * Rate chart that newResetList belongs to, EXCELLENT or PASS.
	 */
	private int resetItem = PASS;

	/**
	 * Set when the excellent field becomes empty, so the programmatic progress change to 0 does
	 * not write "0" back into the field; drags by the user still write through.
	 */
	protected boolean isExecllect = false; 			//优良率值重置
	/**
	 * Same role as isExecllect for the pass field and pass seek bar.
	 */
	protected boolean isPass = false; 			//及格率值重置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initXml must run before getDataFromHeader, because the request callback writes into the
		// views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_instructor);
		mContext = this;
		token=PreferenceUtil.readString(mContext, "token");
		// The launching intent is expected to carry these extras; mBundle is used without a null
		// check.
		Bundle mBundle = getIntent().getExtras();
		mSubjectName = mBundle.getString("SubjectName");
		mExamId = mBundle.getString("ExamId");
		mExamType = mBundle.getString("ExamType");
		mSubjectId = mBundle.getString("SubjectId");
		mClassId = mBundle.getString("classId");

		mGson = new Gson();
		initXml();
		navCenter.setText(getResources().getString(R.string.grade_analyze));
		// Starts the asynchronous request; the charts, the dropdown and the pager adapter exist
		// only after its success callback.
		getDataFromHeader();

	}

	/**
	 * Looks up the views and wires the click, seek-bar and text listeners; it loads no data.
	 */
	@SuppressWarnings("deprecation")
	public void initXml() {
		RelativeLayout navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
		navRel.setBackgroundColor(getResources().getColor(R.color.title_color)); // 设置标题背景色
		TextView navLeft = (TextView) findViewById(R.id.space_nav_top_left);
		navCenter = (TextView) findViewById(R.id.space_nav_top_center);
		navCenter.setText(getResources().getString(R.string.grade_analyze));

		ImageButton analysisNavLeft = (ImageButton) findViewById(R.id.analysis_nav_left);
		analysisNavCenter = (TextView) findViewById(R.id.analysis_nav_center);
		ImageButton analysisNavRight = (ImageButton) findViewById(R.id.analysis_nav_right);
		analysisPicLayout = (ViewPager) findViewById(R.id.analysis_instructor_pic);
		analysis_instructor_Linear = (LinearLayout) findViewById(R.id.analysis_instructor_Linear);
		analysis_seekbar_linear = (LinearLayout) findViewById(R.id.analysis_seekbar_linear);
		analysis_seekbar_linear_execllect = (LinearLayout) findViewById(R.id.analysis_seekbar_linear_execllect);
		analysis_seekbar_linear_pass = (LinearLayout) findViewById(R.id.analysis_seekbar_linear_pass);

		analysis_seekbar_edit_pass = (EditText) findViewById(R.id.analysis_seekbar_edit_pass);
		analysis_seekbar_edit_execllect = (EditText) findViewById(R.id.analysis_seekbar_edit_execllect);
		analysis_x_title = (TextView) findViewById(R.id.analysis_x_title);
		analysis_y_title = (TextView) findViewById(R.id.analysis_y_title);
		analysis_seekbar_execllent = (SeekBar) findViewById(R.id.analysis_seekbar_execllent);
		analysis_seekbar_pass = (SeekBar) findViewById(R.id.analysis_seekbar_pass);
		/**重置按钮**/
		findViewById(R.id.analysis_reset_button).setOnClickListener(this);
		// Both seek bars share this activity's onProgressChanged, which tells them apart by view
		// id.
		analysis_seekbar_execllent.setOnSeekBarChangeListener(this); // 优良率滑动栏控制
		analysis_seekbar_pass.setOnSeekBarChangeListener(this); // 及格率滑动栏
		

		/** 优良率编辑 **/
		analysis_seekbar_edit_execllect.addTextChangedListener(new TextWatcher() {
					// When the edit starts at index 2 or later (a third character), the text is
					// parsed, clamped to MIN_MARK..MAX_MARK, written back and copied to the bar;
					// for example typing "150" gives "100" and progress 100. Shorter edits just
					// move the bar, and an empty field moves it to 0 with isExecllect set.
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if((start > 1) && (MIN_MARK != -1 && MAX_MARK != -1)){
							int num = Integer.parseInt(s.toString());
							if (num > MAX_MARK) {
								s = String.valueOf(MAX_MARK);
							} else if (num < MIN_MARK) {
								s = String.valueOf(MIN_MARK);
							}
							// setText inside the watcher runs the watchers again, with start 0, so
							// the second pass goes through the else branch and only sets the
							// progress.
							analysis_seekbar_edit_execllect.setText(s);
							analysis_seekbar_execllent.setProgress(Integer
									.parseInt(s.toString()));
						}else{
							//防止退格键值停留在0
							isExecllect=false;
							// Empty field: progress drops to 0, but the flag keeps
							// onProgressChanged, whose call here is not fromUser, from refilling
							// the field, so the user can delete the last digit.
							if(TextUtils.isEmpty(s)){
								isExecllect=true;
								s="0";
							}
							// A one or two digit value moves the bar straight away, for example
							// "85" sets progress 85.
							analysis_seekbar_execllent.setProgress(Integer
									.parseInt(s.toString()));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					// Runs after every change: parses the text, shows a toast and writes MAX_MARK
					// when the value is above it, then moves the cursor.
					@Override
					public void afterTextChanged(Editable s) {
						if (s == null || s.equals(""))
							return;
						else if (MIN_MARK != -1 && MAX_MARK != -1) {
							// markVal stays 0 when the text is not a number, which never exceeds
							// MAX_MARK, so no toast is shown for it.
							int markVal = 0;
							try {
								markVal = Integer.parseInt(s.toString());
							} catch (NumberFormatException e) {

							}
							if (markVal > MAX_MARK) {
								ViewUtil.shortToast(
										mContext,
										mContext.getResources().getString(
												R.string.analysis_alert_tips));
								analysis_seekbar_edit_execllect
										.setText(String.valueOf(MAX_MARK));
							}
							// Leading zeros are stripped only to compute the cursor index, for
							// example "085" becomes "85" and the cursor goes to 2; longer results
							// leave the cursor where it is.
							String newS = s.toString()
									.replaceAll("^(0+)", "");
							if (newS.length()<=3) {
								analysis_seekbar_edit_execllect.setSelection(newS.length());
							}
						}
					}
				});
		
		
		/** 及格率编辑 **/
		analysis_seekbar_edit_pass
				.addTextChangedListener(new TextWatcher() {
					// Same clamping and empty-field handling as the excellent watcher, applied to
					// the pass field, the pass seek bar and isPass.
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if((start > 1) && (MIN_MARK != -1 && MAX_MARK != -1)){
							int num = Integer.parseInt(s.toString());
							// Example: typing "120" as the third character gives "100" in the
							// field and progress 100.
							if (num > MAX_MARK) { // 屏蔽整型不超过最大值
								s = String.valueOf(MAX_MARK);
							} else if (num < MIN_MARK) { // 屏蔽整型小于最小值
								s = String.valueOf(MIN_MARK);
							}
							analysis_seekbar_edit_pass.setText(s);
							analysis_seekbar_pass.setProgress(Integer
									.parseInt(s.toString()));
						}else{
							//防止退格键值停留在0
							isPass=false;
							// Empty field: progress goes to 0 while isPass keeps onProgressChanged
							// from writing "0" back.
							if(TextUtils.isEmpty(s)){
								isPass=true;
								s="0";
							}
							analysis_seekbar_pass.setProgress(Integer.parseInt(s.toString()));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					// Same range toast, cap and cursor placement as the excellent watcher's
					// afterTextChanged.
					@Override
					public void afterTextChanged(Editable s) {
						if (s == null || s.equals(""))
							return;
						else if (MIN_MARK != -1 && MAX_MARK != -1) {
							int markVal = 0;
							try {
								markVal = Integer.parseInt(s.toString());
							} catch (NumberFormatException e) {

							}
							if (markVal > MAX_MARK) {
								ViewUtil.shortToast(
										mContext,
										mContext.getResources().getString(
												R.string.analysis_alert_tips));
								analysis_seekbar_edit_pass
										.setText(String.valueOf(MAX_MARK));
							}
							// The cursor index is the length without leading zeros, for example
							// "050" gives 2.
							String newS = s.toString()
									.replaceAll("^(0+)", "");
							if (newS.length()<=3) {
								analysis_seekbar_edit_pass.setSelection(newS.length());
							}
						}
					}
				});

		// Both arrows call getScrollView, so each of them moves one page forward.
		analysisNavLeft.setOnClickListener(this);
		analysisNavRight.setOnClickListener(this);
		navLeft.setOnClickListener(this);
		// Its click listener and visibility are set only in the history success callback.
		analysis_spinner_text = (TextView) findViewById(R.id.analysis_spinner_text);
	}

	/**
	 * 逻辑:采集数据源转折点X,Y传入图形中
	 */
	private void getDataFromHeader() {
		// The request body is a single form field "params" holding the Gson JSON of token, exam
		// id, exam type and class id.
		RequestParams params = new RequestParams();
		ParamasSubjectClassHistoryAnalysis paramsData = new ParamasSubjectClassHistoryAnalysis();
		paramsData.setToken(token);
		paramsData.setExamId(mExamId);
		paramsData.setExamType(mExamType);
		paramsData.setClassId(mClassId);
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis
				.getRouterAddr("/intf/app/u/score/history/analysis");
		// The callback either builds every chart or shows a toast; no partial state is kept on
		// failure.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On failure nothing is built, so mGraphicalView, dataObject and dataMap
						// stay null.
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.d(Rules.LOG, responseInfo.result);
						ScoreHeadmasterHistoryAnalysisModel mScoreHeadmasterHistoryAnalysisModel = mGson
								.fromJson(
										responseInfo.result,
										ScoreHeadmasterHistoryAnalysisModel.class);

						// The success flag comes from the response body; when it is false only the
						// server message is shown.
						if (mScoreHeadmasterHistoryAnalysisModel.getSuccess()) {
							//全局存在数据源
							dataObject=mScoreHeadmasterHistoryAnalysisModel.getObj();
							findViewById(R.id.analysis_nav_left).setVisibility(
									View.VISIBLE);
							findViewById(R.id.analysis_nav_right).setVisibility(
									View.VISIBLE);
							
							ScoreHeadmasterHistoryAnalysisData mAnalysis=mScoreHeadmasterHistoryAnalysisModel.getObj();
							mGraphicalView = new ArrayList<GraphicalView>();
							// True when there are fewer than two subjects, for example one subject
							// gives true; the same flag goes to all three line charts.
							boolean isBoolean = false;
							/* 图形构造体 */
							if (mScoreHeadmasterHistoryAnalysisModel.getObj()
									.getScoreHistory().size() < 2) {
								isBoolean = true;
							}
							vAvgView = AchartengineView
									.DisPlayView(
											mContext,
											getDatas(
													mScoreHeadmasterHistoryAnalysisModel
															.getObj(), AVG),
											isBoolean);
							vExcellentView = AchartengineView
									.DisPlayView(
											mContext,
											getDatas(
													mScoreHeadmasterHistoryAnalysisModel
															.getObj(),
													EXCELLENT), isBoolean);
							vPassView = AchartengineView
									.DisPlayView(
											mContext,
											getDatas(
													mScoreHeadmasterHistoryAnalysisModel
															.getObj(), PASS),
											isBoolean);

							/** ********************请参照AchartengineView包中的DisPlayViewBarChart方法设置条形图参数*************************** */
							vGradeRankView = AchartengineView.DisPlayViewBarChart(
									mContext,
									getBarDatas(mScoreHeadmasterHistoryAnalysisModel
											.getObj()));

							// Tags hold the page titles that onPageSelected and instantiateItem
							// copy into analysisNavCenter.
							vAvgView.setTag(getResources().getString(
									R.string.analysis_all_avg));
							vExcellentView.setTag(getResources().getString(
									R.string.analysis_all_excellent));
							vPassView.setTag(getResources().getString(
									R.string.analysis_all_pass));
							vGradeRankView.setTag(getResources().getString(
									R.string.analysis_all_count)); // 条形图

							// setBarPic must run before the SimpleAdapter is created, because it
							// builds the dataMap list the adapter shows.
							setBarPic(mScoreHeadmasterHistoryAnalysisModel
									.getObj());

							simpleAdapter = new SimpleAdapter(
									HeadmasterAnalysisActivity.this, dataMap,
									R.layout.item_grade_parent_spinner,
									new String[] { "subjectName" },
									new int[] { R.id.spinner_textview });
							// Index 0 always exists, because setBarPic adds the all-subjects entry
							// first.
							analysis_spinner_text.setText(dataMap.get(0).get(
									"subjectName")); // 默认显示第一项
							analysis_spinner_text
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											showWindow(v);
										}
									});
							analysis_spinner_text.setVisibility(View.VISIBLE);
							// The add order matches page positions 0 to 3 and the AVG, EXCELLENT,
							// PASS constants.
							mGraphicalView.add(vAvgView);
							mGraphicalView.add(vExcellentView);
							mGraphicalView.add(vPassView);
							mGraphicalView.add(vGradeRankView);
							
							// Server default thresholds go into the fields, whose watchers also
							// move the bars; the setProgress calls below set the bars directly as
							// well.
							analysis_seekbar_edit_execllect.setText(new StringBuilder().append(mAnalysis.getDefaultExcellentScore()).toString());
							analysis_seekbar_edit_pass.setText(new StringBuilder().append(mAnalysis.getDefaultPassScore()).toString());
							int excellentProgress=mAnalysis.getDefaultExcellentScore();
							int passProgress=mAnalysis.getDefaultPassScore();
							analysis_seekbar_execllent.setProgress(excellentProgress);
							analysis_seekbar_pass.setProgress(passProgress);
							
							// The adapter is attached last, once mGraphicalView is full.
							mAdapter = new MyHeadmasterAdapter();
							analysisPicLayout.setAdapter(mAdapter);
							analysisPicLayout
									.setOnPageChangeListener(new MyHeadmasterPageChangeListener());
							
						} else {
							ViewUtil.shortToast(mContext,
									mScoreHeadmasterHistoryAnalysisModel.getMsg());
						}
					}
				});
	}

	/**
	 * 请求成绩分析重置方法
	 */
	private void getDatasResetFromNet() {
		RequestParams params = new RequestParams();
		ParamasSubjectClassHistoryAnalysis paramsData = new ParamasSubjectClassHistoryAnalysis();
		paramsData.setToken(token);
		paramsData.setExamId(mExamId);
		paramsData.setExamType(mExamType);
		paramsData.setClassId(mClassId);
		
		//1是优良率，2是及格率
		if(currentItem == 1){
			// The threshold is sent as the raw text of the field.
			paramsData.setScoreThreshold(analysis_seekbar_edit_execllect.getText().toString());
			paramsData.setParamType("1");
		}else{
			paramsData.setScoreThreshold(analysis_seekbar_edit_pass.getText().toString());
			paramsData.setParamType("2");
		}
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis
				.getRouterAddr("/intf/app/u/score/class/params/history");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v(Rules.LOG, responseInfo.result);
						ScoreHeadmasterResetAnalysisModel mScoreHeadmasterResetAnalysisModel = mGson
								.fromJson(responseInfo.result,
										ScoreHeadmasterResetAnalysisModel.class);

						if (mScoreHeadmasterResetAnalysisModel.getSuccess()) {
							// The whole reset list is replaced, then filtered by the current
							// dropdown subject, where "-1" keeps all subjects.
							newResetList = mScoreHeadmasterResetAnalysisModel
									.getObj();
							//默认情况是全部科目
							List<ScoreHeadmasterResetItem> mResetData = getDataSourseInfoReset(mNewSubjectId);

							// Cleared so the four views can be added again in page order after one
							// of them is replaced.
							mGraphicalView.clear();
							// Records which rate chart now holds reset data, so setDisplay
							// rebuilds that chart from newResetList later.
							resetItem = currentItem == 1 ? EXCELLENT : PASS;
							if (currentItem == 1) {
								// Only the chart of the current page is rebuilt; the flag is true
								// when the filtered data has fewer than two subjects, for example
								// a single chosen subject.
								vExcellentView = AchartengineView.DisPlayView(
										mContext, getDatasReset(mResetData),
										mResetData.size() < 2);
							} else {
								vPassView = AchartengineView.DisPlayView(mContext,
										getDatasReset(mResetData), mResetData.size() < 2);
							}

							// Tags are applied to every view again, since the rebuilt one has
							// none.
							vAvgView.setTag(getResources().getString(
									R.string.analysis_all_avg));
							vExcellentView.setTag(getResources().getString(
									R.string.analysis_all_excellent));
							vPassView.setTag(getResources().getString(
									R.string.analysis_all_pass));
							vGradeRankView.setTag(getResources().getString(
									R.string.analysis_all_count)); // 条形图
							mGraphicalView.add(vAvgView);
							mGraphicalView.add(vExcellentView);
							mGraphicalView.add(vPassView);
							mGraphicalView.add(vGradeRankView);
							// MyHeadmasterAdapter turns this into POSITION_NONE for each page, so
							// the pager replaces its views with the new list.
							mAdapter.notifyDataSetChanged();
						} else {
							ViewUtil.shortToast(mContext,
									mScoreHeadmasterResetAnalysisModel.getMsg());
						}
					}
				});

	}

	/**
	 * 数据源设置
	 */

	private AchartengineModel getDatasReset(
			List<ScoreHeadmasterResetItem> list) {
		// Builds one line per reset item, coloured by its index, with one dot per exam; x is the
		// 1-based position within that subject's list and y the item's param value, so three exams
		// give x values 1, 2 and 3.
		AchartengineModel mAchartengineModel = new AchartengineModel();
		List<ScoreHeadmasterResetItem> mHistory = list;
		mAchartengineModel.setBackgroundColor(getResources().getColor(
				R.color.analysis_pic_bg));
		List<AchartengineLineData> lines = new ArrayList<AchartengineLineData>();
		for (int i = 0; i < mHistory.size(); i++) {
			AchartengineLineData mAchartengineLineData = new AchartengineLineData();
			mAchartengineLineData.setFillpoint(true);
			mAchartengineLineData.setLineColor(getLineColor(i));
			mAchartengineLineData.setxTitle(mHistory.get(i).getSubjectName());
			List<AchartengineDotsData> dots = new ArrayList<AchartengineDotsData>();
			List<ScoreHeadmasterResetDots> mDots = mHistory.get(i).getParam();
			for (int j = 0; j < mDots.size(); j++) {
				ScoreHeadmasterResetDots mDotsInfo = mDots.get(j);
				AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
				mAchartengineDotsData.setxTitle(mDotsInfo.getExamName());
				mAchartengineDotsData.setY(mDotsInfo.getParam());
				mAchartengineDotsData.setX(j + 1);
				dots.add(mAchartengineDotsData);
			}
			mAchartengineLineData.setDots(dots);
			mAchartengineLineData.setLineName(mHistory.get(i).getSubjectName());
			lines.add(mAchartengineLineData);
		}

		// Same flag getDatas sets for the excellent and pass charts, so reset charts are
		// configured like the rate charts.
		mAchartengineModel.setmBoolean(true);
		mAchartengineModel.setLines(lines);
		return mAchartengineModel;
	}

	/**
	 * 构建科目图例以及下拉科目列表数据
	 * 
	 * @param mScoreHeadmasterHistoryAnalysisData
	 */
	private void setBarPic(
			ScoreHeadmasterHistoryAnalysisData mScoreHeadmasterHistoryAnalysisData) {
		// 先去添加spinner
		dataMap = new ArrayList<Map<String, String>>();
		// The "-1" id matches the all-subjects check in setDisplay and getDataSourseInfoReset.
		Map<String, String> mapAll = new HashMap<String, String>();
		mapAll.put("subjectName",
				mContext.getResources()
						.getString(R.string.analysis_all_subjectname));
		mapAll.put("subjectId", "-1");
		dataMap.add(mapAll);
		List<ScoreHeadmasterSubjScoreItem> mHistory = mScoreHeadmasterHistoryAnalysisData
				.getScoreHistory();
		int count = mHistory.size();
		// Each legend cell is a third of the container width minus 40 px.
		LayoutParams params = new LayoutParams(
				(analysis_instructor_Linear.getWidth() / 3) - 40,
				LayoutParams.WRAP_CONTENT);
		LinearLayout mLinearLayout = new LinearLayout(mContext);

		// Legend rows hold three subjects each. With 7 subjects, rows are flushed at i = 3 and i =
		// 6, and the last row is added at i = 6, giving rows of 3, 3 and 1; with none, only the
		// all-subjects entry is added. The container is not cleared here; setDisplay follows this
		// call with setBarPicSpinner, which clears it.
		for (int i = 0; i < count; i++) {
			Map<String, String> map = new HashMap<String, String>();// 数据源
			if ((i % 3 == 0) && (i != 0)) { // 每行显示3个，之后换行
				analysis_instructor_Linear.addView(mLinearLayout);
				mLinearLayout = new LinearLayout(mContext);
			}
			TextView mTextView = new TextView(mContext);
			mTextView.setLayoutParams(params);
			mTextView.setGravity(Gravity.LEFT);
			mTextView.setEllipsize(TruncateAt.END);
			mTextView.setLines(1);
			mTextView.setText(mHistory.get(i).getSubjectName());
			// Icon index i pairs with getLineColor(i) in the chart builders, so a legend entry
			// matches its line.
			mTextView.setCompoundDrawablesWithIntrinsicBounds(getLineDrawable(i), null, null, null);
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.analysis_rank));
			mTextView.setCompoundDrawablePadding(15);
			mLinearLayout.addView(mTextView);
			if (i == count - 1) {
				analysis_instructor_Linear.addView(mLinearLayout);
			}
			map.put("subjectName", mHistory.get(i).getSubjectName());
			// "subjectName" is shown by the SimpleAdapter, and "subjectId" is read by the dropdown
			// click.
			map.put("subjectId", mHistory.get(i).getSubjectId());
			dataMap.add(map);
		}

	}

	/**
	 * 刷新科目图例显示 -- spinner控制类别
	 * 
	 * @param mScoreHeadmasterHistoryAnalysisData
	 */
	private void setBarPicSpinner(
			ScoreHeadmasterHistoryAnalysisData mScoreHeadmasterHistoryAnalysisData) {
		// Rebuilds only the legend from the given data and leaves dataMap alone. Colour indexes
		// restart at 0 for a filtered list, so a single chosen subject gets the first colour both
		// here and in its chart.
		analysis_instructor_Linear.removeAllViews();

		List<ScoreHeadmasterSubjScoreItem> mHistory = mScoreHeadmasterHistoryAnalysisData
				.getScoreHistory();
		int count = mHistory.size();
		LayoutParams params = new LayoutParams(
				(analysis_instructor_Linear.getWidth() / 3) - 40,
				LayoutParams.WRAP_CONTENT);
		LinearLayout mLinearLayout = new LinearLayout(mContext);

		for (int i = 0; i < count; i++) {
			Map<String, String> map = new HashMap<String, String>();// 数据源
			if ((i % 3 == 0) && (i != 0)) { // 每行显示3个，之后换行
				analysis_instructor_Linear.addView(mLinearLayout);
				mLinearLayout = new LinearLayout(mContext);
			}
			TextView mTextView = new TextView(mContext);
			mTextView.setLayoutParams(params);
			mTextView.setGravity(Gravity.LEFT);
			mTextView.setEllipsize(TruncateAt.END);
			mTextView.setLines(1);
			mTextView.setText(mHistory.get(i).getSubjectName());
			mTextView.setCompoundDrawablesWithIntrinsicBounds(getLineDrawable(i), null, null, null);
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.analysis_rank));
			mTextView.setCompoundDrawablePadding(15);
			mLinearLayout.addView(mTextView);
			if (i == count - 1) {
				analysis_instructor_Linear.addView(mLinearLayout);
			}
		}
	}

	/**
	 * 折线（平均分，优良率，及格率）需要的数据源
	 */

	private AchartengineModel getDatas(
			ScoreHeadmasterHistoryAnalysisData mScoreHeadmasterHistoryAnalysisData,
			int type) {
		// Builds one line per subject with one dot per exam, x = j + 1 and y taken from the field
		// chosen by type. For AVG the y axis top is the largest full marks seen across all dots,
		// for example 100 and 150 give 150; the other types set mBoolean instead. A type outside
		// the three leaves y unset.
		AchartengineModel mAchartengineModel = new AchartengineModel();
		List<ScoreHeadmasterSubjScoreItem> mHistory = mScoreHeadmasterHistoryAnalysisData
				.getScoreHistory();
		mAchartengineModel.setBackgroundColor(getResources().getColor(
				R.color.analysis_pic_bg));
		List<AchartengineLineData> lines = new ArrayList<AchartengineLineData>();
		double newMemberCount = 0;
		for (int i = 0; i < mHistory.size(); i++) {
			AchartengineLineData mAchartengineLineData = new AchartengineLineData();
			mAchartengineLineData.setFillpoint(true);
			mAchartengineLineData.setLineColor(getLineColor(i));
			mAchartengineLineData.setxTitle(mHistory.get(i).getSubjectName());
			List<AchartengineDotsData> dots = new ArrayList<AchartengineDotsData>();
			List<ScoreInstructorSubjScoreItem> mDots = mHistory.get(i)
					.getSingleSubjList();
			for (int j = 0; j < mDots.size(); j++) {
				ScoreInstructorSubjScoreItem mDotsInfo = mDots.get(j);
				AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
				mAchartengineDotsData.setxTitle(mDotsInfo.getExamName());
				if (type == AVG) {
					mAchartengineDotsData.setY(mDotsInfo.getAverScore());
					double mMemberCount = mDotsInfo.getFullMarks();
					// Starting from 0, an empty history leaves yMax at 0.
					if (mMemberCount >= newMemberCount) {
						newMemberCount = mMemberCount;
					}
				} else if (type == EXCELLENT) {
					mAchartengineDotsData.setY(mDotsInfo.getExcellentRatio());
				} else if (type == PASS) {
					mAchartengineDotsData.setY(mDotsInfo.getPassRatio());
				}
				mAchartengineDotsData.setX(j + 1);
				dots.add(mAchartengineDotsData);
			}
			mAchartengineLineData.setDots(dots);
			mAchartengineLineData.setLineName(mHistory.get(i).getSubjectName());
			lines.add(mAchartengineLineData);
		}

		mAchartengineModel.setLines(lines);
		if (type == AVG) {
			mAchartengineModel.setyMax(newMemberCount);// 平均分需要控制Y轴
		} else {
			mAchartengineModel.setmBoolean(true);
		}
		return mAchartengineModel;
	}

	/**
	 * 条形图需要的数据源
	 * 
	 * @param mScoreHeadmasterHistoryAnalysisData
	 * @return
	 */

	private AchartengineModel getBarDatas(
			ScoreHeadmasterHistoryAnalysisData mScoreHeadmasterHistoryAnalysisData) {
		// Builds one series where each score range is a bar with the student count as y. Labels
		// run from the previous range's rounded score to this one's, so scores 59.6 and 79.4 give
		// "0~60" and "60~79". The y axis top is the class total.
		AchartengineModel mAchartengineModel = new AchartengineModel();
		List<ScoreInstructorRange> mHistory = mScoreHeadmasterHistoryAnalysisData
				.getScoreRangeList();
		mAchartengineModel.setBackgroundColor(getResources().getColor(
				R.color.analysis_pic_bg));

		List<AchartengineLineData> values = new ArrayList<AchartengineLineData>();
		AchartengineLineData mAchartengineLineData = new AchartengineLineData();
		mAchartengineLineData.setFillpoint(true);

		List<AchartengineDotsData> valueDots = new ArrayList<AchartengineDotsData>();
		double[] yvalues = new double[mHistory.size()];
		double[] xvalues = new double[mHistory.size()];
		// Holds the previous range's rounded upper score, so the first label always starts at 0.
		double TempTile = 0;
		for (int k = 0; k < mHistory.size(); k++) {
			AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
			mAchartengineDotsData.setX(k + 1);// 设置列
			yvalues[k] = mHistory.get(k).getCount();
			mAchartengineDotsData
					.setxTitle(Math.round(TempTile)
							+ "~"
							+ Math.round(mHistory.get(k).getScore()));

			mAchartengineDotsData.setY(mHistory.get(k).getCount());
			valueDots.add(mAchartengineDotsData);
			xvalues[k] = k;
			TempTile = Math.round(mHistory.get(k).getScore());
		}
		mAchartengineLineData.setLineColor(getResources().getColor(
				R.color.analysis_bar_color_line));
		mAchartengineLineData.setDots(valueDots);
		mAchartengineLineData.setLineName("");
		values.add(mAchartengineLineData);

		/** 控制最大Y轴得到的最大学员数(柱状图) **/
		mAchartengineModel.setyMax(mScoreHeadmasterHistoryAnalysisData
				.getTotalCount());

		// A single line is set, since the bar chart has one series.
		mAchartengineModel.setLines(values);
		return mAchartengineModel;
	}
	/**
	 * 获取线状图图标
	 * 
	 * @param postion
	 * @return
	 */
	private Drawable getLineDrawable(int postion) {
		// Maps positions 0 to 21 to a legend icon; positions above 21 get the green icon of
		// position 0.
		Drawable mDrawable;
		switch (postion) {
		case 0:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_green);
			break;
		case 1:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_yellow);
			break;
		case 2:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_rose);
			break;
		case 3:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_darkyellow);
			break;
		case 4:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_red);
			break;
		case 5:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_blue);
			break;
		case 6:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_purple);
			break;
		case 7:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_lightgreen);
			break;
		case 8:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_lightyellow);
			break;
		case 9:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_nine);
			break;
		case 10:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_ten);
			break;
		case 11:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_eleven);
			break;
		case 12:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_twelve);
			break;
		case 13:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_thirteen);
			break;
		case 14:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_fourteen);
			break;
		case 15:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_fifteen);
			break;
		case 16:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_sixteen);
			break;
		case 17:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_seveteen);
			break;
		case 18:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_eighteen);
			break;
		case 19:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_nineteen);
			break;
		case 20:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_twenty);
			break;
		case 21:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_twenty_one);
			break;
		default:
			mDrawable = mContext.getResources().getDrawable(R.drawable.sign_curve_green);
			break;
		}
		return mDrawable;
	}
	

	/**
	 * 获取线状图形颜色
	 * 
	 * @param postion
	 * @return
	 */
	private int getLineColor(int postion) {
		// Maps positions 0 to 21 to a curve colour in the same order as getLineDrawable; positions
		// above 21 get the black text colour.
		int intColor;
		switch (postion) {
		case 0:
			intColor = getResources().getColor(R.color.sign_curve_green);
			break;
		case 1:
			intColor = getResources().getColor(R.color.sign_curve_yellow);
			break;
		case 2:
			intColor = getResources().getColor(R.color.sign_curve_rose);
			break;
		case 3:
			intColor = getResources().getColor(R.color.sign_curve_darkyellow);
			break;
		case 4:
			intColor = getResources().getColor(R.color.sign_curve_red);
			break;
		case 5:
			intColor = getResources().getColor(R.color.sign_curve_blue);
			break;
		case 6:
			intColor = getResources().getColor(R.color.sign_curve_purple);
			break;
		case 7:
			intColor = getResources().getColor(R.color.sign_curve_lightgreen);
			break;
		case 8:
			intColor = getResources().getColor(R.color.sign_curve_lightyellow);
			break;
		case 9:
			intColor = getResources().getColor(R.color.sign_curve_nine);
			break;
		case 10:
			intColor = getResources().getColor(R.color.sign_curve_ten);
			break;
		case 11:
			intColor = getResources().getColor(R.color.sign_curve_eleven);
			break;
		case 12:
			intColor = getResources().getColor(R.color.sign_curve_twelve);
			break;
		case 13:
			intColor = getResources().getColor(R.color.sign_curve_thirteen);
			break;
		case 14:
			intColor = getResources().getColor(R.color.sign_curve_fourteen);
			break;
		case 15:
			intColor = getResources().getColor(R.color.sign_curve_fifteen);
			break;
		case 16:
			intColor = getResources().getColor(R.color.sign_curve_sixteen);
			break;
		case 17:
			intColor = getResources().getColor(R.color.sign_curve_seveteen);
			break;
		case 18:
			intColor = getResources().getColor(R.color.sign_curve_eighteen);
			break;
		case 19:
			intColor = getResources().getColor(R.color.sign_curve_nineteen);
			break;
		case 20:
			intColor = getResources().getColor(R.color.sign_curve_twenty);
			break;
		case 21:
			intColor = getResources().getColor(R.color.sign_curve_twenty_one);
			break;
		default:
			intColor = getResources().getColor(R.color.base_color_text_black);
			break;
		}
		return intColor;
	}

	/**
	 * 获取本地数据源集合指定数据--线状图
	 * @param subjectId
	 * @return
	 */
	private ScoreHeadmasterHistoryAnalysisData getDataSourseInfo(
			String subjectId) {
		// Copies the scalar fields of dataObject and keeps only the first scoreHistory item whose
		// subjectId matches; an unknown id gives an empty history. The score range list is not
		// copied, since the rank chart is never rebuilt from this data.
		ScoreHeadmasterHistoryAnalysisData mData = new ScoreHeadmasterHistoryAnalysisData();
		List<ScoreHeadmasterSubjScoreItem> mScoreHeadmasterSubjScoreItem = new ArrayList<ScoreHeadmasterSubjScoreItem>();
		mData.setDefaultExcellentScore(dataObject.getDefaultExcellentScore());
		mData.setDefaultPassScore(dataObject.getDefaultPassScore());
		mData.setExamId(dataObject.getExamId());
		mData.setFullMarks(dataObject.getFullMarks());
		mData.setTotalCount(dataObject.getTotalCount());
		int count = dataObject.getScoreHistory().size();
		for (int i = 0; i < count; i++) {
			if (dataObject.getScoreHistory().get(i).getSubjectId()
					.equals(subjectId)) {
				ScoreHeadmasterSubjScoreItem mm = dataObject.getScoreHistory()
						.get(i);
				mScoreHeadmasterSubjScoreItem.add(mm);
				// Stops at the first match, so a duplicated subject id yields one line.
				break;
			}
		}
		mData.setScoreHistory(mScoreHeadmasterSubjScoreItem);
		return mData;
	}

	/**
	 * MARK--设置本地数据源刷新显示
	 * @param subjectId
	 */
	private void setDisplay(String subjectId) {

		// Chooses the full data for "-1" or one subject's data, refreshes the legend, rebuilds the
		// average and rate charts, and swaps them into mGraphicalView in page order.
		ScoreHeadmasterHistoryAnalysisData mScoreHeadmasterHistoryAnalysisData = new ScoreHeadmasterHistoryAnalysisData();
		boolean isBoolean = false; // 当前显示是否只有一个折线图
		// For all subjects the flag stays false even when the history has only one subject;
		// setBarPic here also replaces dataMap with a new list.
		if (subjectId.equals("-1")) {
			mScoreHeadmasterHistoryAnalysisData = dataObject;
			setBarPic(mScoreHeadmasterHistoryAnalysisData);
		} else {
			// A single chosen subject always draws as a single line.
			isBoolean = true;
			mScoreHeadmasterHistoryAnalysisData = getDataSourseInfo(subjectId);
		}
		setBarPicSpinner(mScoreHeadmasterHistoryAnalysisData); // 刷新科目Icon显示--spinner
		Log.d(Rules.LOG,
				"LOG=" + mScoreHeadmasterHistoryAnalysisData.getScoreHistory()
						.size());
		// The average chart is always rebuilt from the history data.
		vAvgView = AchartengineView.DisPlayView(mContext,
				getDatas(mScoreHeadmasterHistoryAnalysisData, AVG), isBoolean);

		// Once a reset has succeeded, the rate chart of the last reset is rebuilt from reset data
		// and the other rate chart from the history data. The rank chart is never rebuilt here,
		// since it comes from the class-wide score ranges.
		if (newResetList != null) {
			// mNewSubjectId equals subjectId here, because the dropdown click stores it before
			// calling setDisplay.
			List<ScoreHeadmasterResetItem> mResetData = getDataSourseInfoReset(mNewSubjectId);
			if (resetItem == EXCELLENT) {
				vExcellentView = AchartengineView.DisPlayView(mContext,
						getDatasReset(mResetData), isBoolean);// 优良率
				vPassView = AchartengineView.DisPlayView(mContext,
						getDatas(mScoreHeadmasterHistoryAnalysisData, PASS), isBoolean);
			} else {
				vPassView = AchartengineView.DisPlayView(mContext,
						getDatasReset(mResetData), isBoolean);// 及格率
				vExcellentView = AchartengineView.DisPlayView(mContext,
						getDatas(mScoreHeadmasterHistoryAnalysisData, EXCELLENT), isBoolean);
			}
		} else {
			vExcellentView = AchartengineView.DisPlayView(mContext,
					getDatas(mScoreHeadmasterHistoryAnalysisData, EXCELLENT),
					isBoolean); // 优良率
			vPassView = AchartengineView.DisPlayView(mContext,
					getDatas(mScoreHeadmasterHistoryAnalysisData, PASS),
					isBoolean);
		}

		vAvgView.setTag(getResources().getString(R.string.analysis_all_avg));
		vExcellentView.setTag(getResources().getString(
				R.string.analysis_all_excellent));
		vPassView.setTag(getResources()
				.getString(R.string.analysis_all_pass));
		vGradeRankView.setTag(getResources().getString(
				R.string.analysis_all_count)); // 条形图

		// The rank view is reused and only the other three are replaced.
		mGraphicalView.clear();
		mGraphicalView.add(vAvgView);
		mGraphicalView.add(vExcellentView);
		mGraphicalView.add(vPassView);
		mGraphicalView.add(vGradeRankView);

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 同样方法获取指定参数--Headmaster原始集合
	 * @param subjectId
	 * @return
	 */
	private List<ScoreHeadmasterResetItem> getDataSourseInfoReset(
			String subjectId) {
		// "-1" returns newResetList itself rather than a copy, so callers share it; otherwise the
		// first matching item is returned in a new list, and an unknown id gives an empty list.
		// Callers must have set newResetList first.
		List<ScoreHeadmasterResetItem> mList = new ArrayList<ScoreHeadmasterResetItem>();
		if (subjectId.equals("-1")) {
			mList = newResetList;
		} else {
			for (int i = 0; i < newResetList.size(); i++) {
				if (newResetList.get(i).getSubjectId().equals(subjectId)) {
					mList.add(newResetList.get(i));
					break;
				}
			}
		}
		return mList;
	}

	@Override
	public void onClick(View v) {
		// Back finishes the screen, both arrows move one page forward, and the reset button starts
		// the threshold request.
		switch (v.getId()) {
		case R.id.space_nav_top_left:
			finish();
			break;
		case R.id.analysis_nav_left:
		case R.id.analysis_nav_right:
			getScrollView();
			break;
		case R.id.analysis_reset_button:
			getDatasResetFromNet();
			break;
		default:
			break;
		}
	}

	/**
	 * 手动控制滚动页效果
	 */
	private void getScrollView() {
		// Wraps around: with four pages, page 3 goes to 0. setCurrentItem then fires
		// onPageSelected, which sets currentItem again and updates the controls.
		currentItem = (currentItem + 1) % mGraphicalView.size();
		analysisPicLayout.setCurrentItem(currentItem);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Writes the progress into the matching field unless the flag is set and the change was
		// programmatic. Example: clearing the excellent field sets the flag and progress 0, this
		// call is not fromUser, so the field stays empty; a later drag writes through.
		switch (seekBar.getId()) {
		case R.id.analysis_seekbar_execllent:
			//优良率
			if(!isExecllect || fromUser){
				analysis_seekbar_edit_execllect.setText(String.valueOf(seekBar
						.getProgress()));
			}
			break;
		case R.id.analysis_seekbar_pass:
			//及格率
			if(!isPass || fromUser){
				analysis_seekbar_edit_pass.setText(String.valueOf(seekBar.getProgress()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// No action for either bar; the method only completes the listener interface.
		switch (seekBar.getId()) {
		case R.id.analysis_seekbar_execllent:
			break;
		case R.id.analysis_seekbar_pass:
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// No action for either bar on release; values are written in onProgressChanged.
		switch (seekBar.getId()) {
		case R.id.analysis_seekbar_execllent:
			break;
		case R.id.analysis_seekbar_pass:
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showWindow(View v) {
		// Opens a dropdown under the subject label that lists dataMap; choosing an entry stores
		// its subject id and redraws the charts.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.analysis_spinner_dropdown, null);
		ListView listView = (ListView) layout
				.findViewById(R.id.analysis_spinner_list);
		// With more than five entries the list height is fixed at five rows, for example seven
		// subjects plus all gives a list five rows tall that scrolls.
		if (dataMap.size() > ITEM_HEIGHT) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) mContext.getResources().getDimension(
							R.dimen.analysis_list_item_height)
							* ITEM_HEIGHT);
			listView.setLayoutParams(params);
		}
		listView.setAdapter(simpleAdapter);// 添加并且显示
		// The content view passed here is replaced by setContentView below.
		final PopupWindow popupWindow = new PopupWindow(v);
		popupWindow.setWidth(analysis_spinner_text.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.actionsheet_gray));
		popupWindow.setBackgroundDrawable(dw);
		// Outside touch together with focus lets a tap outside close the popup and lets the list
		// take clicks.
		popupWindow.setOutsideTouchable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setFocusable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(analysis_spinner_text);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				analysis_spinner_text.setText(dataMap.get(position).get(
						"subjectName"));// 科目名称
				// The position indexes dataMap, so entry 0 gives "-1" and redraws every subject.
				mNewSubjectId = dataMap.get(position).get("subjectId");
				//刷新显示对应科目
				setDisplay(mNewSubjectId);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 成绩【班主任分析】显示滚页适配器
	 * 
	 */
	private class MyHeadmasterAdapter extends PagerAdapter {

		/**
		 * Number of pages still to be reported as POSITION_NONE after the latest
		 * notifyDataSetChanged.
		 */
		private int mChildCount = 0;

		@Override
		public int getCount() {
			return mGraphicalView.size();
		}

		@Override
		public void notifyDataSetChanged() {
			// Set before super so that, while the pager checks its current pages, each one is
			// reported as removed and rebuilt from the new mGraphicalView.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// onPageSelected does not fire for the page shown when the adapter is attached, so
			// page 0's title, legend and axis captions are set here.
			if (position == 0 && currentItem == 0) {
				analysisNavCenter.setText(""
						+ mGraphicalView.get(position).getTag());
				analysis_instructor_Linear.setVisibility(View.VISIBLE);
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_avg));// 平均分
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));// 考试
			}
			((ViewPager) container).addView(mGraphicalView.get(position));
			// The view itself is the page key, which isViewFromObject compares by identity.
			return mGraphicalView.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Counts down once per page, then falls back to the default position handling.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	/**
	 * 成绩【班主任分析】--滚页适配器显示对应底部分析类别
	 * 
	 */
	private class MyHeadmasterPageChangeListener implements
			ViewPager.OnPageChangeListener {
		/**
		 * Written on each selection; no shown code reads it.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with swipes, so the arrows and the reset request use the
			// page on screen.
			currentItem = position;
			analysisNavCenter.setText("" + mGraphicalView.get(position).getTag());
			// 参照第一个设置默认控制显示spinner
			if (dataMap.size() > 2) { // 在拥有两个科目切换的情况下才显示
				analysis_spinner_text.setVisibility(View.VISIBLE);
			}

			// Page 0 shows the legend without seek bars; pages 1 and 2 show the excellent or pass
			// seek bar with the legend; the rank page hides the dropdown, the seek bars and the
			// legend.
			if (position == 0) {
				analysis_instructor_Linear.setVisibility(View.VISIBLE);
				analysis_seekbar_linear.setVisibility(View.GONE); // 滑动栏控制
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_avg));// 平均分
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));// 考试
			} else if (position == 1) {// 平均分下一个
				analysis_seekbar_linear.setVisibility(View.VISIBLE); // 优良率滑动栏控制
				analysis_seekbar_linear_execllect.setVisibility(View.VISIBLE);
				analysis_seekbar_linear_pass.setVisibility(View.GONE);
				analysis_instructor_Linear.setVisibility(View.VISIBLE);
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_ratio));// 比率
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));// 考试
			} else if (position == 2) {
				analysis_seekbar_linear.setVisibility(View.VISIBLE); // 及格率滑动栏控制
				analysis_seekbar_linear_execllect.setVisibility(View.GONE);
				analysis_seekbar_linear_pass.setVisibility(View.VISIBLE);
				analysis_instructor_Linear.setVisibility(View.VISIBLE);
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_ratio));// 比率
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));// 考试
			} else {
				// The dropdown is hidden only here; pages 0 to 2 show it again only when dataMap
				// has more than two entries.
				analysis_spinner_text.setVisibility(View.GONE);
				analysis_seekbar_linear.setVisibility(View.GONE); // 滑动栏控制
				analysis_instructor_Linear.setVisibility(View.GONE);
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_number));// 人数
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_acount));// 成绩排名
			}
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
