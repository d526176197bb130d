/*
 * Adapts StudentListInfo entries to a two-level list. Each group row shows a student's portrait
 * and name, and each child row shows one homework item with a colored status, subject and
 * publisher. ExpandableParentAdapter builds one of these adapters per student, holding a single
 * group. Row views are recycled, with a holder stored in the view tag so lookups run once per
 * inflated view.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.HomeworkStudent;
import com.lx.edu.bean.StudentListInfo;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.StaticCommon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpandableChildAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<StudentListInfo> mChilds;

	public ExpandableChildAdapter(Context context, List<StudentListInfo> child) {
		mContext = context;
		mChilds = child;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null homework list counts as zero children, so the group shows no rows until the list
		// is filled in.
		return mChilds.get(groupPosition).getmChildLists() != null ? mChilds
				.get(groupPosition).getmChildLists().size() : 0;
	}

	@Override
	public HomeworkStudent getChild(int groupPosition, int childPosition) {
		// Returns null when the homework list is null or empty; otherwise it indexes the list
		// directly.
		return mChilds.get(groupPosition).getmChildLists() != null
				&& mChilds.get(groupPosition).getmChildLists().size() > 0 ? mChilds
				.get(groupPosition).getmChildLists().get(childPosition) : null;
	}

	/**
	 * Ids are just positions; hasStableIds returns false to match.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Inflates and tags a new row only when no recycled view is offered; otherwise it reuses
		// the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_homeworkchild_child_item, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		HomeworkStudent mHomeworkStudent = getChild(groupPosition,
				childPosition);
		holder.update(mHomeworkStudent);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null for a null or empty list instead of indexing it.
		return mChilds != null && mChilds.size() > 0 ? mChilds
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mChilds != null ? mChilds.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_homeworkchild_child_group, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// groupPosition is passed to update but is not read there.
		holder.update(mChilds.get(groupPosition), groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		private TextView childGroupTV;
		private CircularImage portrait;

		public GroupHolder(View v) {
			childGroupTV = (TextView) v.findViewById(R.id.childGroupTV);
			portrait = (CircularImage) v
					.findViewById(R.id.feedback_item_portrait);
		}

		/**
		 * The portrait URL is handed to the shared ImageLoader, which loads it into the circular
		 * view.
		 */
		public void update(StudentListInfo model, final int groupPosition) {
			ImageLoader.getInstance().displayImage(model.getPortrait(),
					portrait);
			childGroupTV.setText(model.getStudentName());
		}
	}

	class ChildHolder {
		private TextView feedback_tree_title;
		private TextView feedback_tree_subject;
		private TextView feedback_tree_status;
		private TextView feedback_tree_publisher;

		public ChildHolder(View v) {
			feedback_tree_subject = (TextView) v
					.findViewById(R.id.feedback_tree_subject);
			feedback_tree_publisher = (TextView) v
					.findViewById(R.id.feedback_tree_publisher);
			feedback_tree_title = (TextView) v
					.findViewById(R.id.feedback_tree_title);
			feedback_tree_status = (TextView) v
					.findViewById(R.id.feedback_tree_status);
		}

		public void update(HomeworkStudent mHomeworkStudent) {
			feedback_tree_title.setText(mHomeworkStudent.getTitle());
			// Status 0, 1 and 2 map to not confirmed, completed and not completed, each with its
			// own text and color. Any other value leaves the status view as it was.
			switch (mHomeworkStudent.getStatus()) {
			case 0: {
				feedback_tree_status.setText(mContext.getResources().getString(
						R.string.homework_not_confirmed));
				feedback_tree_status.setTextColor(mContext.getResources()
						.getColor(R.color.feedback_tree_not_confirmed));
				break;
			}
			case 1: {
				feedback_tree_status.setText(mContext.getResources().getString(
						R.string.homework_completed));

				feedback_tree_status.setTextColor(mContext.getResources()
						.getColor(R.color.feedback_tree_completed));
				break;
			}
			case 2: {
				feedback_tree_status.setText(mContext.getResources().getString(
						R.string.homework_not_completed));
				feedback_tree_status.setTextColor(mContext.getResources()
						.getColor(R.color.feedback_tree_not_completed));
				break;
			}
			}
			// The label is reset with setText before the name is appended. Without this, a
			// recycled row would keep appending to the previous text.
			feedback_tree_subject.setText(mContext.getResources().getString(
					R.string.subject));
			// The subject name is appended in a colored span only when it is non-empty, leaving
			// the bare label otherwise.
			if (mHomeworkStudent.getSubjectName().length() > 0) {
				SpannableStringBuilder mSubject = StaticCommon.setSpanColor(
						mContext.getResources().getColor(
								R.color.feedback_tree_subject_change),
						mHomeworkStudent.getSubjectName());
				feedback_tree_subject.append(mSubject);
			}
			// Same reset-then-append pattern as the subject, applied to the publisher.
			feedback_tree_publisher.setText(mContext.getResources().getString(
					R.string.homework_pulisher_dot));
			if (mHomeworkStudent.getPublisher().length() > 0) {
				SpannableStringBuilder mPublisher = StaticCommon.setSpanColor(
						mContext.getResources().getColor(
								R.color.feedback_tree_subject_change),
						mHomeworkStudent.getPublisher());
				feedback_tree_publisher.append(mPublisher);
			}
		}
	}

}
