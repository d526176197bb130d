/*
 * Shows one student's score analysis for an exam. It reads exam, subject and user identifiers from
 * the launching intent and posts them as JSON to the score history analysis endpoint. On success
 * it fills the score and ranking text views and builds AChartEngine line charts that a ViewPager
 * pages through. getDataFromHeader fills mGraphicalView, which MyHomeAdapter displays and
 * MyPageChangeListener reads to update the title and axis labels. A subject id of "0" gives three
 * charts (score, class rank, grade rank); any other id gives two.
 */
package com.lx.edu.discover.score.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.lx.edu.bean.ParamasStudentHistoryAnalysis;
import com.lx.edu.bean.ScoreStudentAnalysisData;
import com.lx.edu.bean.ScoreStudentHistoryAnalysisData;
import com.lx.edu.bean.ScoreStudentHistoryAnalysisModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.AchartengineView;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.StaticCommon;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;

public class SingleAnalysisActivity extends Activity implements
		View.OnClickListener {

	private SingleAnalysisActivity mContext;
	/**
	 * ClASSRANK, ISSCROE and GRADERANK are both the chart type codes that getDatas switches on and
	 * the page positions of those charts in mGraphicalView: 0 is score, 1 is class rank, 2 is
	 * grade rank.
	 */
	private final int ClASSRANK = 1;
	private final Integer ISSCROE = 0;
	private final int GRADERANK = 2;
	/**
	 * Shared by the arrow buttons (getScrollView) and the page listener, so that after a swipe the
	 * next arrow press steps on from the page actually shown.
	 */
	private int currentItem = 0;
	/**
	 * Stays null until a successful response builds it, and then holds two or three charts. The
	 * adapter, the arrows and the page listener all index into it.
	 */
	protected ArrayList<GraphicalView> mGraphicalView;
	protected HashMap<Integer, View> vMap;

	private TextView countScore;// 满分
	private TextView score;// 分数
	private TextView gradeRanking, classRanking;// 年纪和班级排名
	private ViewPager analysisPicLayout;// 图表
	private TextView classHeightScore, classAvgScore;// 班级最高和平均
	private TextView gradeHeightScore, gradeAvgScore;// 年级最高和平均
	private TextView analysis_y_title, analysis_x_title;// X轴和Y轴的标题
	private String token;// 身份标识
	private String mSubjectName;
	/**
	 * mExamId, mExamType, mSubjectId and mUserId are copied from the intent extras into the
	 * request body. mExamTypeName fills the %s placeholder in each chart's tag.
	 */
	private String mExamId;
	private String mExamType;
	private String mExamTypeName;
	private String mUserId;
	private String mUserName;
	private String mSubjectId;
	private Gson mGson;
	/**
	 * A subject id equal to this value selects the all-subjects view: a title without the subject
	 * name, and an extra grade-rank chart.
	 */
	private final String SUBJECTID = "0";

	// 头导航
	private TextView navCenter;
	private TextView analysisNavCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_single);
		mContext = this;
		// The stored token travels inside the JSON request body, not as a header.
		token = PreferenceUtil.readString(mContext, "token");
		Bundle mBundle = getIntent().getExtras();
		mSubjectName = mBundle.getString("SubjectName");
		mExamId = mBundle.getString("ExamId");
		mExamType = mBundle.getString("ExamType");
		mExamTypeName = mBundle.getString("ExamTypeName");
		mSubjectId = mBundle.getString("SubjectId");
		mUserId = mBundle.getString("userId");
		mUserName = mBundle.getString("userName");
		mGson = new Gson();
		// initXml must run before the branch below, because that branch writes to navCenter.
		initXml();
		if (mSubjectId.equals(SUBJECTID)) {
			navCenter.setText(mUserName);
		} else {
			// For a single subject the passed-in exam type name is replaced by a fixed resource
			// string, which is what later appears in the chart titles.
			mExamTypeName = mContext.getString(R.string.analysis_exam_type_name);
			navCenter.setText(mUserName + "(" + mSubjectName + ")");
		}
		// The request is asynchronous. Charts and figures appear only when onSuccess runs, so
		// mGraphicalView stays null until then.
		getDataFromHeader();
	}

	/**
	 * Binds every view this screen updates. Both analysis arrows share this activity as their
	 * click listener, and the left navigation item closes the screen (see onClick).
	 */
	public void initXml() {
		RelativeLayout navRel = ((RelativeLayout) findViewById(R.id.space_nav_rel));
		navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
		TextView navLeft = (TextView) findViewById(R.id.space_nav_top_left);
		navCenter = (TextView) findViewById(R.id.space_nav_top_center);
		ImageButton analysisNavLeft = (ImageButton) findViewById(R.id.analysis_nav_left);
		analysisNavCenter = (TextView) findViewById(R.id.analysis_nav_center);
		ImageButton analysisNavRight = (ImageButton) findViewById(R.id.analysis_nav_right);

		countScore = (TextView) findViewById(R.id.analysis_count_score);
		score = (TextView) findViewById(R.id.analysis_score);
		gradeRanking = (TextView) findViewById(R.id.analysis_grade_ranking);
		classRanking = (TextView) findViewById(R.id.analysis_class_ranking);
		analysisPicLayout = (ViewPager) findViewById(R.id.analysis_pic);
		classHeightScore = (TextView) findViewById(R.id.analysis_class_height_score);
		classAvgScore = (TextView) findViewById(R.id.analysis_class_avg_score);
		gradeHeightScore = (TextView) findViewById(R.id.analysis_grade_height_score);
		gradeAvgScore = (TextView) findViewById(R.id.analysis_grade_avg_score);
		analysis_x_title = (TextView) findViewById(R.id.analysis_single_x_title);
		analysis_y_title = (TextView) findViewById(R.id.analysis_single_y_title);
		analysisNavLeft.setOnClickListener(this);
		analysisNavRight.setOnClickListener(this);
		navLeft.setOnClickListener(this);
	}

	/**
	 * Advances one page and wraps to the first. With three charts and currentItem 2, (2+1)%3 gives
	 * 0. Both arrow buttons call this, so both move forward.
	 */
	private void getScrollView() {
		currentItem = (currentItem + 1) % mGraphicalView.size();
		analysisPicLayout.setCurrentItem(currentItem);
	}

	/**
	 * <p>
	 * 方法名：getDataFromHeader();
	 * </p>
	 * <p>
	 * 功能说明：// 从网络获取数据
	 * </p>
	 */
	private void getDataFromHeader() {
		// The whole query is serialized by Gson into a single form field named "params" rather
		// than sent as separate fields.
		RequestParams params = new RequestParams();
		ParamasStudentHistoryAnalysis paramsData = new ParamasStudentHistoryAnalysis();
		paramsData.setToken(token);
		paramsData.setExamId(mExamId);
		paramsData.setExamType(mExamType);
		paramsData.setSubjectId(mSubjectId);
		paramsData.setUserId(mUserId);
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis
				.getRouterAddr("/intf/app/u/score/student/history/analysis");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw response is logged before parsing.
						Log.v(Rules.LOG, responseInfo.result);
						ScoreStudentHistoryAnalysisModel mScoreStudentHistoryAnalysisModel = mGson
								.fromJson(responseInfo.result,
										ScoreStudentHistoryAnalysisModel.class);
						// A response that parses but reports failure shows the server's message as
						// a toast. Network failures are handled by onFailure with a generic error
						// string.
						if (mScoreStudentHistoryAnalysisModel.getSuccess()) {
							// The arrows are set visible only here, once the chart list exists for
							// getScrollView to cycle through.
							findViewById(R.id.analysis_nav_left).setVisibility(
									View.VISIBLE);
							findViewById(R.id.analysis_nav_right)
									.setVisibility(View.VISIBLE);

							ScoreStudentHistoryAnalysisData mAnalysis = mScoreStudentHistoryAnalysisModel
									.getObj();
							
							countScore.setText(getResources().getString(
									R.string.count_score)
									+ ":"
									+ mAnalysis.getFullMarks()
									+ getResources().getString(
											R.string.breath));

							score.setText(mAnalysis.getScore());
							// The figure is followed by the same resource string used after the
							// full marks above, passed through StaticCommon.setSpanTextSize with
							// size 30.
							score.append(StaticCommon
									.setSpanTextSize(
											30,
											getResources().getString(
													R.string.breath)));

							gradeRanking.setText(getResources().getString(
									R.string.grade_rank)
									+ ":" + mAnalysis.getGradeRank());

							classRanking.setText(getResources().getString(
									R.string.class_rank)
									+ ":" + mAnalysis.getClassRank());

							classHeightScore.setText(mAnalysis
									.getClassHighestScore());
							classAvgScore
									.setText(mAnalysis.getClassAverScore());
							gradeHeightScore.setText(mAnalysis
									.getGradeHighestScore());
							gradeAvgScore.setText(mAnalysis.getGradeAverScore());

							// 显示图表
							mGraphicalView = new ArrayList<GraphicalView>();
							// Charts are added in the order score, class rank, grade rank.
							// MyPageChangeListener relies on that order when it picks axis titles
							// by position.
							if (mSubjectId.equals(SUBJECTID)) {// 如果是全科
								GraphicalView vScroeView = AchartengineView
										.DisPlayView(mContext,
												getDatas(mAnalysis, ISSCROE),
												true);
								GraphicalView vRankView = AchartengineView
										.DisPlayView(mContext,
												getDatas(mAnalysis, ClASSRANK),
												true);
								GraphicalView vGradeRankView = AchartengineView
										.DisPlayView(mContext,
												getDatas(mAnalysis, GRADERANK),
												true);
								// Each chart's tag holds its display title, which the adapter and
								// page listener copy into analysisNavCenter.
								vScroeView
										.setTag(String
												.format(getResources()
														.getString(
																R.string.analysis_student_scroe),
														mExamTypeName));
								vRankView
										.setTag(String
												.format(getResources()
														.getString(
																R.string.analysis_student_rank),
														mExamTypeName));
								vGradeRankView
										.setTag(String
												.format(getResources()
														.getString(
																R.string.analysis_student_grade_rank),
														mExamTypeName));
								mGraphicalView.add(vScroeView);
								mGraphicalView.add(vRankView);
								mGraphicalView.add(vGradeRankView);
							} else {// 单科
								GraphicalView vScroeView = AchartengineView
										.DisPlayView(mContext,
												getDatas(mAnalysis, ISSCROE),
												true);
								GraphicalView vRankView = AchartengineView
										.DisPlayView(mContext,
												getDatas(mAnalysis, ClASSRANK),
												true);
								vScroeView
										.setTag(String
												.format(getResources()
														.getString(
																R.string.analysis_student_single_scroe),
														mExamTypeName));
								vRankView
										.setTag(String
												.format(getResources()
														.getString(
																R.string.analysis_student_single_rank),
														mExamTypeName));
								mGraphicalView.add(vScroeView);
								mGraphicalView.add(vRankView);
							}
							// The adapter and listener are attached only after the list is
							// complete, because getCount reads its size.
							analysisPicLayout.setAdapter(new MyHomeAdapter());
							analysisPicLayout
									.setOnPageChangeListener(new MyPageChangeListener());
						} else {
							ViewUtil.shortToast(mContext,
									mScoreStudentHistoryAnalysisModel.getMsg());
						}
					}
				});
	}

	/**
	 * <p>
	 * 方法名：getDatas();
	 * </p>
	 * <p>
	 * 功能说明：数据的封装
	 * </p>
	 */
	private AchartengineModel getDatas(
			ScoreStudentHistoryAnalysisData mAnalysis, int type) {
		AchartengineModel mAchartengineModel = new AchartengineModel();// charts数据
		// Each history entry becomes one dot with x = index + 1. For example, three past exams
		// give x values 1, 2, 3, each labelled with that exam's name.
		List<ScoreStudentAnalysisData> mHistory = mAnalysis.getScoreHistory();
		// For the rank charts, minRank ends as the largest member count across the history. For
		// the score chart, newMemberCount ends as the largest full marks. The >= comparisons keep
		// the running maximum.
		double minRank = 0;
		double newMemberCount = 0;
		// 设置背景颜色
		mAchartengineModel.setBackgroundColor(getResources().getColor(
				R.color.analysis_pic_bg));
		List<AchartengineLineData> values = new ArrayList<AchartengineLineData>();
		// 学生
		AchartengineLineData mAchartengineLineData = new AchartengineLineData();
		mAchartengineLineData.setFillpoint(true);
		List<AchartengineDotsData> valueDots = new ArrayList<AchartengineDotsData>();

		double yvalues[] = new double[mHistory.size()];
		double xvalues[] = new double[mHistory.size()];
		for (int k = 0; k < mHistory.size(); k++) {
			AchartengineDotsData mAchartengineDotsData = new AchartengineDotsData();
			mAchartengineDotsData.setX(k + 1);
			double mMemberCount;
			// The type code chooses the y value: class rank, grade rank, or, for any other code
			// (ISSCROE), the score.
			if (type == ClASSRANK) {
				mAchartengineDotsData.setY(mHistory.get(k).getClassRank());
				yvalues[k] = mHistory.get(k).getClassMemberCount();
				// 背景设置
				mMemberCount = mHistory.get(k).getClassMemberCount();
				// For class member counts of 40 and 45, minRank becomes 45.
				if (mMemberCount >= minRank) {
					minRank = mMemberCount;
				}
			} else if (type == GRADERANK) {
				mAchartengineDotsData.setY(mHistory.get(k).getGradeRank());
				yvalues[k] = mHistory.get(k).getGradeRank();
				// 背景设置
				mMemberCount = mHistory.get(k).getGradeMemberCount();
				if (mMemberCount >= minRank) {
					minRank = mMemberCount;
				}
			} else {
				mAchartengineDotsData.setY(mHistory.get(k).getScore());
				yvalues[k] = mHistory.get(k).getScore();
				// 背景设置
				mMemberCount = mHistory.get(k).getFullMarks();
				// For full marks of 100 and 150 across exams, newMemberCount becomes 150.
				if (mMemberCount >= newMemberCount) {
					newMemberCount = mMemberCount;
				}
			}
			mAchartengineDotsData.setxTitle(mHistory.get(k).getExamName());

			valueDots.add(mAchartengineDotsData);
			xvalues[k] = k;
		}
		mAchartengineLineData.setDots(valueDots);
		mAchartengineLineData.setLineColor(mContext.getResources().getColor(
				R.color.analysis_color_avg));
		// The single line has an empty name and carries only the student's own points.
		mAchartengineLineData.setLineName("");
		values.add(mAchartengineLineData);
		// 设置背景的区域
		mAchartengineModel.setyMax(newMemberCount);
		mAchartengineModel.setyMin(minRank);
		mAchartengineModel.setLines(values);
		return mAchartengineModel;
	}

	@Override
	public void onClick(View v) {
		// The left navigation item closes the screen. Both analysis arrows step the chart pager.
		switch (v.getId()) {
		case R.id.space_nav_top_left:
			finish();
			break;
		case R.id.analysis_nav_left:
		case R.id.analysis_nav_right:
			getScrollView();// 滑动
			break;
		default:
			break;
		}

	}

	/**
	 * <p>
	 * 功能说明：viewpager的适配器
	 * </p>
	 */
	private class MyHomeAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Valid only after onSuccess has built mGraphicalView, which is why the adapter is
			// attached there.
			return mGraphicalView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the chart view itself, so identity comparison is enough to
			// match a page to its view.
			return view == object;// 前面的view是否由后面的Object创建的
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// The titles for the first page are set here because the listener's onPageSelected is
			// not triggered for the page shown when the adapter is first attached.
			if (position == 0) {
				analysisNavCenter.setText("" + mGraphicalView.get(position).getTag());
				analysis_x_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_exam)));
				analysis_y_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_fraction)));
			}
			((ViewPager) view).addView(mGraphicalView.get(position));
			return mGraphicalView.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Pages are rebuilt from mGraphicalView, so no pager state is saved, and restoreState
			// ignores what it is given.
			return null;
		}
	}

	/**
	 * <p>
	 * 功能说明：viewpager切换时更新标题和坐标轴标题
	 * </p>
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeping currentItem in step here makes the next arrow press continue from the swiped
			// page.
			currentItem = position;
			// The navigation title is always taken from the selected chart's tag. Only the y-axis
			// label depends on the position.
			analysisNavCenter.setText("" + mGraphicalView.get(position).getTag());
			// The position-to-label mapping matches the add order in onSuccess. Any position above
			// 1 can only be the grade-rank chart, which exists only in the all-subjects view.
			if (position == ISSCROE) {
				analysis_x_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_exam)));
				analysis_y_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_fraction)));
			} else if (position == 1) {
				analysis_x_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_exam)));
				analysis_y_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_class_rank)));
			} else {
				analysis_x_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_exam)));
				analysis_y_title.setText((mContext.getResources()
						.getString(R.string.analysis_title_rank)));
			}
			oldPosition = position;
		}
	}
}
