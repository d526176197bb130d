/*
 * Builds the discovery tab and turns taps on its entries into screens. The layout is inflated once
 * and cached. Which entries show, and what they do, depends on the stored userType and position.
 * For userType 3, each module tap passes a gate. The gate uses the rules value, per-user
 * preference strings and the paid-versus-payment student counts, and it either opens the module or
 * calls showDialog. onClick leaves url, userId and token in fields; a dialog's button callbacks
 * read them later, and selectSpace picks between a child picker and a direct web page.
 */
package com.lx.edu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lx.edu.GradeAnalyzeParentActivity;
import com.lx.edu.HomeworkListTeacherActivity;
import com.lx.edu.HomeworkParentActivity;
import com.lx.edu.LatestHomeworkActivity;
import com.lx.edu.R;
import com.lx.edu.ServiceListActivity;
import com.lx.edu.ShowWebActivity;
import com.lx.edu.SwitchChildrenActivity;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.discover.score.analysis.ScoreListTeacherActivity;
import com.lx.edu.pscenter.SwitchChildren;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements View.OnClickListener {
	protected static final String TAG = "DiscoverFragment";
	private View mRootView;
	private Context mContext;
	private SharedPreferencesUtil share;
	private String token;
	private RelativeLayout classCall, homework, denengBank, jiaHomework,
			safeSchool, homeworkCommon, parentsFriends;
	private int userType;
	/**
	 * url and userId are recomputed at the start of every onClick, and loadUrl is rebuilt by each
	 * branch that opens a page. The dialog callbacks in showDialog read these fields after the
	 * click has returned, so they see the values from the click that opened the dialog.
	 */
	private String url, loadUrl = "", userId;
	private RelativeLayout gradeAnalyze;
	/**
	 * Cached copy of the boolean stored under the current userId plus "isFrist", defaulting to
	 * true. It is reloaded in initView and onResume rather than after the dialog writes it.
	 * Returning from an activity the dialog started resumes the fragment, which picks up the new
	 * value.
	 */
	private boolean isFrist = true;
	/**
	 * Read from the userId plus "partPaid_isFrist" key at the same points as isFrist, also
	 * defaulting to true.
	 */
	private boolean partPaid_isFrist = true;

	/**
	 * Module codes that showDialog receives as model, so its callback knows which screen to open
	 * after the user chooses to continue.
	 */
	private final int NODIFY = 0, DENENG_BANK = 1, SAFE = 2, JIA_HOMEWORK = 3,
			HOMEWORK_COMMON = 4, PARENTS_FRIENDS = 5, GRADE_ANALYZE = 6;
	/**
	 * Compared with the stored "position" string, whose default is "100", so a user with no stored
	 * position never matches.
	 */
	private String CLASSTEACHER = "2";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and everything initView reads are set up only on the first call. Later calls
		// reuse them, so entry visibility and userType reflect the preferences at first creation.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.activity_discover, null);
			mContext = inflater.getContext();
			share = new SharedPreferencesUtil(mContext);
			initView();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * Looks up every entry, reads userType (default 0) and token (default empty), then makes one
	 * of two groups visible and clickable. Entries that are not made visible keep whatever
	 * visibility the layout gives them.
	 */
	private void initView() {
		classCall = (RelativeLayout) mRootView.findViewById(R.id.class_point);
		homework = (RelativeLayout) mRootView.findViewById(R.id.homework);
		denengBank = (RelativeLayout) mRootView.findViewById(R.id.deneng_bank);
		jiaHomework = (RelativeLayout) mRootView
				.findViewById(R.id.jia_homework);
		safeSchool = (RelativeLayout) mRootView.findViewById(R.id.safe);
		homeworkCommon = (RelativeLayout) mRootView
				.findViewById(R.id.homework_common);
		parentsFriends = (RelativeLayout) mRootView
				.findViewById(R.id.parents_friends);
		gradeAnalyze = (RelativeLayout) mRootView
				.findViewById(R.id.grade_analyze);
		RelativeLayout rlGradeAnalyzeParent = (RelativeLayout)mRootView.findViewById(R.id.grade_analyze_parent);
		// The click listener is attached whatever the user type, but the entry is made visible
		// only in the userType 3 branch below.
		rlGradeAnalyzeParent.setOnClickListener(this);
		RelativeLayout homeworkFeedback = (RelativeLayout)mRootView.findViewById(R.id.homework_feedback);
		userType = share.getInt("userType", 0);
		token = share.getString("token", "");
		// Only the value 3 selects the six-entry group with gated modules. Any other value,
		// including the default 0, gets class_point, homework and grade_analyze with no gating.
		if (3 == userType) {
			denengBank.setVisibility(View.VISIBLE);
			jiaHomework.setVisibility(View.VISIBLE);
			safeSchool.setVisibility(View.VISIBLE);
			homeworkCommon.setVisibility(View.VISIBLE);
			parentsFriends.setVisibility(View.VISIBLE);
			rlGradeAnalyzeParent.setVisibility(View.VISIBLE);
			denengBank.setOnClickListener(this);
			jiaHomework.setOnClickListener(this);
			safeSchool.setOnClickListener(this);
			homeworkCommon.setOnClickListener(this);
			parentsFriends.setOnClickListener(this);
			isFrist = share.getBoolean(
					share.getString("userId", "") + "isFrist", true);
			partPaid_isFrist = share.getBoolean(
					share.getString("userId", "") + "partPaid_isFrist", true);
		} else {
			// 家长用户这个列表不显示
			classCall.setVisibility(View.VISIBLE);
			homework.setVisibility(View.VISIBLE);
			gradeAnalyze.setVisibility(View.VISIBLE);
			classCall.setOnClickListener(this);
			homework.setOnClickListener(this);
			gradeAnalyze.setOnClickListener(this);
		}
		// Checked independently of userType, so the feedback entry can appear in either group.
		if(share.getString("position", "100").equals(CLASSTEACHER)){
			homeworkFeedback.setVisibility(View.VISIBLE);
			homeworkFeedback.setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		// Reloads the first-time flags because the dialog callbacks write them to preferences, not
		// to these fields.
		if (3 == userType) {
			isFrist = share.getBoolean(
					share.getString("userId", "") + "isFrist", true);
			partPaid_isFrist = share.getBoolean(
					share.getString("userId", "") + "partPaid_isFrist", true);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The base address prefers a stored childrenRoute over router. For example, router "R"
		// with no childrenRoute gives "R/intf/app/". The user id likewise prefers switchUserId
		// over userId.
		String route = share.getString("router", ""); // 获取当前机构路由字符串
		if (share.getString("childrenRoute", "").equals("")) {
			url = route + "/intf/app/";
		} else {
			url = share.getString("childrenRoute", "") + "/intf/app/";
		}
		if ("".equals(share.getString("switchUserId", ""))) {
			userId = share.getString("userId", "");
		} else {
			userId = share.getString("switchUserId", "");
		}
		System.out.println(userType + "----" + Rules.getRules(mContext) + "=="
				+ isFrist);
		Intent intent = null;
		// Every path in each case ends with break, so no case falls through into the next.
		switch (v.getId()) {
		// 家长版-家校作业
		case R.id.jia_homework:
			// Gate shared by all six userType 3 modules. If the try name is empty and the paid and
			// payment counts differ, getName(2) is shown once and later taps open the module. If
			// the counts are equal, a getName(2) dialog appears every time. If the try name is set
			// but the unpaid name is empty, getName(1) is used. If both are set, getName(3) is
			// used. Example: paid list size 1 and payment list size 2 give a first-time dialog,
			// then direct access.
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN) && 3 == userType) {
				if (TextUtils.isEmpty(share.getString("rules_try_name_"
						+ share.getString("userId", ""), ""))) {
					if (Rules.getPaidStudentIds(mContext).size() != Rules
							.getPaymentStudentIds(mContext).size()) {
						if (isFrist) {
							showDialog(getName(2),
									getString(R.string.positive_button),
									isFrist, JIA_HOMEWORK);
							break;
						} else {
							intent = new Intent(mContext,
									HomeworkParentActivity.class);
							startActivity(intent);
							break;
						}
					} else {

						// Equal counts pass isNext false, which gives a dialog whose cancel button
						// does nothing. This path never opens the module, whatever isFrist holds.
						showDialog(getName(2),
								getString(R.string.next_time), false,
								JIA_HOMEWORK);
						break;
					}
				} else if (TextUtils
						.isEmpty(share.getString("rules_unpaid_name_"
								+ share.getString("userId", ""), ""))) {
					if (isFrist) {
						showDialog(getName(1),
								getString(R.string.positive_button), isFrist,
								JIA_HOMEWORK);
						break;
					} else {
						intent = new Intent(mContext,
								HomeworkParentActivity.class);
						startActivity(intent);
						break;
					}
				} else {
					if (isFrist) {
						showDialog(getName(3),
								getString(R.string.positive_button), isFrist,
								JIA_HOMEWORK);
						break;
					} else {
						intent = new Intent(mContext,
								HomeworkParentActivity.class);
						startActivity(intent);
						break;
					}
				}
			} else {
				intent = new Intent(mContext, HomeworkParentActivity.class);
				startActivity(intent);
				break;
			}
		// Same gate as the homework entry above, with GRADE_ANALYZE as the model and
		// GradeAnalyzeParentActivity as the screen.
		case R.id.grade_analyze_parent:
			//智学堂成绩分析
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN) && 3 == userType) {
				if (TextUtils.isEmpty(share.getString("rules_try_name_"
						+ share.getString("userId", ""), ""))) {
					if (Rules.getPaidStudentIds(mContext).size() != Rules
							.getPaymentStudentIds(mContext).size()) {
						if (isFrist) {
							showDialog(getName(2),
									getString(R.string.positive_button),
									isFrist, GRADE_ANALYZE);
							break;
						} else {
							intent = new Intent(mContext,
									GradeAnalyzeParentActivity.class);
							startActivity(intent);
							break;
						}
					} else {

						showDialog(getName(2),
								getString(R.string.next_time), false,
								GRADE_ANALYZE);
						break;
					}
				} else if (TextUtils
						.isEmpty(share.getString("rules_unpaid_name_"
								+ share.getString("userId", ""), ""))) {
					if (isFrist) {
						showDialog(getName(1),
								getString(R.string.positive_button), isFrist,
								GRADE_ANALYZE);
						break;
					} else {
						intent = new Intent(mContext,
								GradeAnalyzeParentActivity.class);
						startActivity(intent);
						break;
					}
				} else {
					if (isFrist) {
						showDialog(getName(3),
								getString(R.string.positive_button), isFrist,
								GRADE_ANALYZE);
						break;
					} else {
						intent = new Intent(mContext,
								GradeAnalyzeParentActivity.class);
						startActivity(intent);
						break;
					}
				}
			} else {
				intent = new Intent(mContext, GradeAnalyzeParentActivity.class);
				startActivity(intent);
				break;
			}
		// 安全校园
		case R.id.safe:
			// Same gate again. The open path appends "safe/school" and a query, for example
			// "R/intf/app/safe/school?token=T&userId=U&isIdx=true". It then hands both the full
			// address and the bare one to selectSpace.
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN) && 3 == userType) {
				if (TextUtils.isEmpty(share.getString("rules_try_name_"
						+ share.getString("userId", ""), ""))) {
					if (Rules.getPaidStudentIds(mContext).size() != Rules
							.getPaymentStudentIds(mContext).size()) {
						if (isFrist) {
							showDialog(getName(2),
									getString(R.string.positive_button),
									isFrist, SAFE);
							break;
						} else {
							// The suffix is appended to the field, which onClick reset at its
							// start, so it is added once per tap.
							url = url + "safe/school";
							loadUrl = url + "?token=" + token + "&userId="
									+ userId + "&isIdx=true";
							selectSpace(loadUrl, url);
							break;
						}
					} else {

						showDialog(getName(2),
								getString(R.string.next_time), false, SAFE);
						break;
					}
				} else if (TextUtils
						.isEmpty(share.getString("rules_unpaid_name_"
								+ share.getString("userId", ""), ""))) {
					if (isFrist) {
						showDialog(getName(1),
								getString(R.string.positive_button), isFrist,
								SAFE);
						break;
					} else {
						url = url + "safe/school";
						loadUrl = url + "?token=" + token + "&userId=" + userId
								+ "&isIdx=true";
						selectSpace(loadUrl, url);
						break;
					}
				} else {
					if (isFrist) {
						showDialog(getName(3),
								getString(R.string.positive_button), isFrist,
								SAFE);
						break;
					} else {
						url = url + "safe/school";
						loadUrl = url + "?token=" + token + "&userId=" + userId
								+ "&isIdx=true";
						selectSpace(loadUrl, url);
						break;
					}
				}
			} else {
				url = url + "safe/school";
				loadUrl = url + "?token=" + token + "&userId=" + userId
						+ "&isIdx=true";
				selectSpace(loadUrl, url);
				break;
			}
		// 微校园语
		case R.id.deneng_bank:
			// Same gate, using the "u/bank" path and the same query and selectSpace hand-off as
			// the safe entry.
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN) && 3 == userType) {
				if (TextUtils.isEmpty(share.getString("rules_try_name_"
						+ share.getString("userId", ""), ""))) {
					if (Rules.getPaidStudentIds(mContext).size() != Rules
							.getPaymentStudentIds(mContext).size()) {
						if (isFrist) {
							showDialog(getName(2),
									getString(R.string.positive_button),
									isFrist, DENENG_BANK);
							break;
						} else {
							url = url + "u/" + "bank";
							loadUrl = url + "?token=" + token + "&userId="
									+ userId + "&isIdx=true";
							selectSpace(loadUrl, url);
							break;
						}
					} else {

						showDialog(getName(2),
								getString(R.string.next_time), false,
								DENENG_BANK);
						break;
					}
				} else if (TextUtils
						.isEmpty(share.getString("rules_unpaid_name_"
								+ share.getString("userId", ""), ""))) {
					if (isFrist) {
						showDialog(getName(1),
								getString(R.string.positive_button), isFrist,
								DENENG_BANK);
						break;
					} else {
						url = url + "u/" + "bank";
						loadUrl = url + "?token=" + token + "&userId=" + userId
								+ "&isIdx=true";
						selectSpace(loadUrl, url);
						break;
					}
				} else {
					if (isFrist) {
						showDialog(getName(3),
								getString(R.string.positive_button), isFrist,
								DENENG_BANK);
						break;
					} else {
						url = url + "u/" + "bank";
						loadUrl = url + "?token=" + token + "&userId=" + userId
								+ "&isIdx=true";
						selectSpace(loadUrl, url);
						break;
					}
				}
			} else {
				url = url + "u/" + "bank";
				loadUrl = url + "?token=" + token + "&userId=" + userId
						+ "&isIdx=true";
				selectSpace(loadUrl, url);
				break;
			}
		// 云集社区
		case R.id.parents_friends:
			// Same gate, but the open path loads a fixed address with no token or userId and skips
			// selectSpace.
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN) && 3 == userType) {
				if (TextUtils.isEmpty(share.getString("rules_try_name_"
						+ share.getString("userId", ""), ""))) {
					if (Rules.getPaidStudentIds(mContext).size() != Rules
							.getPaymentStudentIds(mContext).size()) {
						if (isFrist) {
							showDialog(getName(2),
									getString(R.string.positive_button),
									isFrist, PARENTS_FRIENDS);
							break;
						} else {
							loadUrl = "http://jiazhangzy.net/Befriend/webNewsA10";
							intent = new Intent(mContext, ShowWebActivity.class);
							intent.putExtra("url", loadUrl);
							startActivity(intent);
							break;
						}
					} else {

						showDialog(getName(2),
								getString(R.string.next_time), false,
								PARENTS_FRIENDS);
						break;
					}
				} else if (TextUtils
						.isEmpty(share.getString("rules_unpaid_name_"
								+ share.getString("userId", ""), ""))) {
					if (isFrist) {
						showDialog(getName(1),
								getString(R.string.positive_button), isFrist,
								PARENTS_FRIENDS);
						break;
					} else {
						loadUrl = "http://jiazhangzy.net/Befriend/webNewsA10";
						intent = new Intent(mContext, ShowWebActivity.class);
						intent.putExtra("url", loadUrl);
						startActivity(intent);
						break;
					}
				} else {
					if (isFrist) {
						showDialog(getName(3),
								getString(R.string.positive_button), isFrist,
								PARENTS_FRIENDS);
						break;
					} else {
						loadUrl = "http://jiazhangzy.net/Befriend/webNewsA10";
						intent = new Intent(mContext, ShowWebActivity.class);
						intent.putExtra("url", loadUrl);
						startActivity(intent);
						break;
					}
				}
			} else {
				loadUrl = "http://jiazhangzy.net/Befriend/webNewsA10";
				intent = new Intent(mContext, ShowWebActivity.class);
				intent.putExtra("url", loadUrl);
				startActivity(intent);
				break;
			}

		case R.id.homework_common:
			// Same gate, and like parents_friends it opens a fixed address directly in
			// ShowWebActivity.
			if (!Rules.getRules(mContext).equals(Constant.SP_PAID_OPEN) && 3 == userType) {
				if (TextUtils.isEmpty(share.getString("rules_try_name_"
						+ share.getString("userId", ""), ""))) {
					if (Rules.getPaidStudentIds(mContext).size() != Rules
							.getPaymentStudentIds(mContext).size()) {
						if (isFrist) {
							showDialog(getName(2),
									getString(R.string.positive_button),
									isFrist, HOMEWORK_COMMON);
							break;
						} else {
							// 作业通
							loadUrl = "http://m.zuoyetong.com.cn/k";
							intent = new Intent(mContext, ShowWebActivity.class);
							intent.putExtra("url", loadUrl);
							startActivity(intent);
							break;
						}
					} else {

						showDialog(getName(2),
								getString(R.string.next_time), false,
								HOMEWORK_COMMON);
						break;
					}
				} else if (TextUtils
						.isEmpty(share.getString("rules_unpaid_name_"
								+ share.getString("userId", ""), ""))) {
					if (isFrist) {
						showDialog(getName(1),
								getString(R.string.positive_button), isFrist,
								HOMEWORK_COMMON);
						break;
					} else {
						// 作业通
						loadUrl = "http://m.zuoyetong.com.cn/k";
						intent = new Intent(mContext, ShowWebActivity.class);
						intent.putExtra("url", loadUrl);
						startActivity(intent);
						break;
					}
				} else {
					if (isFrist) {
						showDialog(getName(3),
								getString(R.string.positive_button), isFrist,
								HOMEWORK_COMMON);
						break;
					} else {
						// 作业通
						loadUrl = "http://m.zuoyetong.com.cn/k";
						intent = new Intent(mContext, ShowWebActivity.class);
						intent.putExtra("url", loadUrl);
						startActivity(intent);
						break;
					}
				}
			} else {
				// 作业通
				loadUrl = "http://m.zuoyetong.com.cn/k";
				intent = new Intent(mContext, ShowWebActivity.class);
				intent.putExtra("url", loadUrl);
				startActivity(intent);
				break;
			}
			// 教师版-班级通讯录
		case R.id.class_point:
			// Entry in the non-3 group, with no gate and no child selection. The tokened address
			// opens straight in the web view.
			url = url + "u/" + "signin";// 班级通讯录
			loadUrl = url + "?token=" + token + "&userId=" + userId
					+ "&isIdx=true";
			intent = new Intent(mContext, ShowWebActivity.class);
			intent.putExtra("url", loadUrl);
			startActivity(intent);
			break;
		// 教师版-作业发布
		case R.id.homework:
			intent = new Intent(mContext, HomeworkListTeacherActivity.class);
			intent.putExtra("url", loadUrl);
			startActivity(intent);
			break;
			// 智学堂成绩分析
		case R.id.grade_analyze:
			// Opened directly with no gate or extras.
			intent = new Intent(mContext, ScoreListTeacherActivity.class);
			startActivity(intent);
			break;
		// Reachable only when the position matched CLASSTEACHER in initView, since the listener is
		// attached only then.
		case R.id.homework_feedback:
			Intent latestHomeworkIntent = new Intent(mContext,LatestHomeworkActivity.class);
			startActivity(latestHomeworkIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Always returns false and takes no action.
	 */
	public boolean onBackPressed() {
		// 点击后退时执行方法
		return false;
	}

	/**
	 * 弹出对话框
	 * 
	 * @param content
	 *            提示内容
	 * @param string
	 *            左侧按钮名
	 * @param isNext
	 *            是否首次提示
	 * @param model
	 *            点击左侧按钮的模块
	 */
	public void showDialog(String content, String string, boolean isNext,
			int model) {
		// With isNext true, both buttons write false to the first-time flag. Order opens the
		// service list, and the other button opens the module named by model. With isNext false,
		// order opens the service list without touching the flag, and the other button does
		// nothing beyond what the dialog class itself does.
		if (isNext) {
			new LxEduAlertDialog(mContext)
					.builder()
					.setTitle(getString(R.string.dialog_title))
					.setMsg(content)
					.setPositiveButton(
							getString(R.string.positive_button_order),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent serviceOrdering = new Intent(
											mContext, ServiceListActivity.class);
									mContext.startActivity(serviceOrdering);
									// The flag key uses the stored userId, not switchUserId,
									// matching the key initView and onResume read.
									share.putBoolean(
											share.getString("userId", "")
													+ "isFrist", false);
								}
							}).setNegativeButton(string, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isNext) {
								share.putBoolean(share.getString("userId", "")
										+ "isFrist", false);
								Intent i = new Intent();
								Bundle b = new Bundle();
								// Repeats the open paths from onClick for each model. url still
								// holds the "/intf/app/" base from the tap, because the tap showed
								// the dialog before any suffix was appended.
								switch (model) {
								case HOMEWORK_COMMON:
									loadUrl = "http://m.zuoyetong.com.cn/k";
									i.setClass(mContext, ShowWebActivity.class);
									// Passing the address in a Bundle via putExtras puts it under
									// the same "url" extra key that putExtra uses in onClick.
									b.putString("url", loadUrl);
									i.putExtras(b);
									startActivity(i);
									break;
								case PARENTS_FRIENDS:
									loadUrl = "http://jiazhangzy.net/Befriend/webNewsA10";
									i.setClass(mContext, ShowWebActivity.class);
									b.putString("url", loadUrl);
									i.putExtras(b);
									startActivity(i);
									break;
								case JIA_HOMEWORK:
									i.setClass(mContext,
											HomeworkParentActivity.class);
									startActivity(i);
									break;
								case DENENG_BANK:
									url = url + "u/" + "bank";
									loadUrl = url + "?token=" + token
											+ "&userId=" + userId
											+ "&isIdx=true";
									selectSpace(loadUrl, url);
									break;
								case SAFE:
									url = url + "safe/school";
									loadUrl = url + "?token=" + token
											+ "&userId=" + userId
											+ "&isIdx=true";
									selectSpace(loadUrl, url);
									break;
								case GRADE_ANALYZE:
									Intent intent = new Intent(mContext, GradeAnalyzeParentActivity.class);
									startActivity(intent);
									break;
								default:
									break;
								}
							}
						}
					}).show();
		} else {
			new LxEduAlertDialog(mContext)
					.builder()
					.setTitle(getString(R.string.dialog_title))
					.setMsg(content)
					.setPositiveButton(
							getString(R.string.positive_button_order),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent serviceOrdering = new Intent(
											mContext, ServiceListActivity.class);
									mContext.startActivity(serviceOrdering);
								}
							}).setNegativeButton(string, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		}
	}

	/**
	 * Keeps only the children whose id appears in Rules.getStudentIds. Because of the nested loop,
	 * an id listed twice adds that child twice.
	 */
	private void selectSpace(String loadUrl, String url2) {
		List<SwitchChildren> childrens = CommonUtils.handerChildrens(mContext);
		List<SwitchChildren> selectChild = new ArrayList<SwitchChildren>();
		for (SwitchChildren switchChildren : childrens) {
			for (String id : Rules.getStudentIds(mContext)) {
				if (switchChildren.getChildrenUserId().equals(id)) {
					selectChild.add(switchChildren);
				}
			}
		}

		// Decided on the count of all children, not the filtered list. Example: two children with
		// only one allowed sends a one-entry list to the picker, along with the bare address so
		// the picker can add the chosen child's query. One child or none opens loadUrl directly.
		if (childrens.size() > 1) {
			Intent mySelect = new Intent(mContext, SwitchChildrenActivity.class);
			mySelect.putExtra(Constant.EXTRA_PERSON_SPACE_SELECT,
					(Serializable) selectChild);
			mySelect.putExtra("url", url2); // the base: the picker adds the chosen child's query
			startActivity(mySelect);
		} else {
			Intent mySpace = new Intent(mContext, ShowWebActivity.class);
			mySpace.putExtra("url", loadUrl);
			startActivity(mySpace);
		}
	}

	/**
	 * 设置显示的语句(全部)
	 * @param type 1：服务试用期未开通,2:服务未开通 3:部分服务未开通
	 */
	private String getName(int type) {
		// Type 1 reads the try name and type 2 reads the unpaid name, both keyed by userId with
		// fallback "111". Each pairs its name with its own message resource. Type 3 builds the
		// sentence itself.
		String name = "";
		String nameFormat = "";
		if (type == 1) {
			// 服务试用期未开通时提示
			name = share.getString(
					"rules_try_name_" + share.getString("userId", ""), "111");
			nameFormat = getResources().getString(
					R.string.service_order_try_message);
		}
		if(type == 2){
			// 服务未开通时提示
			name = share.getString(
					"rules_unpaid_name_" + share.getString("userId", ""),
					"111");
			nameFormat = getResources().getString(
					R.string.service_not_order_message);
		}
		if(type == 3){
			// Returns at once with both names placed into a fixed sentence, so nameFormat and
			// String.format are not used for this type.
			return   "尊敬的用户您好，你的子女("
					+ share.getString(
							"rules_try_name_"
									+ share.getString("userId", ""),
							"111")
					+ ")处于服务试用期,("
					+ share.getString(
							"rules_unpaid_name_"
									+ share.getString("userId", ""),
							"111") + ")未订阅该服务，您可以到我的服务订购中订购相应服务";
		}else{
			// Fills the resource format with the name. For a type other than 1, 2 or 3, both
			// strings stay empty and the empty format yields an empty result.
			name = String.format(nameFormat, name);
		}
		return name;
	}
	
}
