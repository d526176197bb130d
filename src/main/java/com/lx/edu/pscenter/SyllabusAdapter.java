/*
 * Renders a timetable in which each list row is one lesson period. The outer list supplies the
 * rows, and each inner list holds that period's subjects for seven columns. getView writes the
 * subject names into seven buttons in inner-list order and labels the row with its 1-based period
 * number. A row whose inner list is empty has all its texts cleared.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lx.edu.R;

import java.util.List;

public class SyllabusAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Outer index is the period row; each non-empty inner list is read at indices 0 to 6 for the
	 * seven columns.
	 */
	private List<List<SubjectInfo>> syllabusList;

	public SyllabusAdapter(Context context, List<List<SubjectInfo>> list) {
		mContext = context;
		syllabusList = list;
	}

	@Override
	public int getCount() {
		return syllabusList.size();
	}

	@Override
	public Object getItem(int position) {
		return syllabusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_syllabus_list, null);
			viewHolder.bt_jieci = (Button) convertView
					.findViewById(R.id.bt_jieci);
			viewHolder.bt1 = (Button) convertView.findViewById(R.id.lesson11);
			viewHolder.bt2 = (Button) convertView.findViewById(R.id.lesson12);
			viewHolder.bt3 = (Button) convertView.findViewById(R.id.lesson13);
			viewHolder.bt4 = (Button) convertView.findViewById(R.id.lesson14);
			viewHolder.bt5 = (Button) convertView.findViewById(R.id.lesson15);
			viewHolder.bt6 = (Button) convertView.findViewById(R.id.lesson16);
			viewHolder.bt7 = (Button) convertView.findViewById(R.id.lesson17);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any non-empty inner list must hold at least seven SubjectInfo entries, because get(0)
		// through get(6) are read unconditionally; fewer throw IndexOutOfBoundsException.
		if (syllabusList.get(position).size() > 0) {
			viewHolder.bt1.setText(syllabusList.get(position).get(0).getName());
			viewHolder.bt2.setText(syllabusList.get(position).get(1).getName());
			viewHolder.bt3.setText(syllabusList.get(position).get(2).getName());
			viewHolder.bt4.setText(syllabusList.get(position).get(3).getName());
			viewHolder.bt5.setText(syllabusList.get(position).get(4).getName());
			viewHolder.bt6.setText(syllabusList.get(position).get(5).getName());
			viewHolder.bt7.setText(syllabusList.get(position).get(6).getName());
			// The row label is position plus one, so position 0 shows "1" and position 4 shows
			// "5".
			viewHolder.bt_jieci.setText(position + 1 + "");
		} else {
			// Clearing every button matters because rows are recycled; without it, an empty period
			// would still show the previous row's subjects and number.
			viewHolder.bt1.setText("");
			viewHolder.bt2.setText("");
			viewHolder.bt3.setText("");
			viewHolder.bt4.setText("");
			viewHolder.bt5.setText("");
			viewHolder.bt6.setText("");
			viewHolder.bt7.setText("");
			viewHolder.bt_jieci.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		private Button bt_jieci;
		private Button bt1;
		private Button bt2;
		private Button bt3;
		private Button bt4;
		private Button bt5;
		private Button bt6;
		private Button bt7;
	}
}
