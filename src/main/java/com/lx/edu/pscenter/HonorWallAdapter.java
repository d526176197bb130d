/*
 * Lists honour wall entries from ColumnItem records, with each row showing the title and the
 * publish month and day in separate text views. The list passed to the constructor is held as is
 * and read on every bind, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HonorWallAdapter extends BaseAdapter{
	private List<ColumnItem> list;
	private Context context;
	private LayoutInflater inflater;
	public HonorWallAdapter(Context context, List<ColumnItem> list) {
		this.context = context;
		this.list = list;
		new ArrayList<ColumnItem>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			// The inflater comes from the parent's context, not from the context field.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_honor_wall, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.honor_wall_content);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.honor_wall_month);
			viewHolder.tvDay = (TextView) convertView.findViewById(R.id.honor_wall_day);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		/**时间解析，月份和天数*/ 
		long classcolumnTime = list.get(position).getPubTime();
		// pubTime is treated as epoch milliseconds and formatted in the default time zone. Both
		// parts are zero-padded to two digits: month 3 gives "03 " with the pattern's trailing
		// space, and day 5 gives "05".
		String month = new SimpleDateFormat("MM ").format(classcolumnTime);
		String day = new SimpleDateFormat("dd").format(classcolumnTime);
		viewHolder.tvMonth.setText(month);
		viewHolder.tvDay.setText(day);

		String honorWallContent = list.get(position).getClassColumnTitle();
		viewHolder.tvTitle.setText(honorWallContent);
		return convertView;
	}
	static class ViewHolder{
		public TextView tvTitle;
		public TextView tvMonth;
		public TextView tvDay;
	}
	
}
