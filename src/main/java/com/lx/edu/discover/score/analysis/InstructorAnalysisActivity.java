/*
 * Shows a teacher's score analysis for one subject and class as three swipeable charts, with
 * thresholds the user can change for the excellent and pass ratios. onCreate reads the token and
 * exam/subject/class extras, wires the views, then POSTs to the history-analysis endpoint. A
 * successful reply builds three GraphicalView pages in a fixed order: average score,
 * excellent/pass ratio, and score-range bar chart. These pages are shared through mGraphicalView
 * with the pager adapter, the arrow buttons and the page listener. The reset button re-posts with
 * the typed thresholds and swaps only the ratio page, while each threshold EditText and its
 * SeekBar keep each other in sync through text watchers and onProgressChanged.
 */
package com.lx.edu.discover.score.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.lx.edu.bean.ScoreInstructorHistoryAnalysisData;
import com.lx.edu.bean.ScoreInstructorHistoryAnalysisModel;
import com.lx.edu.bean.ScoreInstructorRange;
import com.lx.edu.bean.ScoreInstructorResetAnalysisModel;
import com.lx.edu.bean.ScoreInstructorSubjScoreItem;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.AchartengineView;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class InstructorAnalysisActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * The activity keeps a reference to itself so the anonymous watchers and HTTP callbacks can
	 * reach resources and toasts without qualifying this.
	 */
	private InstructorAnalysisActivity mContext;

	private TextView navCenter;
	private TextView analysisNavCenter, analysis_x_title, analysis_y_title;
	private ViewPager analysisPicLayout;
	/**
	 * Index 0 is the average chart, 1 the ratio chart and 2 the bar chart. The list is created
	 * only in the success callback of getDataFromHeader, and getDatasResetFromNet refills it in
	 * the same order.
	 */
	protected ArrayList<GraphicalView> mGraphicalView;
	/**
	 * These two pages are kept so a reset can put them back unchanged on either side of the
	 * rebuilt ratio chart.
	 */
	private GraphicalView vScroeView, vGradeRankView;
	private MyInstructorAdapter mAdapter;
	private String token;
	private Gson mGson;
	private EditText analysis_seekbar_edit_pass, analysis_seekbar_edit_execllect;
	private SeekBar analysis_seekbar_execllent, analysis_seekbar_pass;
	private String mSubjectName, mExamId, mSubjectId, mExamType,mClassId;
	/**
	 * AVG and RATIO serve twice: as the type argument to getAvgDatas and as page indices tested in
	 * onPageSelected. That works only while the pages are added in the order average, then ratio.
	 */
	private final Integer AVG = 0;
	private final int RATIO = 1;
	/**
	 * This is the page index shared by the arrow buttons, the page listener and instantiateItem.
	 * Swiping updates it, so the arrows continue from whichever page is showing.
	 */
	private int currentItem = 0;

	private LinearLayout analysis_seekbar_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initXml, because every findViewById there looks up views
		// from this layout.
		setContentView(R.layout.analysis_instructor);
		mContext = this;
		token = PreferenceUtil.readString(mContext, "token");
		Bundle mBundle = getIntent().getExtras();
		mSubjectName = mBundle.getString("SubjectName");
		mExamId = mBundle.getString("ExamId");
		mExamType = mBundle.getString("ExamType");
		mSubjectId = mBundle.getString("SubjectId");
		mClassId = mBundle.getString("classId");
		mGson = new Gson();
		// initXml assigns navCenter, so it has to run before the title is set on the next line.
		initXml();
		navCenter.setText(getResources().getString(R.string.grade_analyze));
		// The charts are loaded last, once all views and listeners exist, because the success
		// callback fills the edit fields and seek bars.
		getDataFromHeader();
	}

	public void initXml() {
		RelativeLayout navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
		navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
		TextView navLeft = (TextView) findViewById(R.id.space_nav_top_left);
		navCenter = (TextView) findViewById(R.id.space_nav_top_center);
		ImageButton analysisNavLeft = (ImageButton) findViewById(R.id.analysis_nav_left);
		analysisNavCenter = (TextView) findViewById(R.id.analysis_nav_center);
		ImageButton analysisNavRight = (ImageButton) findViewById(R.id.analysis_nav_right);
		analysisPicLayout = (ViewPager) findViewById(R.id.analysis_instructor_pic);
		analysis_seekbar_linear = (LinearLayout) findViewById(R.id.analysis_seekbar_linear);
		analysis_seekbar_edit_pass = (EditText) findViewById(R.id.analysis_seekbar_edit_pass);
		analysis_seekbar_edit_execllect = (EditText) findViewById(R.id.analysis_seekbar_edit_execllect);
		analysis_x_title =  (TextView) findViewById(R.id.analysis_x_title);
		analysis_y_title =  (TextView) findViewById(R.id.analysis_y_title);
		analysis_seekbar_execllent = (SeekBar) findViewById(R.id.analysis_seekbar_execllent);
		analysis_seekbar_pass = (SeekBar) findViewById(R.id.analysis_seekbar_pass);
		findViewById(R.id.analysis_reset_button).setOnClickListener(this);
		analysis_seekbar_execllent.setOnSeekBarChangeListener(this);
		analysis_seekbar_pass.setOnSeekBarChangeListener(this);

		// The watcher keeps the excellent-score field and its seek bar in step and holds the typed
		// value within MIN_MARK..MAX_MARK.
		analysis_seekbar_edit_execllect
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// start > 1 means the edit begins at the third character or later, so the
						// value can have three digits. For example, typing "0" after "15" gives
						// "150", which is clamped to "100" and written back. Either bound set to
						// -1 turns this clamping off.
						if (start > 1 && MIN_MARK!=-1
								&& MAX_MARK!=-1) {
							int num = Integer.parseInt(s.toString());
							if (num > MAX_MARK) {
								s = String.valueOf(MAX_MARK);
							} else if (num < MIN_MARK) {
								s = String.valueOf(MIN_MARK);
							}
							analysis_seekbar_edit_execllect.setText(s);
							analysis_seekbar_execllent.setProgress(Integer
									.parseInt(s.toString()));

						} else {
							// Shorter edits only move the seek bar. An emptied field sets
							// isExecllect and feeds progress 0, which makes onProgressChanged
							// leave the field blank instead of writing "0" into it.
							isExecllect = false;
							if (TextUtils.isEmpty(s)) {
								isExecllect = true;
								s = "0";
							}
							analysis_seekbar_execllent.setProgress(Integer
									.parseInt(s.toString()));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Both bounds have to be set, that is not -1, for the over-maximum check
						// and the cursor fix to run.
						if (s != null && !s.equals("") && MIN_MARK!=-1
								&& MAX_MARK!=-1) {
							int markVal = 0;
							try {
								// Text that does not parse keeps markVal at 0, so it never
								// triggers the over-maximum toast.
								markVal = Integer.parseInt(s.toString());
							} catch (NumberFormatException e) {
							}
							// A value above MAX_MARK shows a tip and replaces the text with
							// MAX_MARK. That replacement runs this watcher again on the new text.
							if (markVal > MAX_MARK) {
								ViewUtil.shortToast(
										mContext,
										mContext.getResources()
												.getString(
														R.string.analysis_alert_tips));
								analysis_seekbar_edit_execllect
										.setText(String.valueOf(MAX_MARK));
							}
							// Leading zeros are counted off before placing the cursor. For
							// example, "007" becomes "7", so the selection is set to 1, and only
							// texts of at most three digits after stripping move it.
							String newS = s.toString().replaceAll("^(0+)", "");
							if (newS.length() <= 3) {
								analysis_seekbar_edit_execllect
										.setSelection(newS.length());
							}
						}
					}
				});
		// The pass-score field uses the same rules as the excellent-score field, with isPass in
		// place of isExecllect and analysis_seekbar_pass as its seek bar.
		analysis_seekbar_edit_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// As above, an edit starting at index 2 or later is parsed and clamped to
				// MIN_MARK..MAX_MARK before both the text and the progress are set.
				if (start > 1 && MIN_MARK!=-1
						&& MAX_MARK!=-1) {
					int num = Integer.parseInt(s.toString());
					if (num > MAX_MARK) {
						s = String.valueOf(MAX_MARK);
					} else if (num < MIN_MARK) {
						s = String.valueOf(MIN_MARK);
					}
					analysis_seekbar_edit_pass.setText(s);
					analysis_seekbar_pass.setProgress(Integer.parseInt(s
							.toString()));

				} else {
					// An empty field raises isPass and sets progress 0, so onProgressChanged does
					// not refill the field with "0".
					isPass = false;
					if (TextUtils.isEmpty(s)) {
						isPass = true;
						s = "0";
					}
					analysis_seekbar_pass.setProgress(Integer.parseInt(s
							.toString()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.equals("") && MIN_MARK!=-1
						&& MAX_MARK!=-1) {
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
						analysis_seekbar_edit_pass.setText(String
								.valueOf(MAX_MARK));
					}
					String newS = s.toString().replaceAll("^(0+)", "");
					if (newS.length() <= 3) {
						analysis_seekbar_edit_pass.setSelection(newS.length());
					}
				}
			}
		});
		analysisNavLeft.setOnClickListener(this);
		analysisNavRight.setOnClickListener(this);
		navLeft.setOnClickListener(this);
	}

	/**
	 * Fetches the exam history for this class and subject and builds all three chart pages from
	 * one reply. It also fills the threshold controls with the server's default excellent and pass
	 * scores.
	 */
	private void getDataFromHeader(){
		RequestParams params = new RequestParams();
		ParamasSubjectClassHistoryAnalysis paramsData = new ParamasSubjectClassHistoryAnalysis();
		paramsData.setToken(token);
		paramsData.setExamId(mExamId);
		paramsData.setExamType(mExamType);
		paramsData.setSubjectId(mSubjectId);
		paramsData.setClassId(mClassId);
		String jsonStr = mGson.toJson(paramsData);
		// The request fields are sent as one JSON string under the body key "params", not as
		// separate form fields.
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis.getRouterAddr("/intf/app/u/score/subject/class/history/analysis");
		http.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v(Rules.LOG, responseInfo.result);
						ScoreInstructorHistoryAnalysisModel mScoreInstructorHistoryAnalysisModel = mGson
								.fromJson(
										responseInfo.result,
										ScoreInstructorHistoryAnalysisModel.class);

						// A reply whose success flag is false only shows its message, leaving the
						// pager without an adapter and the arrow buttons untouched.
						if (mScoreInstructorHistoryAnalysisModel.getSuccess()) {
							// The arrow buttons are made visible here, in the same branch that
							// creates mGraphicalView, which getScrollView reads.
							findViewById(R.id.analysis_nav_left).setVisibility(
									View.VISIBLE);
							findViewById(R.id.analysis_nav_right)
									.setVisibility(View.VISIBLE);
							ScoreInstructorHistoryAnalysisData mScoreInstructor = mScoreInstructorHistoryAnalysisModel
									.getObj();
							mGraphicalView = new ArrayList<GraphicalView>();
							// The same history data produces two line charts: AVG gives average
							// scores and RATIO gives the excellent and pass ratios.
							vScroeView = AchartengineView
									.DisPlayView(mContext, getAvgDatas(
											mScoreInstructor, AVG), true);
							GraphicalView vRankView = AchartengineView
									.DisPlayView(mContext, getAvgDatas(
											mScoreInstructor, RATIO), true);
							vGradeRankView = AchartengineView.DisPlayViewBarChart(
									mContext, getBarDatas(mScoreInstructor));
							// Each page's tag holds its formatted title. instantiateItem and
							// onPageSelected later copy it into the centre of the chart's
							// navigation bar.
							vScroeView.setTag(String.format(
									getResources().getString(
											R.string.analysis_instructor_grade_rank),
									mSubjectName));
							vRankView.setTag(String.format(getResources()
									.getString(
											R.string.analysis_instructor_ratio),
									mSubjectName));
							vGradeRankView.setTag(String.format(getResources()
									.getString(
											R.string.analysis_instructor_now),
									mSubjectName));
							// The add order fixes the page positions that AVG and RATIO are
							// compared with.
							mGraphicalView.add(vScroeView);
							mGraphicalView.add(vRankView);
							mGraphicalView.add(vGradeRankView);
							// Setting the default texts runs the watchers, which already move the
							// seek bars. The explicit setProgress calls then set the same defaults
							// directly.
							analysis_seekbar_edit_execllect.setText(new StringBuilder().append(mScoreInstructor.getDefaultExcellentScore()).toString());
							analysis_seekbar_edit_pass.setText(new StringBuilder().append(mScoreInstructor.getDefaultPassScore()).toString());
							int excellentProgress = mScoreInstructor.getDefaultExcellentScore();
							int passProgress = mScoreInstructor.getDefaultPassScore();
							analysis_seekbar_execllent.setProgress(excellentProgress);
							analysis_seekbar_pass.setProgress(passProgress);
							mAdapter = new MyInstructorAdapter();
							// The adapter is attached only after the list holds all three pages,
							// so getCount returns 3 from the start.
							analysisPicLayout.setAdapter(mAdapter);
							analysisPicLayout
									.setOnPageChangeListener(new MyInstructorPageChangeListener());
						} else {
							ViewUtil.shortToast(mContext,
									mScoreInstructorHistoryAnalysisModel.getMsg());
						}
						}
				});
	}
	
	/**
	 * Sends the excellent and pass scores currently in the fields and rebuilds only the ratio
	 * chart from the reply. It must run after a successful getDataFromHeader, because it reuses
	 * mGraphicalView, mAdapter and the two stored pages.
	 */
	private void getDatasResetFromNet() {
		RequestParams params = new RequestParams();
		ParamasSubjectClassHistoryAnalysis paramsData = new ParamasSubjectClassHistoryAnalysis();
		paramsData.setToken(token);
		paramsData.setExamId(mExamId);
		paramsData.setExamType(mExamType);
		paramsData.setSubjectId(mSubjectId);
		paramsData.setClassId(mClassId);
		// The raw field texts are sent, so an emptied field goes out as an empty string rather
		// than 0.
		paramsData.setExcellentScore(analysis_seekbar_edit_execllect.getText().toString());
		paramsData.setPassScore(analysis_seekbar_edit_pass.getText().toString());
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis.getRouterAddr("/intf/app/u/score/subject/ratio/class/history");
		http.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v(Rules.LOG, responseInfo.result);
						ScoreInstructorResetAnalysisModel mScoreInstructorResetAnalysisModel = mGson
								.fromJson(
										responseInfo.result,
										ScoreInstructorResetAnalysisModel.class);
						if (mScoreInstructorResetAnalysisModel.getSuccess()) {
							// The list is cleared and refilled in the original order, so the new
							// ratio view takes position 1 while the other two pages keep their
							// views.
							mGraphicalView.clear();
							GraphicalView vRankView = AchartengineView
									.DisPlayView(
											mContext,
											getDatasReset(mScoreInstructorResetAnalysisModel
													.getObj()), true);
							vRankView.setTag(String.format(getResources()
									.getString(
											R.string.analysis_instructor_ratio),
									mSubjectName));
							mGraphicalView.add(vScroeView);
							mGraphicalView.add(vRankView);
							mGraphicalView.add(vGradeRankView);
							// The adapter's notifyDataSetChanged arms getItemPosition so that
							// every page is rebuilt, and the pager then shows the new ratio view
							// object.
							mAdapter.notifyDataSetChanged();
						} else {
							ViewUtil.shortToast(mContext,
									mScoreInstructorResetAnalysisModel.getMsg());
						}
					}
				});
	}

	/**
	 * 获取数据
	 */
	private AchartengineModel getAvgDatas(
			ScoreInstructorHistoryAnalysisData mAnalysis, int type) {
		// Builds one chart model from the history list. Each exam becomes a point at x = k + 1,
		// labelled with the exam name.
		AchartengineModel mAchartengineModel = new AchartengineModel();
		List<ScoreInstructorSubjScoreItem> mHistory = mAnalysis
				.getSingleSubjScoreList();
		mAchartengineModel
				.setBackgroundColor(getResources().getColor(
						R.color.analysis_pic_bg));
		List<AchartengineLineData> values = new ArrayList<AchartengineLineData>();
		AchartengineLineData mAchartengineLineData = new AchartengineLineData();
		AchartengineLineData mAchartengineLineDataPass = new AchartengineLineData();
		mAchartengineLineDataPass.setFillpoint(true);
		mAchartengineLineData.setFillpoint(true);
		List<AchartengineDotsData> valueDots = new ArrayList<AchartengineDotsData>();

		List<AchartengineDotsData> valueDotsPass = new ArrayList<AchartengineDotsData>();

		double yvalues[] = new double[mHistory.size()];
		double yRatioValues[] = new double[mHistory.size()];
		double xvalues[] = new double[mHistory.size()];
		double mMax = 0;
		for (int k = 0; k < mHistory.size(); k++) {
			AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
			mAchartengineDotsData.setX(k + 1);
			// AVG plots each exam's average score and tracks the largest full-marks value to use
			// as the y-axis maximum.
			if (type == AVG) {
				mAchartengineDotsData.setY(mHistory.get(k).getAverScore());
				yvalues[k] = mHistory.get(k).getAverScore();
				double mCount = mHistory.get(k).getFullMarks();
				// For example, full marks of 100, 150 and 120 give mMax = 150, and an empty
				// history leaves yMax at 0.
				if (mCount >= mMax) {
					mMax = mCount;
				}
			} else if (type == RATIO) {
				mAchartengineDotsData.setY(mHistory.get(k).getExcellentRatio());
				yvalues[k] = mHistory.get(k).getExcellentRatio();

				AchartengineDotsData mAchartengineDotsRatio = new AchartengineDotsData();
				mAchartengineDotsRatio.setX(k + 1);
				mAchartengineDotsRatio.setY(mHistory.get(k).getPassRatio());
				yRatioValues[k] = mHistory.get(k).getPassRatio();
				mAchartengineDotsRatio.setxTitle(mHistory.get(k).getExamName());
				valueDotsPass.add(mAchartengineDotsRatio);
			}
			mAchartengineDotsData.setxTitle(mHistory.get(k).getExamName());
			valueDots.add(mAchartengineDotsData);
			xvalues[k] = k;
		}
		mAchartengineLineData.setDots(valueDots);
		mAchartengineLineData.setLineName("");
		// The first line's colour depends on the type: the average colour for AVG, the excellent
		// colour otherwise.
		if (type == AVG) {

			mAchartengineLineData.setLineColor(mContext.getResources().getColor(
					R.color.analysis_color_avg));
		} else {
			mAchartengineLineData.setLineColor(mContext.getResources().getColor(
					R.color.analysis_color_excellect));
		}

		values.add(mAchartengineLineData);

		// Ratio charts use a fixed y maximum of 100 and set the model's boolean flag, unlike the
		// average chart, whose scale comes from the exams' full marks.
		if (type == RATIO) {
			mAchartengineLineDataPass.setDots(valueDotsPass);
			mAchartengineLineDataPass.setLineColor(mContext.getResources()
					.getColor(R.color.analysis_color_pass));
			mAchartengineLineDataPass.setLineName("");
			values.add(mAchartengineLineDataPass);
			mAchartengineModel.setyMax(100);
			mAchartengineModel.setmBoolean(true);
			Log.d(Rules.LOG, values.toString());
		} else {
			mAchartengineModel.setyMax(mMax);
		}

		mAchartengineModel.setLines(values);
		return mAchartengineModel;

	}

	/**
	 * 获取数据
	 */
	private AchartengineModel getDatasReset(
			List<ScoreInstructorSubjScoreItem> obj) {
		// Builds the same two-line ratio model as the RATIO branch of getAvgDatas, but from the
		// reset reply's list instead of the full history data. Its colours, y maximum of 100 and
		// flag match that branch, so the rebuilt page looks the same.
		AchartengineModel mAchartengineModel = new AchartengineModel();
		List<ScoreInstructorSubjScoreItem> mHistory = obj;
		mAchartengineModel
				.setBackgroundColor(getResources().getColor(
						R.color.analysis_pic_bg));
		List<AchartengineLineData> values = new ArrayList<AchartengineLineData>();
		AchartengineLineData mAchartengineLineData = new AchartengineLineData();
		AchartengineLineData mAchartengineLineDataPass = new AchartengineLineData();
		mAchartengineLineDataPass.setFillpoint(true);
		mAchartengineLineData.setFillpoint(true);
		List<AchartengineDotsData> valueDots = new ArrayList<AchartengineDotsData>();

		List<AchartengineDotsData> valueDotsPass = new ArrayList<AchartengineDotsData>();

		double yvalues[] = new double[mHistory.size()];
		double yRatioValues[] = new double[mHistory.size()];
		double xvalues[] = new double[mHistory.size()];
		for (int k = 0; k < mHistory.size(); k++) {
			AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
			mAchartengineDotsData.setX(k + 1);
			mAchartengineDotsData.setY(mHistory.get(k).getExcellentRatio());
			yvalues[k] = mHistory.get(k).getExcellentRatio();
			AchartengineDotsData mAchartengineDotsRatio = new AchartengineDotsData();
			mAchartengineDotsRatio.setX(k + 1);
			mAchartengineDotsRatio.setY(mHistory.get(k).getPassRatio());
			yRatioValues[k] = mHistory.get(k).getPassRatio();
			mAchartengineDotsRatio.setxTitle(mHistory.get(k).getExamName());
			valueDotsPass.add(mAchartengineDotsRatio);
			mAchartengineDotsData.setxTitle(mHistory.get(k).getExamName());
			valueDots.add(mAchartengineDotsData);
			xvalues[k] = k;
		}
		mAchartengineLineData.setDots(valueDots);
		mAchartengineLineData.setLineName("");

		mAchartengineLineData.setLineColor(mContext.getResources().getColor(
				R.color.analysis_color_excellect));

		values.add(mAchartengineLineData);
		mAchartengineLineDataPass.setDots(valueDotsPass);
		mAchartengineLineDataPass
				.setLineColor(mContext.getResources().getColor(
						R.color.analysis_color_pass));
		mAchartengineLineDataPass.setLineName("");
		values.add(mAchartengineLineDataPass);
		mAchartengineModel.setyMax(100);
		mAchartengineModel.setLines(values);
		mAchartengineModel.setmBoolean(true);
		return mAchartengineModel;
	}

	/**
	 * 获取数据
	 */
	private AchartengineModel getBarDatas(
			ScoreInstructorHistoryAnalysisData mAnalysis) {
		AchartengineModel mAchartengineModel = new AchartengineModel();
		// Each range item becomes one bar whose height is its count of students.
		List<ScoreInstructorRange> mHistory = mAnalysis.getScoreRangeList();
		mAchartengineModel
				.setBackgroundColor(getResources().getColor(
						R.color.analysis_pic_bg));
		List<AchartengineLineData> values = new ArrayList<AchartengineLineData>();
		AchartengineLineData mAchartengineLineData = new AchartengineLineData();
		mAchartengineLineData.setFillpoint(true);
		List<AchartengineDotsData> valueDots = new ArrayList<AchartengineDotsData>();

		double yvalues[] = new double[mHistory.size()];
		double xvalues[] = new double[mHistory.size()];

		// TempTile holds the previous range's rounded upper score, so each label reads
		// "previous~current". For example, scores 60, 80 and 100 give the labels "0~60", "60~80"
		// and "80~100", which presumes the ranges arrive in ascending order.
		double TempTile = 0;
		double mMax = 0;
		for (int k = 0; k < mHistory.size(); k++) {
			AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
			mAchartengineDotsData.setX(k + 1);
			yvalues[k] = mHistory.get(k).getCount();
			mAchartengineDotsData.setxTitle(new StringBuilder()
					.append(Math.round(TempTile)).append("~")
					.append(Math.round(mHistory.get(k).getScore())).toString());
			mAchartengineDotsData.setY(mHistory.get(k).getCount());
			valueDots.add(mAchartengineDotsData);
			double mCount = mHistory.get(k).getCount();
			if (mCount >= mMax) {
				mMax = mCount;
			}
			xvalues[k] = k;
			TempTile = Math.round(mHistory.get(k).getScore());
		}

		mAchartengineLineData.setLineColor(getResources().getColor(
				R.color.analysis_bar_color_line));
		mAchartengineLineData.setDots(valueDots);
		mAchartengineLineData.setLineName("");
		values.add(mAchartengineLineData);
		// The bar chart's y maximum is the total student count from the reply, not the largest
		// single count.
		mAchartengineModel.setyMax(mAnalysis.getTotalCount());
		mAchartengineModel.setLines(values);
		return mAchartengineModel;
	}

	@Override
	public void onClick(View v) {
		// Both arrow buttons go to the next page, and the reset button sends the typed thresholds.
		switch (v.getId()) {
		case R.id.space_nav_top_left:
			finish();
			break;
		case R.id.analysis_nav_left:
		case R.id.analysis_nav_right:
			// 得到后一张图片
			getScrollView();
			break;
		case R.id.analysis_reset_button:
			getDatasResetFromNet();
			break;
		default:
			break;
		}
	}

	private void getScrollView() {
		// Moving forward wraps around. With 3 pages, going from index 2 gives (2 + 1) % 3 = 0.
		currentItem = (currentItem + 1) % mGraphicalView.size();
		analysisPicLayout.setCurrentItem(currentItem);
	}

	/**
	 * 适配器
	 */
	private class MyInstructorAdapter extends PagerAdapter {

		/**
		 * The adapter pages directly over mGraphicalView, so each page object is the chart view
		 * itself.
		 */
		@Override
		public int getCount() {
			return mGraphicalView.size();
		}

		/**
		 * This counts how many upcoming getItemPosition calls must report POSITION_NONE after a
		 * data change.
		 */
		private int mChildCount = 0;

		@Override
		public void notifyDataSetChanged() {
			// The current page count is recorded before calling super, so the refresh that super
			// starts already sees the counter set.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The first page is not reported through onPageSelected, so its nav title and axis
			// titles are set when it is built (only while it is the current page, as a reset rebuilds it).
			if (position == 0 && currentItem == 0) {
				analysisNavCenter
						.setText("" + mGraphicalView.get(position).getTag());
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_avg));
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));
			}
			
			((ViewPager) container).addView(mGraphicalView.get(position));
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
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			// force pages to be recreated after notifyDataSetChanged
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

      @Override
      public void restoreState(Parcelable state, ClassLoader loader) {
        
      }

      @Override
      public Parcelable saveState() {
        return null;
      }

	}

	private class MyInstructorPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a user
		 * initiated touch scroll.
		 * 
		 * @param position
		 *            Position index of the first page currently being displayed.
		 *            Page position+1 will be visible if positionOffset is
		 *            nonzero.
		 * @param positionOffset
		 *            Value from [0, 1) indicating the offset from the page at
		 *            position.
		 * @param positionOffsetPixels
		 *            Value in pixels indicating the offset from position.
		 */
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Keeps currentItem in step with swipes, sets the navigation title from the page's tag,
		 * and switches the controls and axis titles for the selected chart.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			analysisNavCenter
					.setText("" + mGraphicalView.get(position).getTag());
			// The threshold panel and ratio area are hidden first, so only the ratio page ends up
			// showing them.
			analysis_seekbar_linear.setVisibility(View.GONE);
			findViewById(R.id.analysis_rel_ratio).setVisibility(View.GONE);
			// Position 1 is the ratio chart, so the two threshold rows and the ratio area are
			// shown only here.
			if (position == RATIO) {
				findViewById(R.id.analysis_seekbar_linear_execllect)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.analysis_seekbar_linear_pass).setVisibility(
						View.VISIBLE);
				findViewById(R.id.analysis_rel_ratio).setVisibility(
						View.VISIBLE);
				analysis_seekbar_linear.setVisibility(View.VISIBLE);
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_ratio));
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));
			} else if (position == AVG) {
				analysis_x_title.setText(mContext.getResources().getString(
						R.string.analysis_title_avg));
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_exam));
			} else {
				analysis_x_title
						.setText(mContext.getResources().getString(
								R.string.analysis_title_number));
				analysis_y_title.setText(mContext.getResources().getString(
						R.string.analysis_title_acount));
			}
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A seek bar writes its value back into its field when the user drags it, or when the
		// field was not just cleared. For example, emptying the excellent field sets isExecllect
		// and progress 0, and this call, with fromUser false, then leaves the field blank.
		switch (seekBar.getId()) {
		case R.id.analysis_seekbar_execllent:
			if (!isExecllect || fromUser) {
				analysis_seekbar_edit_execllect.setText(String.valueOf(seekBar
						.getProgress()));
			}
			break;
		case R.id.analysis_seekbar_pass:
			if (!isPass || fromUser) {
				analysis_seekbar_edit_pass.setText(String.valueOf(seekBar
						.getProgress()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These flags are true only right after the matching field was emptied, and the watchers reset
	 * them to false on the next non-empty edit.
	 */
	protected boolean isExecllect = false, isPass = false;
	/**
	 * These are the bounds the watchers clamp to. A value of -1 in either skips all clamping and
	 * the over-maximum check.
	 */
	private int MIN_MARK = 0, MAX_MARK = 100;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
