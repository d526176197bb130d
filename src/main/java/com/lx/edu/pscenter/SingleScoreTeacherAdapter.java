package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.StudentSubjectScoreItem;

import java.util.List;

/**
 * 任课老师：一次考试一科的学生成绩（姓名、分数、名次）
 */
public class SingleScoreTeacherAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudentSubjectScoreItem> mList;

	public SingleScoreTeacherAdapter(Context context, List<StudentSubjectScoreItem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_exam_teacher, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.grade = (TextView) convertView.findViewById(R.id.grade);
			holder.rank = (TextView) convertView.findViewById(R.id.rank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentSubjectScoreItem item = mList.get(position);
		holder.name.setText(item.getName());
		holder.grade.setText(item.getScore());
		holder.rank.setText(item.getRank());
		return convertView;
	}

	private class ViewHolder {
		/** 姓名 */
		private TextView name;
		/** 分数 */
		private TextView grade;
		/** 名次 */
		private TextView rank;
	}

}
