/*
 * Shows one row per exam in a ScoreBean list. Each row holds the exam name, a taken/total member
 * count, and a start–end time range. Tapping a row opens SingleScoreAnalysisActivity for that
 * exam. The class and subject passed in at construction are the same for every row, so they are
 * forwarded unchanged with each tap.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.ClassSubjectItem;
import com.lx.edu.bean.ScoreBean;
import com.lx.edu.common.StringUtil;
import com.lx.edu.discover.score.analysis.SingleScoreAnalysisActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 成绩分析适配器
 */
public class ScoreListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ScoreBean> mList;
	/**
	 * The class and subject are not displayed; they are only forwarded to the analysis screen.
	 */
	private ClassSubjectItem classItem;
	private SubjectInfo subItem;

	public ScoreListAdapter(Context pContext, List<ScoreBean> list,
			ClassSubjectItem classItem, SubjectInfo subItem) {
		mContext = pContext;
		mList = list;
		this.classItem = classItem;
		this.subItem = subItem;
	}

	@Override
	public int getCount() {
		// The list must be non-null; no null check is made.
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater _LayoutInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			convertView = _LayoutInflater.inflate(R.layout.item_grade_list,
					null);
			holder = new ViewHolder();
			holder.personCount = (TextView) convertView
					.findViewById(R.id.exam_person);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.exam_start_time);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.exam_end_time);
			holder.sub = (TextView) convertView.findViewById(R.id.exam_sub);
			holder.ll_adapter = (LinearLayout) convertView
					.findViewById(R.id.ll_gradelist);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.sub.setText(mList.get(position).getExamName());

		// Written as exam count over class size; for example, 28 of 30 members gives "28/30".
		holder.personCount.setText(mList.get(position).getExamCount() + "/"
				+ mList.get(position).getClassMemberCount());
		// Start and end times are stored as strings of epoch milliseconds. A non-numeric value
		// throws NumberFormatException here. The "-" suffix makes the start and end TextViews read
		// as one range.
		holder.startTime.setText(StringUtil.parseDate(Long.parseLong(mList
				.get(position).getStartTime()))
				+ "-");
		holder.endTime.setText(StringUtil.parseDate(Long.parseLong(mList.get(
				position).getEndTime())));
		holder.ll_adapter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, SingleScoreAnalysisActivity.class);
				intent.putExtra("ClassSubjectItem", classItem);
				intent.putExtra("subItem", subItem);
				// The cast requires the ScoreBean instance to be Serializable so it can travel in
				// the Intent extras.
				intent.putExtra("examInfo", (Serializable) mList.get(position));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView personCount;
		private TextView startTime;
		private TextView endTime;
		private TextView sub;
		private LinearLayout ll_adapter;
	}

}
