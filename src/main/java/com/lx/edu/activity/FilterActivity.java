/*
 * Builds a filter screen for the list module named in the Intent's "module" extra. dealData
 * chooses filter groups for that module, requests the user list from the server and sets the date
 * range. When the users arrive, initExpandableListView fills the adapter, and child clicks and the
 * date dialogs record the user's choices. groupList and childList are parallel lists indexed by
 * group position, and a null child entry marks the slot that the user list fills later. The
 * received extras Bundle is shared state: childClick and filter write into it, and filter returns
 * it as the activity result, so the caller gets its own extras back with the changes.
 */
package com.lx.edu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.common.util.DateFormatUtils;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.adapter.FilterListAdapter;
import com.lx.edu.bean.JsonObject;
import com.lx.edu.bean.UserInfo;
import com.lx.edu.net.http.AppConfig;
import com.lx.edu.net.http.HttpHelper;
import com.lx.edu.net.http.ListResponseCallback;
import com.lx.edu.ui.widget.datetimepicker.DateStringChecker;
import com.lx.edu.ui.widget.datetimepicker.WheelConfigFactory;
import com.lx.edu.ui.widget.datetimepicker.WheelDatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FilterActivity extends BaseActivity {

	/**
	 * Holds the Intent extras and is reused as the result, so keys such as "module" are passed
	 * back unchanged.
	 */
	private Bundle bundle;

	@ViewInject(R.id.filter_list)
	private ExpandableListView mFilterList;

	private FilterListAdapter mFilterAdapter;

	/**
	 * 各组筛选条件
	 */
	private List<ArrayList<JsonObject>> childList;
	/**
	 * 分组标题
	 */
	private List<GroupObj> groupList;

	/**
	 * 筛选模块
	 */
	public enum Module {
		VISITPLAN,// 拜访去计划下的筛选条件
		VISITRECORD,// 拜访记录的筛选条件
		WORKREPORT,// 工作汇报的筛选条件
		CHECKIN,// 考勤结果的筛选条件
		NOVALUE;

		/**
		 * @Description 根据表示符获得相应枚举值
		 * @param value
		 *            模块标识符
		 * @return 模块枚举值
		 */
		public static Module toValue(String value) {
			try {
				// The identifier is uppercased before valueOf, so "visitPlan" maps to VISITPLAN.
				// An unknown name, or a null one whose NullPointerException is caught here, gives
				// NOVALUE.
				return valueOf(value.toUpperCase());
			} catch (Exception e) {
				return NOVALUE;
			}
		}
	}

	/**
	 * 筛选项（组）
	 */
	class GroupObj {
		/**
		 * paramsName is the Bundle key that childClick writes the chosen key under, and groupName
		 * is the header text shown for the group.
		 */
		String paramsName;
		String groupName;

		public GroupObj(String paramsName,
				String groupName) {
			this.paramsName = paramsName;
			this.groupName = groupName;
		}
	}

	/**
	 * 处理分组与数据
	 */
	private void dealData() {
		// Each case adds groups and child lists in matching order, and a null child stands for the
		// people group that arrives later.
		childList = new ArrayList<ArrayList<JsonObject>>();
		groupList = new ArrayList<GroupObj>();
		// 处理显示的数据
		String subjectName = null;// 数据主体

		// NOVALUE matches no case, so both lists stay empty and subjectName stays null, and the
		// user request is then sent without a subjectName.
		switch (Module.toValue(bundle.getString("module"))) {

		case VISITPLAN:
			subjectName = "lo_visitPlan";
			groupList.add(new GroupObj("statusId", "审核状态"));
			groupList.add(new GroupObj("userId", "筛选对象"));
			ArrayList<JsonObject> group_status = new ArrayList<JsonObject>();
			// The "all" entry uses key -1 here and in CHECKIN but 0 in WORKREPORT; these keys are
			// exactly what childClick stores.
			group_status.add(new JsonObject(-1, "所有状态"));
			group_status.add(new JsonObject(0, "待接受"));
			group_status.add(new JsonObject(1, "已拒绝"));
			group_status.add(new JsonObject(2, "待执行"));
			group_status.add(new JsonObject(3, "已完成"));
			childList.add(group_status);
			childList.add(null);
			break;
		case VISITRECORD:
			subjectName = "lo_visit";
			groupList.add(new GroupObj("userId", "筛选对象"));
			childList.add(null);
			break;
		case WORKREPORT:
			subjectName = "hr_workReport";
			groupList.add(new GroupObj("statusId", "批阅状态"));
			groupList.add(new GroupObj("userId", "筛选对象"));
			ArrayList<JsonObject> group_status1 = new ArrayList<JsonObject>();
			group_status1.add(new JsonObject(0, "所有状态"));
			group_status1.add(new JsonObject(1, "待批阅"));
			group_status1.add(new JsonObject(2, "已批阅"));
			childList.add(group_status1);
			childList.add(null);
			break;
		case CHECKIN:
			subjectName = "hr_attendance";
			groupList.add(new GroupObj("statusId", "审核状态"));
			groupList.add(new GroupObj("userId", "考勤对象"));
			ArrayList<JsonObject> group_status2 = new ArrayList<JsonObject>();
			group_status2.add(new JsonObject(-1, "所有状态"));
			group_status2.add(new JsonObject(1, "待审核"));
			group_status2.add(new JsonObject(2, "未通过"));
			group_status2.add(new JsonObject(3, "已通过"));
			childList.add(group_status2);
			childList.add(null);
			break;
		}
		// The user request runs asynchronously, so initDate sets the dates before the people list
		// is shown.
		getPeople(null, null, null, subjectName);
		initDate(bundle.getString("filterDate1"),
				bundle.getString("filterDate2"));
	}

	/**
	 * 根据条件获得处理的人
	 */
	private void getPeople(Integer id, Integer superiorId, Integer excludedId,
			String subjectName) {
		// Only non-null arguments become request parameters; dealData passes only subjectName.
		Map<String, Object> params = new HashMap<String, Object>();
		if (id != null)
			params.put("id", id);
		if (superiorId != null)
			params.put("superiorId", superiorId);
		if (excludedId != null)
			params.put("excludedId", excludedId);
		if (subjectName != null)
			params.put("subjectName", subjectName);
		new HttpHelper().request(AppConfig.getInstance().getUserListUrl(),
				params, new ListResponseCallback<List<UserInfo>>() {

					@Override
					public void onSuccess(List<UserInfo> t) {
						// A null list never builds the adapter, so filter() then leaves
						// "filtersSelected" unchanged.
						if (t != null)
							initExpandableListView(t);
					}

					@Override
					public void onFailure(int code, String msg) {
						showToast("人员列表加载失败.");
					}

					@Override
					public void onPreStart() {
						showProgressBar();
					}

					@Override
					public void onPost() {
						hideProgressBar();
					}
				});
	}

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());

	/**
	 * 初始化时间组件
	 * 
	 * @param datetime1
	 *            开始时间
	 * @param datetime2
	 *            结束时间
	 */
	private void initDate(String datetime1, String datetime2) {
		// Dates received from the caller are reused only when both pass the check; otherwise the
		// range runs from one month ago to today.
		if (DateStringChecker.isValid(datetime1, "yyyy-MM-dd")
				&& DateStringChecker.isValid(datetime2, "yyyy-MM-dd")) {
			mFilterDate1.setText(datetime1);
			mFilterDate2.setText(datetime2);
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1. No zero padding is added, so month 3
			// appears as "3", which matches the "yyyy-M-d" format the dialogs write.
			mFilterDate2.setText(calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE));
			// The end date is written first, because add() moves the same calendar back one month
			// for the start date.
			calendar.add(Calendar.MONTH, -1);
			mFilterDate1.setText(calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE));
		}
	}

	/**
	 * 初始化人员筛选下拉列表
	 * 
	 * @param userList
	 *            获得下拉列表的数据
	 */
	final void initExpandableListView(List<UserInfo> userList) {
		mFilterAdapter = new FilterListAdapter(this);
		ArrayList<JsonObject> users = new ArrayList<JsonObject>();
		// With more than one user, an "all" entry with key 0 goes in front. With one user or none,
		// the first group whose slot is null is removed before it can be filled, and the loop
		// breaks because removing shifts the later indices. For example, VISITRECORD with a single
		// user ends with no groups and no adapter.
		if (userList.size() > 1) {
			users.add(new JsonObject(0, "所有人员"));
			for (int i = 0; i < userList.size(); i++) {
				JsonObject user = new JsonObject();
				user.key = userList.get(i).getId();
				user.value = userList.get(i).getName();
				users.add(user);
			}
		} else
			for (int i = 0; i < groupList.size(); i++) {
				if (childList.get(i) == null) {
					groupList.remove(i);
					childList.remove(i);
					break;
				}
			}
		// childPosition remembers the last group filled with users and is the one expanded; it
		// stays 0 if no such group exists.
		if (groupList.size() > 0) {
			int childPosition = 0;
			for (int i = 0; i < groupList.size(); i++) {
				if (childList.get(i) == null) {
					mFilterAdapter.addGroup(groupList.get(i).groupName, users);
					childList.set(i, users);
					// This is an exact, case-sensitive match on "visitPlan", unlike toValue; in
					// that module the current user is preselected in the people group.
					if (bundle.getString("module").equals("visitPlan"))
						for (int j = 0; j < users.size(); j++) {
							if (users.get(j).key == AppContext
									.getCurrentUser().getId()) {
								mFilterAdapter.setSelected(i, j);
							}
						}
					childPosition = i;
				} else
					mFilterAdapter.addGroup(groupList.get(i).groupName,
							childList.get(i));
			}
			// The caller's saved selections are applied after the visitPlan preselection, so they
			// take precedence over it.
			if (bundle.getIntegerArrayList("filtersSelected") != null)
				mFilterAdapter.setSelectedFilters(bundle
						.getIntegerArrayList("filtersSelected"));
			mFilterList.setAdapter(mFilterAdapter);
			mFilterList.expandGroup(childPosition);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		ViewUtils.inject(this);
		// inflater must be set here because both date dialogs inflate their layout with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The bundle must be set before dealData, which reads the module and the dates from it.
		bundle = getIntent().getExtras();
		dealData();
	}

	/**
	 * 选中筛选条件
	 * 
	 * @param parent
	 *            父控件
	 * @param childView
	 *            被点击的子项
	 * @param groupPosition
	 *            所属组对应索引
	 * @param childPosition
	 *            组内成员所在位置
	 */
	@OnChildClick(R.id.filter_list)
	public boolean childClick(ExpandableListView parent, View childView,
			int groupPosition, int childPosition, long id) {
		// Stores the clicked child's key under the group's parameter name. For example, the fourth
		// status entry of VISITPLAN puts statusId=2 into the bundle. Returning false leaves the
		// list view's default click handling in place.
		bundle.putInt(groupList.get(groupPosition).paramsName,
				childList.get(groupPosition).get(childPosition).key);
		mFilterAdapter.setSelected(groupPosition, childPosition);
		mFilterAdapter.notifyDataSetChanged();
		return false;
	}

	// 设置开始时间
	@ViewInject(R.id.filter_date1)
	TextView mFilterDate1;

	private LayoutInflater inflater;

	/**
	 * Both date dialogs share this field and replace it each time one opens, and their confirm
	 * listeners read the picker stored here.
	 */
	WheelDatePicker wheelMain;

	/**
	 * 开始时间筛选
	 */
	@OnClick(R.id.filter_date1)
	public void selectStartDate(View v) {
		View view = inflater.inflate(R.layout.timepicker, null);
		WheelConfigFactory fractory = new WheelConfigFactory(this);
		wheelMain = new WheelDatePicker(view);
		wheelMain.config = fractory.create();

		// The current field text is the wheel's starting point; if the check fails or parsing
		// throws, the calendar keeps today's date.
		String todayStr = mFilterDate1.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (DateStringChecker.isValid(todayStr, "yyyy-MM-dd")) {
			try {
				Date today = dateFormat.parse(todayStr);
				calendar.setTime(today);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// The month is passed zero-based, as Calendar returns it, unlike the +1 used in initDate.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// 设置Wheel的初始日期
		wheelMain.setDate(year, month, day);
		new AlertDialog.Builder(this)
				.setTitle("选择开始时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming writes the date without zero padding, and cancelling leaves
						// the field unchanged.
						mFilterDate1.setText(DateFormatUtils.format(
								wheelMain.getTime(), "yyyy'-'M'-'d"));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	// 设置结束时间
	@ViewInject(R.id.filter_date2)
	TextView mFilterDate2;

	/**
	 * 结束时间筛选
	 */
	@OnClick(R.id.filter_date2)
	public void endStartDate(View v) {
		View view = inflater.inflate(R.layout.timepicker, null);
		WheelConfigFactory fractory = new WheelConfigFactory(this);
		wheelMain = new WheelDatePicker(view);
		wheelMain.config = fractory.create();

		// The same rules as the start date apply: parse the current text if it is valid, otherwise
		// start from today.
		String todayStr = mFilterDate2.getText().toString();

		Calendar calendar = Calendar.getInstance();
		if (DateStringChecker.isValid(todayStr, "yyyy-MM-dd")) {
			try {
				Date today = dateFormat.parse(todayStr);
				calendar.setTime(today);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// 设置Wheel的初始日期
		wheelMain.setDate(year, month, day);

		new AlertDialog.Builder(this)
				.setTitle("选择结束时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mFilterDate2.setText(DateFormatUtils.format(
								wheelMain.getTime(), "yyyy'-'M'-'d"));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * 执行筛选
	 */
	@OnClick(R.id.filter_action)
	public void filter(View v) {
		// Both dates are always written back, even if the user did not change them.
		bundle.putString("filterDate1", mFilterDate1.getText().toString());
		bundle.putString("filterDate2", mFilterDate2.getText().toString());

		Intent it = new Intent();
		// Selections are written only when the adapter exists, that is, only after the user list
		// has loaded.
		if (mFilterAdapter != null)
			bundle.putIntegerArrayList("filtersSelected",
					mFilterAdapter.getSelectedFilters());
		it.putExtras(bundle);
		// The whole bundle goes back with RESULT_OK, so the caller reads the parameter keys, the
		// dates and "filtersSelected" from one set of extras.
		setResult(Activity.RESULT_OK, it);
		closeSelf();
	}
}
