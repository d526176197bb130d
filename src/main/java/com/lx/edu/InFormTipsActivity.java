package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.RedPointView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;

import java.text.SimpleDateFormat;

public class InFormTipsActivity extends Activity implements OnClickListener {
	private SharedPreferencesUtil sp;
	private int userType;
	private Context mContext;
	private String mAccount;
	private final int NODIFY = 0;
	/**
	 * 家庭作业
	 */
	private final int HOMEWORK_TIPS = 1;
	/**
	 * 安全到校
	 */
	private final int SAFE_TIPS = 2;
	/**
	 * 班级呼叫
	 */
	private final int CLASS_CALL = 3;
	private String userId;
	/**
	 * 各种消息红点数
	 */
	private int schoolCount, lxCount, safeCount, callCount, homeworkCount,
			classCount;
	private RedPointView schoolView, lxView, safeView, classCallView,
			homeworkView, classView;
	/**
	 * 提示框是否是第一次显示,默认为true
	 */
	private boolean isFrist = true;
	/**
	 * 搜索是否有一个服务试用后的标记
	 */
	private boolean partPaid_isFrist = true;
	private String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_inform_tips);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		sp = new SharedPreferencesUtil(mContext);
		userType = sp.getInt("userType", 0);
		mAccount = sp.getString("account", "");

		initTitle();
		
		isFrist = sp.getBoolean(sp.getString("userId", "")+"isFrist", true);
		partPaid_isFrist = sp.getBoolean(sp.getString("userId", "")+"partPaid_isFrist", true);
		long time=sp.getLong("endTime", 0l);
		endTime=new SimpleDateFormat("yyyy年MM月dd日 ").format(time);
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView homeworkAdd = (TextView) findViewById(R.id.tv_right);
		tvTitle.setText(getString(R.string.integral));
		if (3 != sp.getInt("userType", 0)) {
			homeworkAdd.setText(getString(R.string.add));
		} else {
			homeworkAdd.setVisibility(View.GONE);
		}
		titleBack.setOnClickListener(this);

		homeworkAdd.setOnClickListener(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private void initView() {
		userId = PreferenceUtil.readString(mContext, "userId");
		TextView school = (TextView) findViewById(R.id.school_news);
		TextView lx = (TextView) findViewById(R.id.lx_news);
		TextView classCalss = (TextView) findViewById(R.id.class_call_news);
		TextView safe = (TextView) findViewById(R.id.safe_school_news);
		TextView homework = (TextView) findViewById(R.id.lx_jia_work);
		TextView clazz = (TextView) findViewById(R.id.lx_class_message);
		if (3 == sp.getInt("userType", 0)) {
			RelativeLayout rlClassCall = (RelativeLayout) findViewById(R.id.calss_call_inform);
			RelativeLayout rlSafe = (RelativeLayout) findViewById(R.id.safe_school_inform);
			RelativeLayout rlHomework = (RelativeLayout) findViewById(R.id.lx_re_homework);
			RelativeLayout rlClass = (RelativeLayout) findViewById(R.id.lx_class_infom);
			rlClassCall.setVisibility(View.VISIBLE);
			// 13到校离校
			rlSafe.setVisibility(View.VISIBLE);
			// 15家庭作业
			rlHomework.setVisibility(View.VISIBLE);
			// 16班级信息
			rlClass.setVisibility(View.VISIBLE);
		}

		schoolCount = sp.getInt(userId + "totalSchoolMessages", 0);
		lxCount = sp.getInt(userId + "totalLXMessages", 0);
		safeCount = sp.getInt(
				userId + "totalSafeTOSchoolMessages", 0);
		callCount = sp.getInt(
				userId + "totalClassroomCallMessages", 0);
		homeworkCount = sp.getInt(userId + "totalHomeworkMessage",
				0);
		classCount = sp
				.getInt(userId + "totalClassroomMessage", 0);

		if (0 != schoolCount) {
			schoolView = new RedPointView(mContext, school);
			schoolView.setContent(schoolCount);
			schoolView.setSizeContent(10);
			schoolView.setColorContent(0xFFFFFFFF);
			schoolView.setColorBg(0xFFFF0000);
			schoolView.setPosition(48, 5);
		}
		if (0 != homeworkCount) {
			homeworkView = new RedPointView(mContext, homework);
			homeworkView.setContent(homeworkCount);
			homeworkView.setSizeContent(10);
			homeworkView.setColorContent(0xFFFFFFFF);
			homeworkView.setColorBg(0xFFFF0000);
			homeworkView.setPosition(48, 5);
		}
		if (0 != lxCount) {
			lxView = new RedPointView(mContext, lx);
			lxView.setContent(lxCount);
			lxView.setSizeContent(10);
			lxView.setColorContent(0xFFFFFFFF);
			lxView.setColorBg(0xFFFF0000);
			lxView.setPosition(48, 5);
		}
		if (0 != safeCount) {
			safeView = new RedPointView(mContext, safe);
			safeView.setContent(safeCount);
			safeView.setSizeContent(10);
			safeView.setColorContent(0xFFFFFFFF);
			safeView.setColorBg(0xFFFF0000);
			safeView.setPosition(48, 5);
		}
		if (0 != callCount) {
			classCallView = new RedPointView(mContext, classCalss);
			classCallView.setContent(callCount);
			classCallView.setSizeContent(10);
			classCallView.setColorContent(0xFFFFFFFF);
			classCallView.setColorBg(0xFFFF0000);
			classCallView.setPosition(48, 5);
		}
		if (0 != classCount) {
			classView = new RedPointView(mContext, clazz);
			classView.setContent(classCount);
			classView.setSizeContent(10);
			classView.setColorContent(0xFFFFFFFF);
			classView.setColorBg(0xFFFF0000);
			classView.setPosition(48, 5);
		}
	}

	@Override
	protected void onResume() {
		schoolCount = sp.getInt(userId + "totalSchoolMessages", 0);
		lxCount = sp.getInt(userId + "totalLXMessages", 0);
		safeCount = sp.getInt(
				userId + "totalSafeTOSchoolMessages", 0);
		callCount = sp.getInt(
				userId + "totalClassroomCallMessages", 0);
		homeworkCount = sp.getInt(userId + "totalHomeworkMessage",
				0);
		classCount = sp
				.getInt(userId + "totalClassroomMessage", 0);

		if (0 == schoolCount && null != schoolView) {
			schoolView.hide();
		}
		if (0 == lxCount && null != lxView) {
			lxView.hide();
		}

		if (0 == safeCount && null != safeView) {
			safeView.hide();
		}
		if (0 == callCount && null != classCallView) {
			classCallView.hide();
		}
		if (0 == homeworkCount && null != homeworkView) {
			homeworkView.hide();
		}
		if (0 == classCount && null != classView) {
			classView.hide();
		}
		if (3 == userType) {
			isFrist = sp.getBoolean(sp.getString("userId", "")+"isFrist", true);
			partPaid_isFrist = sp.getBoolean(sp.getString("userId", "")+"partPaid_isFrist", true);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_back:
			finish();
			break;
		// +号
		case R.id.tv_right:
			Intent intent = new Intent(mContext, NoticeTypeActivity.class);
			startActivity(intent);
			break;
		// 学校公告
		case R.id.school_inform:
			Intent schoolinformlist = new Intent(mContext,
					InformListActivity.class);
			schoolinformlist.putExtra("flag", "school");
			schoolinformlist.putExtra("type", 12);
			startActivity(schoolinformlist);
			break;
		// 联训教案
		case R.id.lx_inform:
			Intent lxinformlist = new Intent(mContext, InformListActivity.class);
			lxinformlist.putExtra("flag", "lx");
			lxinformlist.putExtra("type", 11);
			startActivity(lxinformlist);
			break;
		// 课堂呼叫
		case R.id.calss_call_inform:
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN)) {
				if (userType == 3) {
					if (TextUtils.isEmpty(sp.getString(
							"rules_try_name_"
									+ sp.getString("userId", ""), ""))) {
						if (Rules.getPaidStudentIds(mContext).size() != Rules
								.getPaymentStudentIds(mContext).size()) {
							if(isFrist){
								showDialog(getName(2), getString(R.string.positive_button), isFrist, CLASS_CALL);
							}else{
								classCallIntent() ;
							}
						} else {
							showDialog(getName(2), getString(R.string.next_time),false, CLASS_CALL);
						}
					} else {
						if (TextUtils.isEmpty(sp.getString(
								"rules_unpaid_name_"
										+ sp.getString("userId", ""), ""))) {
							if(isFrist){
								showDialog(getName(1), getString(R.string.positive_button), isFrist, CLASS_CALL);
							}else{
								classCallIntent() ;
							}
						} else {
							if(isFrist){
								showDialog(getName(3), getString(R.string.positive_button), isFrist, CLASS_CALL);
							}else{
								classCallIntent() ;
							}
						}
					}
				} else {
					classCallIntent();
				}
			} else {
				classCallIntent();
			}
			break;
		// 安全到校
		case R.id.safe_school_inform:
			if(!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN)){
				if(userType==3){
					if(TextUtils.isEmpty(sp.getString("rules_try_name_"+sp.getString("userId", ""), ""))){
						if(Rules.getPaidStudentIds(mContext).size()!=Rules.getPaymentStudentIds(mContext).size()){
							if(isFrist){
								showDialog(getName(2), getString(R.string.positive_button), isFrist, SAFE_TIPS);
							}else{
								safeTipsIntent();
							}
						}else{
							showDialog(getName(2), getString(R.string.next_time),false, CLASS_CALL);
						}
					}else{
						if(TextUtils.isEmpty(sp.getString("rules_unpaid_name_"+sp.getString("userId", ""), ""))){
							if(isFrist){
								showDialog(getName(1), getString(R.string.positive_button), isFrist, SAFE_TIPS);
							}else{
								safeTipsIntent();
							}
						}else{
							if(isFrist){
								showDialog(getName(3), getString(R.string.positive_button),isFrist, SAFE_TIPS);
							}else{
								safeTipsIntent();
							}
						}
					}
				}else{
					safeTipsIntent();
				}
			}else{
				safeTipsIntent();
			}
			break;
		// 家庭作业
		case R.id.lx_re_homework:
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN)) {
				if (userType == 3) {
					if (TextUtils.isEmpty(sp.getString(
							"rules_try_name_"
									+ sp.getString("userId", ""), ""))) {
						if (Rules.getPaidStudentIds(mContext).size() != Rules
								.getPaymentStudentIds(mContext).size()) {
							if(isFrist){
								showDialog(getName(2), getString(R.string.positive_button), isFrist, HOMEWORK_TIPS);
							}else{
								homeworkTipsIntent() ;
							}
							
							
						} else {
							showDialog(getName(2), getString(R.string.next_time),false, HOMEWORK_TIPS);
						}
					} else {
						if (TextUtils.isEmpty(sp.getString(
								"rules_unpaid_name_"
										+ sp.getString("userId", ""), ""))) {
							if(isFrist){
								showDialog(getName(1), getString(R.string.positive_button), isFrist, HOMEWORK_TIPS);
							}else{
								homeworkTipsIntent() ;
							}
						} else {
							if(isFrist){
								showDialog(getName(3), getString(R.string.positive_button), isFrist, HOMEWORK_TIPS);
							}else{
								homeworkTipsIntent() ;
							}
						}
					}
				} else {
					homeworkTipsIntent();
				}
			} else {
				homeworkTipsIntent();
			}
			break;
		// 班级信息
		case R.id.lx_class_infom:
			Intent classInformList = new Intent(mContext,
					InformListActivity.class);
			classInformList.putExtra("flag", "class");
			classInformList.putExtra("type", 16);
			startActivity(classInformList);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取界面的提示信息
	 */
		private String getName(int type){
			String name = "";
			String tryName ="";
			String unpaidName="";
			String nameFormat = "";
			if(type == 1){
			// 试用用户名字
				name = sp.getString("rules_try_name_"
						+ sp.getString("userId", ""), "111");
				nameFormat =getResources().getString(R.string.service_order_try_message);
			}
	
			if(type ==2){
			// 另一个未订购该项服务的用户的名字
				name = sp.getString("rules_unpaid_name_"
						+ sp.getString("userId", ""), "111");
				nameFormat =getResources().getString(R.string.service_not_order_message);
			}
			
			if(type ==3){
				// 收費服务试用提示
				tryName = sp.getString("rules_try_name_"
						+ sp.getString("userId", ""), "111");// 试用名字
				unpaidName = sp.getString("rules_unpaid_name_"
						+ sp.getString("userId", ""), "111");// 未订购名字
				name ="尊敬的用户您好，你的子女("+tryName+")处于服务试用期,("+unpaidName+")未订阅该服务，您可以到我的服务订购中订购相应服务";
			}else{
				// 解析格式
				name=String.format(nameFormat, name);
			}
			
			return name;
			}

	private void homeworkTipsIntent() {
		Intent homeworkInformList = new Intent(mContext,
				InformListActivity.class);
		homeworkInformList.putExtra("flag", "homework");
		homeworkInformList.putExtra("type", 15);
		startActivity(homeworkInformList);
	}

	private void safeTipsIntent() {
		Intent safeInformList = new Intent(mContext, InformListActivity.class);
		safeInformList.putExtra("flag", "safeToSchool");
		safeInformList.putExtra("type", 13);
		startActivity(safeInformList);
	}

	private void classCallIntent() {
		Intent calssInformList = new Intent(mContext, InformListActivity.class);
		calssInformList.putExtra("flag", "classroomCall");
		calssInformList.putExtra("type", 14);
		startActivity(calssInformList);
	}
	
	public void showDialog(String content, String leftString,final boolean isFalse, final int type) {
		if(isFalse){
			new LxEduAlertDialog(mContext).builder().setTitle(getString(R.string.dialog_title)).setMsg(content).setPositiveButton(getString(R.string.positive_button_order),
	                new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent serviceOrdering = new Intent(mContext,
									ServiceListActivity.class);
							mContext.startActivity(serviceOrdering);
							sp.putBoolean(sp.getString("userId", "")+"isFrist", false);
						}
					}).setNegativeButton(leftString, new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isFalse) {
								sp.putBoolean(sp.getString("userId", "")+"isFrist", false);
								sp.putBoolean(sp.getString("userId", "")+"partPaid_isFrist", false);
								switch (type) {
								case 1:
									homeworkTipsIntent();
									break;
								case 2:
									safeTipsIntent();
									break;
								case 3:
									classCallIntent();
									break;
								default:
									break;
								}
							}
						}
					}).show();
		}else{
			new LxEduAlertDialog(mContext).builder().setTitle(getString(R.string.dialog_title)).setMsg(content).setPositiveButton(getString(R.string.positive_button_order),
	                new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent serviceOrdering = new Intent(mContext,
									ServiceListActivity.class);
							mContext.startActivity(serviceOrdering);
						}
					}).setNegativeButton(leftString, new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
		}
		
	}
	
}
