/*
 * Builds a two-level homework list for parents. Each group is one PListInfo of the PHomeworkList,
 * titled by its date with a confirmed over total count. Under a group sit HomeworkInfo rows
 * showing subject, student, publisher, title and a feedback status. initData must be called before
 * the list is shown: it records each date in group order and links the given homework list only to
 * groups whose date matches, so all other groups have no children. Calling it again with another
 * date moves the children to that group.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lx.edu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 家长作业列表的适配器
 * 
 */
public class ParentExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Dates in the same order as homeworkList's entries, so a group position maps straight to its
	 * key in map.
	 */
	private List<String> parents = null; // 记录反馈列表的id
	private HashMap<String, List<HomeworkInfo>> map; // 数据存放结构
	private HomeworkInfo info; // 单个数据信息
	private PHomeworkList homeworkList; // 数据集合
	private String data;
	private List<HomeworkInfo> homeworkInfoList;

	private ParentFeedbackInfo parentFeedbackInfo;
	private Context mContext;

	public ParentExpandableAdapter(PHomeworkList homeworkList, Context mContext) {
		super();
		this.homeworkList = homeworkList;
		this.mContext = mContext;
	}

	/**
	 * A null infoList leaves map empty, so every group reports zero children.
	 */
	public void initData(String data, List<HomeworkInfo> infoList) {
		this.data = data;
		homeworkInfoList = infoList;
		parents = new ArrayList<String>();
		map = new HashMap<String, List<HomeworkInfo>>();
		// If two entries share the matching date, both groups find the same list under that key
		// and show the same children.
		List<PListInfo> list = homeworkList.getListInfos();
		for (PListInfo info : list) {
			parents.add(info.getDate());
			if (infoList != null && info.getDate().equals(data)) {
				map.put(data, infoList);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return homeworkList.getListInfos().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String parentTitle = parents.get(groupPosition);
		// Zero for any date not linked in initData.
		return map.get(parentTitle) != null ? map.get(parentTitle).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return homeworkList.getListInfos().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String parentTitle = parents.get(groupPosition);
		return map.get(parentTitle) != null ? map.get(parentTitle).get(
				childPosition) : null;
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
		holder.tv_p_from.setText(homeworkList.getListInfos()
				.get(groupPosition).getDate());
		// For example, confirmCnt 8 and headCount 25 show "8/25".
		holder.tv_p_back.setText(new StringBuilder()
				.append(homeworkList.getListInfos().get(groupPosition)
						.getConfirmCnt())
				.append("/")
				.append(homeworkList.getListInfos().get(groupPosition)
						.getHeadCount()).toString());
		return convertView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String title = parents.get(groupPosition);
		// Returns null for a group without a list. Such groups report zero children, so this
		// branch only runs if a child view is requested anyway.
		if (map.get(title) != null) {
			// Kept in a field and overwritten on every child bind.
			info = map.get(title).get(childPosition);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_p_homework_list, null);
				holder.tv_subject = (TextView) convertView
						.findViewById(R.id.homework_p_subject);
				holder.tv_publisher = (TextView) convertView
						.findViewById(R.id.homework_p_publisher);
				holder.tv_student = (TextView) convertView
						.findViewById(R.id.homework_p_student);
				holder.tv_state = (TextView) convertView
						.findViewById(R.id.homework_tv_state);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.homework_p_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getSubject must not return null, because its name is read directly.
			holder.tv_subject.setText(info.getSubject().getName());
			holder.tv_student.setText(info.getStudent());
			holder.tv_publisher.setText(info.getPublisher());
			holder.tv_title.setText(info.getTitle());
			// Only feedStatus 0 counts as no feedback. Any other value shows the feedback_yes text
			// and color.
			if (info.getFeedStatus() == 0) {
				holder.tv_state.setText(mContext.getResources().getString(R.string.feedback_no));
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.feedback_no));
			} else {
				holder.tv_state.setText(mContext.getResources().getString(R.string.feedback_yes));
				holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.feedback_yes));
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
	 * Group and child rows share this holder. Each layout fills only its own fields.
	 */
	private class ViewHolder {
		private TextView tv_p_from; // 通知来源
		private TextView tv_p_back; // 回执率
		private TextView tv_subject; // 科目名称
		private TextView tv_publisher; // 发布者
		private TextView tv_student; // 学生
		private TextView tv_state; // 状态
		private TextView tv_title; // 标题
	}

}
