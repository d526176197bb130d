/*
 * Backs an expandable list whose groups are classes and whose children are class members, each
 * member with a checkbox. `setData` must be called before the list asks for counts, since
 * `recommendList` starts null. A tap on a member row toggles both the checkbox and the member's
 * own `setSlected` flag, so the choice lives in the data and survives view recycling. `getData`
 * then turns every selected member into a `Student` tagged with its class id.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Student;

import java.util.ArrayList;
import java.util.List;

public class StudentExpandableAdapater extends BaseExpandableListAdapter {

	private Context mContext;
	private List<RecomendListInfo> recommendList;
	/**
	 * Used only by `getChildView`; group rows use a local holder instead.
	 */
	private ViewHolder viewHolder = null;

	public StudentExpandableAdapater(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setData(List<RecomendListInfo> recommendList) {
		// The caller's list is kept by reference, and selections are written into its member
		// objects.
		this.recommendList = recommendList;
	}

	@Override
	public int getGroupCount() {
		return recommendList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A class with a null member list reports zero children instead of failing.
		return recommendList.get(groupPosition).getClassMemberList() != null ? recommendList.get(groupPosition).getClassMemberList().size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group item is the class name, not the `RecomendListInfo` itself.
		return recommendList.get(groupPosition).getClassInfo().getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return recommendList.get(groupPosition).getClassMemberList().get(childPosition);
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
		// Ids are positions, so they are stable only while `recommendList` is not reordered.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_parent, null);
			viewHolder.tv_p_from = (TextView) convertView.findViewById(R.id.recommedn_tv_p_from);
			viewHolder.tv_p_back = (TextView) convertView.findViewById(R.id.recommend_tv_p_back);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the class name is set; `tv_p_back` is looked up but left as inflated.
		viewHolder.tv_p_from.setText(recommendList.get(groupPosition).getClassInfo().getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_child, null);
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.student_ll);
			viewHolder.cirImage = (CircularImage) convertView.findViewById(R.id.recommend_list_portrait);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.recommend_list_name);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_student);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Members are bound only when the list exists, which matches `getChildrenCount` returning
		// 0 for a null list.
		if (recommendList.get(groupPosition).getClassMemberList() != null) {
			bitmapUtils.display(viewHolder.cirImage, recommendList.get(groupPosition).getClassMemberList()
					.get(childPosition).getPortait());
			viewHolder.nickName.setText(recommendList.get(groupPosition).getClassMemberList().get(childPosition)
					.getName());
			
			// The whole row is the tap target. The click looks up the checkbox inside the tapped
			// row and flips it together with the model flag for this group and child.
			viewHolder.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb_student);
					if (cb.isChecked()) {
						cb.setChecked(false);
						recommendList.get(groupPosition).getClassMemberList().get(childPosition).setSlected(false);
					} else {
						cb.setChecked(true);
						recommendList.get(groupPosition).getClassMemberList().get(childPosition).setSlected(true);
					}
		
				}
			});

			
			// The checkbox is reset from the model on every bind, because a recycled row may still
			// show another member's state.
			if (recommendList.get(groupPosition).getClassMemberList().get(childPosition).isSlected()) {
				viewHolder.cb.setChecked(true);
			} else {
				viewHolder.cb.setChecked(false);
			}
		}
		return convertView;
	}
	
	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds a new list on each call, in group then member order. Groups with a null member list
	 * are skipped, and an empty result means nothing is selected.
	 */
	public List<Student> getData() {
		List<Student> listStudent = new ArrayList<Student>();
		for (RecomendListInfo Info : recommendList) {
			if (Info.getClassMemberList() != null) {
				for (ClassMemberInfo MemberInfo : Info.getClassMemberList()) {
					if (MemberInfo.isSlected()) {
						Student student = new Student(MemberInfo.getUserId(), MemberInfo.getName(),
								MemberInfo.getPortait(), Info.getClassInfo().getId());
						listStudent.add(student);
					}
				}
			}
		}
		return listStudent;
	}

	private class ViewHolder {
		private CircularImage cirImage;
		private TextView nickName;
		private CheckBox cb;
		private LinearLayout ll;
		private TextView tv_p_from;
		private TextView tv_p_back;
	}

}
