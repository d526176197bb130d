/*
 * Shows one exam's score analysis for one class and subject, in either a class-teacher layout or a
 * subject-teacher layout. onCreate reads the class, subject and exam from the Intent, initTitle
 * fills the title bar and calls initData, and initData posts one of two requests. A successful
 * reply stores the parsed data and calls initView, which fills four summary cells and the student
 * list or lists. After that, whichever of mSingleExamClassTeacherData or mSingleExamTeacherData is
 * non-null decides the mode for the search watcher, the statistics button and the rank toggles.
 * Name search runs on a background thread and sends its results back through the handler, and the
 * rank toggles reverse the current list.
 */
package com.lx.edu.discover.score.analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.bean.ClassSubjectItem;
import com.lx.edu.bean.ParamsExamClassTeacher;
import com.lx.edu.bean.ParamsExamTeacher;
import com.lx.edu.bean.ScoreBean;
import com.lx.edu.bean.SingleScoreClassTeacher;
import com.lx.edu.bean.SingleScoreClassTeacherModel;
import com.lx.edu.bean.SingleScoreTeacher;
import com.lx.edu.bean.SingleScoreTeacherModle;
import com.lx.edu.bean.StudentScoreItem;
import com.lx.edu.bean.StudentSubjectScoreItem;
import com.lx.edu.bean.SubjectScore;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.Constant;
import com.lx.edu.common.ListViewForScrollView;
import com.lx.edu.common.SyncHorizontalScrollView;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.MyLeftAdapter;
import com.lx.edu.pscenter.MyRightAdapter;
import com.lx.edu.pscenter.SingleScoreTeacherAdapter;
import com.lx.edu.pscenter.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

/* 
 * @Description: 考试分析activity(老师科目成绩)
 */

public class SingleScoreAnalysisActivity extends Activity implements View.OnClickListener {

	private TranLoading loading;
	private Context mContext;
	private Gson mGson;
	private ListView lv_teacher;
	private Button rank_teacher;

	/** 班级信息 */
	private ClassSubjectItem classItem;
	/** 科目信息 */
	private SubjectInfo subItem;
	/** 考试信息 */
	private ScoreBean examBean;
	/**
	 * List shown in the subject-teacher list view; search results and rank toggles both replace
	 * it, so a rank click reverses whatever the last search left.
	 */
	private List<StudentSubjectScoreItem> normalStudentsScore;
	private List<StudentSubjectScoreItem> rankStudentsScore;
	/**
	 * Shared by both rank toggles and flipped on every click; it only picks which sort icon to
	 * show, since both states reverse the list the same way.
	 */
	private boolean isRankTop = true;
	/**
	 * Starts as "0"; initData treats a subject id equal to it as the class-teacher case, otherwise
	 * overwrites it with the subject id, which is later passed as "SubjectId" to the statistics
	 * screen.
	 */
	private String subjectType = "0";
	private SingleScoreTeacherAdapter examTeacherAdapter;
	private List<StudentSubjectScoreItem> searchStudentsScore;
	/**
	 * Set only by the subject-teacher request; non-null means subject-teacher mode.
	 */
	private SingleScoreTeacher mSingleExamTeacherData;
	/**
	 * Set only by the class-teacher request; non-null means class-teacher mode, and initView
	 * checks it first.
	 */
	private SingleScoreClassTeacher mSingleExamClassTeacherData;

	/**
	 * Shared by the left (name) and right (subject columns) lists so their rows stay aligned.
	 */
	private List<StudentScoreItem> mNormalStudentsScore;
	private List<StudentScoreItem> mRankStudentsScore;
	private Button classTeacherRankButton;
	private ListViewForScrollView leftListView;
	private ListViewForScrollView rightListView;
	private List<StudentScoreItem> mSearchStudentsScore;
	/**
	 * Message.what for subject-teacher search results; CLASS_TEACHER_MESSAGE marks class-teacher
	 * results.
	 */
	protected static final int MESSAGE = 0;
	protected static final int CLASS_TEACHER_MESSAGE = 1;

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may set adapters.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Drops results from outdated searches: typing "a" then "ab" starts generations 1 and
			// 2, and if the first thread finishes last, its arg1 of 1 no longer matches 2 and is
			// ignored.
			if (msg.arg1 != searchGeneration) {
				return;
			}
			if (msg.what == MESSAGE) {
				searchStudentsScore = (List<StudentSubjectScoreItem>) msg.obj;
				// The filtered list becomes the base that the rank toggle reverses.
				normalStudentsScore = searchStudentsScore;
				SingleScoreTeacherAdapter examTeacherAdapter = new SingleScoreTeacherAdapter(mContext, searchStudentsScore);
				lv_teacher.setAdapter(examTeacherAdapter);
			} else {
				// Class-teacher results go to both halves of the split table so each name row
				// matches its score row.
				mSearchStudentsScore = (List<StudentScoreItem>) msg.obj;
				mNormalStudentsScore = mSearchStudentsScore;
				MyLeftAdapter adapter = new MyLeftAdapter(mContext, mNormalStudentsScore);
				leftListView.setAdapter(adapter);
				MyRightAdapter myRightAdapter = new MyRightAdapter(mContext, mNormalStudentsScore);
				rightListView.setAdapter(myRightAdapter);
			}
		}
	};

	/** Incremented on the UI thread for each text change; only the newest search result is shown. */
	private int searchGeneration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加入title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_single_score_analysis);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);

		//获取Context
		mContext = this;
		// 获取Gson
		mGson = new Gson();
		// 加载进度条
		loading = new TranLoading(mContext);

		// initTitle and both requests dereference these three extras, so the launching screen has
		// to supply all of them.
		classItem = (ClassSubjectItem) getIntent().getSerializableExtra("ClassSubjectItem");
		subItem = (SubjectInfo) getIntent().getSerializableExtra("subItem");
		examBean = (ScoreBean) getIntent().getSerializableExtra("examInfo");

		initTitle();
	}

	/**
	 * Descriptions:标题
	 * 
	 */
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);// 标题
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView add = (TextView) findViewById(R.id.tv_right);

		// Title reads as class name followed by the subject name in parentheses, e.g. "Class
		// 3(Math)".
		tvTitle.setText(classItem.getClassName() + "(" + subItem.getName() + ")");

		titleBack.setOnClickListener(this);

		add.setText(R.string.Statistics);
		add.setOnClickListener(this);

		initData();
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// 根据是否为班主任 加载该班级下面的考试或者班主任考试列表
		if (subItem.getId().equals(subjectType)) {
			getDataForClassTeacher();
		} else {
			subjectType = subItem.getId();
			getDataForTeacher();
		}
	}

	/**
	 * 获取数据(老师)
	 */
	private void getDataForTeacher() {
		// 加载进度条
		loading.show();

		RequestParams params = new RequestParams();
		ParamsExamTeacher paramsData = new ParamsExamTeacher();
		// The request body is a single form field "params" holding the JSON of the token, class,
		// exam and subject ids.
		paramsData.setToken(PreferenceUtil.readString(mContext, "token"));
		paramsData.setClassId(classItem.getClassId());
		paramsData.setExamId(examBean.getExamId());
		paramsData.setSubjectId(subItem.getId());//科目id
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/score/subject/single/class"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						SingleScoreTeacherModle mGradeModel = mGson.fromJson(responseInfo.result,
								SingleScoreTeacherModle.class);
						// When the server reports failure only its message is shown; initView is
						// not called, so the lists and the search watcher are never set up.
						if (mGradeModel.getSuccess()) {
							mSingleExamTeacherData = mGradeModel.getObj();
							initView();
						} else {
							ViewUtil.shortToast(mContext, mGradeModel.getMsg());
						}
						// The loading dialog is dismissed on both the success and error-message
						// paths.
						loading.dismiss();
					}
				});
	}

	/**
	 * 获取数据(班主任)
	 */
	private void getDataForClassTeacher() {
		// 加载进度条
		loading.show();

		RequestParams params = new RequestParams();
		ParamsExamClassTeacher paramsData = new ParamsExamClassTeacher();
		paramsData.setToken(PreferenceUtil.readString(mContext, "token"));
		paramsData.setClassId(classItem.getClassId());
		paramsData.setExamId(examBean.getExamId());
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/score/single/class"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						SingleScoreClassTeacherModel mGradeModel = mGson.fromJson(responseInfo.result,
								SingleScoreClassTeacherModel.class);
						if (mGradeModel.getSuccess()) {
							mSingleExamClassTeacherData = mGradeModel.getObj();
							// Seeds the shared class-teacher list before initView so the adapters
							// and rank toggle have data.
							mNormalStudentsScore = mSingleExamClassTeacherData.getStudentsScore();
							initView();
						} else {
							ViewUtil.shortToast(mContext, mGradeModel.getMsg());
						}
						loading.dismiss();
					}
				});
	}

	/**
	 * 初始化View
	 */
	protected void initView() {

		TextView first_one  = (TextView) findViewById(R.id.first_one);
		TextView first_two = (TextView) findViewById(R.id.first_two);
		TextView second_one = (TextView) findViewById(R.id.second_one);
		TextView second_two = (TextView) findViewById(R.id.second_two);
		TextView third_one = (TextView) findViewById(R.id.third_one);
		TextView third_two = (TextView) findViewById(R.id.third_two);
		TextView fourth_one = (TextView) findViewById(R.id.fourth_one);
		TextView fourth_two = (TextView) findViewById(R.id.fourth_two);
		
		// Class-teacher data wins; only when it is null does the subject-teacher branch read
		// mSingleExamTeacherData.
		if (mSingleExamClassTeacherData!=null) {
			//年级最高分
			first_one.setText(mSingleExamClassTeacherData.getGradeHighestScore());
			first_two.setText(R.string.gradeHighestScore);
			
			//班级最高分
			second_one.setText(mSingleExamClassTeacherData.getClassHighestScore());
			second_two.setText(R.string.classHighestScore);
			
			//年级平均分
			third_one.setText(mSingleExamClassTeacherData.getGradeAverScore());
			third_two.setText(R.string.gradeAverScore);
			
			//班级平均分
			fourth_one.setText(mSingleExamClassTeacherData.getClassAverScore());
			fourth_two.setText(R.string.classAverScore);
			
			LinearLayout ll_class_teacher = (LinearLayout) findViewById(R.id.ll_class_teacher);
			ll_class_teacher.setVisibility(View.VISIBLE);
			//按照列将ListView显示出来
			classTeacherRankButton = (Button) findViewById(R.id.rank_class_teacher);
			LinearLayout ll_class_teacher_rank = (LinearLayout) findViewById(R.id.ll_class_teacher_rank);
			ll_class_teacher_rank.setOnClickListener(this);
			
			TextView textView0 = (TextView) findViewById(R.id.right_item_textview0);
			TextView textView1 = (TextView) findViewById(R.id.right_item_textview1);
			TextView textView2 = (TextView) findViewById(R.id.right_item_textview2);
			TextView textView3 = (TextView) findViewById(R.id.right_item_textview3);
			TextView textView4 = (TextView) findViewById(R.id.right_item_textview4);
			TextView textView5 = (TextView) findViewById(R.id.right_item_textview5);
			TextView textView6 = (TextView) findViewById(R.id.right_item_textview6);
			TextView textView7 = (TextView) findViewById(R.id.right_item_textview7);
			TextView textView8 = (TextView) findViewById(R.id.right_item_textview8);
			TextView textView9 = (TextView) findViewById(R.id.right_item_textview9);
			TextView textView10 = (TextView) findViewById(R.id.right_item_textview10);
			TextView textView11 = (TextView) findViewById(R.id.right_item_textview11);
			TextView textView12 = (TextView) findViewById(R.id.right_item_textview12);
			TextView textView13 = (TextView) findViewById(R.id.right_item_textview13);
			// Fourteen header cells for subject names in the scrolling part of the table.
			TextView[] index = {textView0,textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView9,textView10,textView11,textView12,textView13};
			// The column count comes from the first student's subject list, on the assumption that
			// every student lists the same subjects; an empty student list gives 0 columns and no
			// headers.
			int size = mSingleExamClassTeacherData.getStudentsScore().isEmpty() ? 0 : mSingleExamClassTeacherData.getStudentsScore().get(0).getSubjectsScore().size();
			for (int i = 0; i != size ; i++) {
				// Cells are filled only when there are at most 14 subjects: with 5, cells 0 to 4
				// become visible; with 15, none are filled, so index is never read past its end.
				if (size <= 14) {
					index[i].setText(mSingleExamClassTeacherData.getStudentsScore().get(0).getSubjectsScore().get(i).getSubjectName());
					index[i].setVisibility(View.VISIBLE);
				} 
			}
			
			// listview控件引用
			leftListView = (ListViewForScrollView) findViewById(R.id.left_container_listview);
			rightListView = (ListViewForScrollView) findViewById(R.id.right_container_listview);
			// 自定义控件，可自动同步滑动(引用)
			SyncHorizontalScrollView titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
			SyncHorizontalScrollView contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
			// 设置两个水平控件的引用
			titleHorsv.setScrollView(contentHorsv);
			contentHorsv.setScrollView(titleHorsv);
			
			// 初始化数据
			MyLeftAdapter adapter = new MyLeftAdapter(this, mNormalStudentsScore);
			leftListView.setAdapter(adapter);
			MyRightAdapter myRightAdapter = new MyRightAdapter(this, mNormalStudentsScore);
			rightListView.setAdapter(myRightAdapter);
			
		} else {
			//最高分
		first_one.setText(mSingleExamTeacherData.getHighestScore());
			first_two.setText(R.string.highestScore);
		//平均分
		second_one.setText(mSingleExamTeacherData.getAverScore());
			second_two.setText(R.string.averScore);
		//优秀率
		third_one.setText(mSingleExamTeacherData.getExcellentRatio() + "%");
			third_two.setText(R.string.excellentRatio);
		//及格率
		fourth_one.setText(mSingleExamTeacherData.getPassRatio() + "%");
			fourth_two.setText(R.string.passRatio);
		
		
		
			LinearLayout lv_teacher_title = (LinearLayout) findViewById(R.id.ll_teacher_title);
			LinearLayout ll_rank = (LinearLayout) findViewById(R.id.ll_rank);
		
			View line = findViewById(R.id.teacher_line);
			line.setVisibility(View.VISIBLE);
		
			lv_teacher_title.setVisibility(View.VISIBLE);
			
			rank_teacher = (Button) findViewById(R.id.rank_teacher);
			// 点击 触发 排序事件
			ll_rank.setOnClickListener(this);
			
			lv_teacher = (ListView) findViewById(R.id.ll_teacher);
			lv_teacher.setVisibility(View.VISIBLE);
		
			//显示学生列表
			normalStudentsScore = mSingleExamTeacherData.getStudentsScore();
			examTeacherAdapter = new SingleScoreTeacherAdapter(mContext, normalStudentsScore);
			lv_teacher.setAdapter(examTeacherAdapter);
		}
		
		//按学生姓名搜索考试
		EditText editText = (EditText) findViewById(R.id.et_single_exam_search);
		// TextWatcher接口是用来监听EditText中的内容发生的各种变化
		editText.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The query and generation are taken on the UI thread; the generation goes with the
			// results so the handler can spot stale ones.
			final String query = s.toString();
			final int generation = ++searchGeneration;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The worker picks its list by which data object is set, just as initView
					// does.
					if (mSingleExamTeacherData!=null) {
						List<StudentSubjectScoreItem> studentsScore = mSingleExamTeacherData.getStudentsScore();
						List<StudentSubjectScoreItem> results = new ArrayList<StudentSubjectScoreItem>();
						for (StudentSubjectScoreItem studentSubjectScoreItem : studentsScore) {
							String name = studentSubjectScoreItem.getName();
							// Case-sensitive substring match; an empty query matches every name,
							// so clearing the box restores the full list in server order and
							// discards any earlier reversal.
							if (name.contains(query)) {
								results.add(studentSubjectScoreItem);
							}
						}
						Message message =Message.obtain();
						message.what= MESSAGE;
						message.arg1 = generation;
						message.obj = results;
						handler.sendMessage(message);
					} else {
						List<StudentScoreItem> studentsScore = mSingleExamClassTeacherData.getStudentsScore();
						List<StudentScoreItem> results = new ArrayList<StudentScoreItem>();
						for (StudentScoreItem studentSubjectScoreItem : studentsScore) {
							String name = studentSubjectScoreItem.getName();
							if (name.contains(query)) {
								results.add(studentSubjectScoreItem);
							}
						}
						Message message =Message.obtain();
						message.what= CLASS_TEACHER_MESSAGE;
						message.arg1 = generation;
						message.obj = results;
						handler.sendMessage(message);
					}
				}
			}).start();
						
						
		
		}
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏返回按钮
		case R.id.title_back:
			// Closes this screen and returns to the previous one.
			finish();
			break;
		case R.id.tv_right:
			// Both statistics screens receive the same keys; "SubjectId" is "0" in class-teacher
			// mode.
			Bundle bundle = new Bundle();
			bundle.putString("SubjectName", subItem.getName());
			bundle.putString("ExamId", examBean.getExamId());
			bundle.putString("ExamType", examBean.getExamType());
			bundle.putString("SubjectId", subjectType);
			bundle.putString("classId", classItem.getClassId());
			// Class-teacher mode opens the headmaster analysis, subject-teacher mode the
			// instructor analysis.
			if (mSingleExamClassTeacherData != null) {
				
				Intent headMastintent = new Intent(mContext, HeadmasterAnalysisActivity.class);
				headMastintent.putExtras(bundle);
				startActivity(headMastintent);
			} else {
				Intent intent = new Intent(mContext, InstructorAnalysisActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.ll_rank:
			// Only the icon and flag differ between the branches; both start a fresh list for the
			// reversal below.
			if(isRankTop){
				rank_teacher.setBackground(getResources().getDrawable(R.drawable.ic_sort_down));
				isRankTop = false;
				rankStudentsScore = new ArrayList<StudentSubjectScoreItem>();
			}else {
				isRankTop = true;
				rank_teacher.setBackground(getResources().getDrawable(R.drawable.ic_sort_up));
				rankStudentsScore = new ArrayList<StudentSubjectScoreItem>();
			}
			// Builds a reversed copy, e.g. [A, B, C] becomes [C, B, A]; a second click gives back
			// [A, B, C].
			for(int i =normalStudentsScore.size()-1;i>=0;i--){
				rankStudentsScore.add(normalStudentsScore.get(i));
			}
			normalStudentsScore = rankStudentsScore;
			// A new adapter is built because the list object itself was replaced.
			examTeacherAdapter = new SingleScoreTeacherAdapter(mContext, normalStudentsScore);
			lv_teacher.setAdapter(examTeacherAdapter);
			break;
			// Same reversal for the class-teacher table; both adapters are rebuilt from the one
			// list so rows stay aligned.
			case R.id.ll_class_teacher_rank:
				if(isRankTop){
					classTeacherRankButton.setBackground(getResources().getDrawable(R.drawable.ic_sort_down));
					isRankTop = false;
					mRankStudentsScore = new ArrayList<StudentScoreItem>();
				}else {
					isRankTop = true;
					classTeacherRankButton.setBackground(getResources().getDrawable(R.drawable.ic_sort_up));
					mRankStudentsScore = new ArrayList<StudentScoreItem>();
				}
				for(int i =mNormalStudentsScore.size()-1;i>=0;i--){
					mRankStudentsScore.add(mNormalStudentsScore.get(i));
				}
				mNormalStudentsScore = mRankStudentsScore;
				MyLeftAdapter adapter = new MyLeftAdapter(mContext, mNormalStudentsScore);
				leftListView.setAdapter(adapter);
				MyRightAdapter myRightAdapter = new MyRightAdapter(mContext, mNormalStudentsScore);
				rightListView.setAdapter(myRightAdapter);
				break;
		default:
			break;
		}

	}
}
