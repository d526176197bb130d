/*
 * Builds a two-level list of receipts. Each group is one FeedInfo from the ClassroomFeedbackInfo
 * and shows the class name and confirmed count over head count. Under a group sit the parents'
 * receipt rows. initData must run before the list is shown, because it creates parents and map: it
 * records each class id in group order and links the given ParentFeedbackInfo list only to the
 * group whose id matches. Every other group reports no children. Child rows show an avatar loaded
 * by BitmapUtils, two text fields and a status colored by feedStatus.
 */
package com.lx.edu.pscenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;
import com.lx.edu.common.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 回执列表的适配器
 * 
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Class ids in the same order as classroomFeedbackInfo's list, so a group position maps
	 * straight to its key in map.
	 */
	private List<String> parents = null; // 记录反馈列表的id
	/**
	 * Holds at most one key, the id passed to initData. A repeated matching id puts the same entry
	 * again.
	 */
	private Map<String, List<ParentFeedbackInfo>> map = null; // 数据存放结构
	private ClassroomFeedbackInfo classroomFeedbackInfo; // 家长回执列表
	private ParentFeedbackInfo parentFeedbackInfo; // 单个家长回执信息
	private List<ParentFeedbackInfo> parentFeedbackInfoList; // 家长回执集合
	private String homeworkId;
	private Context mContext;

	/**
	 * The feedback data is fixed here. initData and the group methods all read from it.
	 */
	public MyExpandableAdapter(ClassroomFeedbackInfo classroomFeedbackInfo,
			Context mContext) {
		super();
		this.classroomFeedbackInfo = classroomFeedbackInfo;
		this.mContext = mContext;
	}

	/**
	 * Each call rebuilds parents and map, so afterwards only the latest id has children.
	 */
	public void initData(List<ParentFeedbackInfo> infoList, String id) {
		parentFeedbackInfoList = infoList;
		homeworkId = id;
		List<FeedInfo> infos = classroomFeedbackInfo.getList();
		map = new HashMap<String, List<ParentFeedbackInfo>>();
		parents = new ArrayList<String>();
		for (FeedInfo feedInfo : infos) {
			parents.add(feedInfo.getClassInfo().getId());
			if (feedInfo.getClassInfo().getId().equals(id)) {
				map.put(id, infoList);
			}

		}
	}

	@Override
	public int getGroupCount() {
		return classroomFeedbackInfo.getList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = parents.get(groupPosition);
		// A group whose key was not linked in initData has zero children and expands to no rows.
		return map.get(key) != null ? map.get(key).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classroomFeedbackInfo.getList().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String key = parents.get(groupPosition);
		return map.get(key) != null ? map.get(key).get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_feedback_t_parent, null);
			holder.tv_p_from = (TextView) convertView
					.findViewById(R.id.feeback_tv_p_from);
			holder.tv_p_back = (TextView) convertView
					.findViewById(R.id.feeback_tv_p_back);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_p_from.setText(classroomFeedbackInfo.getList()
				.get(groupPosition).getClassInfo().getName());
		// Shows the rate as confirmCnt/headCount, e.g. 12 confirmed out of 30 gives "12/30".
		holder.tv_p_back.setText(new StringBuilder()
				.append(classroomFeedbackInfo.getList().get(groupPosition)
						.getConfirmCnt())
				.append("/")
				.append(classroomFeedbackInfo.getList().get(groupPosition)
						.getHeadCount()).toString());
		return convertView;

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new BitmapUtils is created for every child bind.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		ViewHolder holder = null;
		String key = parents.get(groupPosition);
		// Returns null when this group has no list, which is the case for every group that reports
		// zero children.
		if (map.get(key) != null) {
			parentFeedbackInfo = map.get(key).get(childPosition);
			if (parentFeedbackInfo != null && convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_feedback_t_child, null);
				holder.cirImage = (CircularImage) convertView
						.findViewById(R.id.feedback_list_portrait);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.feedback_list_title);
				holder.idRemark = (TextView) convertView
						.findViewById(R.id.feedback_list_context);
				holder.state = (TextView) convertView
						.findViewById(R.id.feedback_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads by child position from parentFeedbackInfoList. map holds that same list under
			// the linked key, so these indexes agree with getChildrenCount.
			bitmapUtils.display(holder.cirImage,
					parentFeedbackInfoList.get(childPosition)
							.getImageUrl());
			// The nickName view receives getIdMark, and the idRemark view receives getNickName.
			holder.nickName.setText(parentFeedbackInfoList
					.get(childPosition).getIdMark());
			holder.idRemark.setText(parentFeedbackInfoList.get(childPosition)
					.getNickName());
			// feedStatus 1 shows the feedback_yes text and color, 2 shows feedback_no, and any
			// other value, such as 0, shows no_confirm.
			if (parentFeedbackInfoList.get(childPosition).getFeedStatus() == 1) {
				holder.state.setText(mContext.getResources().getString(R.string.feedback_yes));
				holder.state.setTextColor(mContext.getResources().getColor(R.color.feedback_yes));
			} else if (parentFeedbackInfoList.get(childPosition)
					.getFeedStatus() == 2) {
				holder.state.setText(mContext.getResources().getString(R.string.feedback_no));
				holder.state.setTextColor(mContext.getResources().getColor(R.color.feedback_no));
			} else {
				holder.state.setText(mContext.getResources().getString(R.string.no_confirm));
				holder.state.setTextColor(mContext.getResources().getColor(R.color.no_confirm));
			}
		} else {
			return null;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Group and child rows share this holder. Each layout fills only its own fields and leaves the
	 * rest null.
	 */
	private class ViewHolder {
		private TextView tv_p_from; // 通知来源
		private TextView tv_p_back; // 回执率
		private CircularImage cirImage; // 家长头像
		private TextView nickName; // 家长名称
		private TextView idRemark; // 家长身份标识
		private TextView state; // 回执状态
	}

}
