/*
 * Shows a list of excellent homework entries, each with its title, publish time, subject name and
 * the classes it was set for. Every count, item lookup and row binding reads straight from the
 * wrapped THomeworkList's getHomeworklist result; the adapter keeps no copy of its own.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.common.StringUtil;

/**
 * 优秀作业展示详情
 */
public class ExcellentHomeworkListAdapter extends BaseAdapter {
	private THomeworkList listHomeworkInfo;// 优秀作业ViewModel
	private Context mContext;// 上下文

	public ExcellentHomeworkListAdapter(THomeworkList listHomeworkInfo, Context mContext) {
		super();
		this.listHomeworkInfo = listHomeworkInfo;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listHomeworkInfo.getHomeworklist().size();
	}

	@Override
	public Object getItem(int position) {
		return listHomeworkInfo.getHomeworklist().get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_excellent_homework_list, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.excellent_homework_list_title);
			viewHolder.pubTime = (TextView) convertView.findViewById(R.id.excellent_homework_list_pubtime);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.excellent_homework_list_subject);
			viewHolder.room = (TextView) convertView.findViewById(R.id.excellent_homework_list_room);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		HomeworkPubInfo homeworkPublishData = listHomeworkInfo.getHomeworklist().get(position);
		viewHolder.title.setText(homeworkPublishData.getTitle());
		// The time arrives as a string holding a number. Long.parseLong throws
		// NumberFormatException if that string is empty or not numeric. The parsed value becomes
		// display text through StringUtil.getConverTime.
		viewHolder.pubTime.setText(StringUtil.getConverTime(mContext,
				Long.parseLong(homeworkPublishData.getTime())));
		viewHolder.subject.setText(homeworkPublishData.getSubject().getName());
		// StringUtil.getClassName builds the room text from the homework's whole class list, not
		// from a single class.
		viewHolder.room.setText(StringUtil.getClassName(homeworkPublishData.getClassList()));

		return convertView;
	}

	private class ViewHolder {

		private TextView title;
		private TextView pubTime;
		private TextView subject;
		private TextView room;

	}

}
