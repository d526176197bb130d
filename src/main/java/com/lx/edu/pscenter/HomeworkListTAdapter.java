/*
 * Shows a list of published homework held in a THomeworkList. Each row gives the title, a
 * converted publish time, the subject name, the class names and a status badge. Every count and
 * lookup calls getHomeworklist() again, so the adapter follows whatever list the given
 * THomeworkList returns at that moment.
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

public class HomeworkListTAdapter extends BaseAdapter {

	private THomeworkList listHomeworkInfo;
	private Context mContext;

	public HomeworkListTAdapter(THomeworkList listHomeworkInfo, Context mContext) {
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
		// A new row is inflated once and its views are cached in the tag, while a recycled row
		// reuses them. That is why every view below is set on each bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_t_homework_list, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.homework_title);
			viewHolder.state = (TextView) convertView.findViewById(R.id.homework_state);
			viewHolder.pubTime = (TextView) convertView.findViewById(R.id.homework_pubtime);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.homework_subject);
			viewHolder.room = (TextView) convertView.findViewById(R.id.homework_room);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HomeworkPubInfo info = listHomeworkInfo.getHomeworklist().get(position);
		viewHolder.title.setText(info.getTitle());
		// The time field must parse as a long, or NumberFormatException is thrown.
		// StringUtil.getConverTime turns the parsed value into display text using the context.
		viewHolder.pubTime.setText(StringUtil.getConverTime(mContext, Long.parseLong(info.getTime())));
		// The subject name is read directly, so a record with no subject fails here.
		viewHolder.subject.setText(info.getSubject().getName());
		viewHolder.room.setText(StringUtil.getClassName(info.getClassList()));
		// Status 0 and status 2 each have their own text and background; every other value falls
		// through to the published text with btn_sign_g. Every branch sets both text and
		// background, so a recycled row never keeps the previous badge.
		if (info.getStatus() == 0) {
			viewHolder.state.setText(mContext.getString(R.string.homework_state_in));
			viewHolder.state.setBackgroundResource(R.drawable.btn_sign_n);
		} else if (2 == info.getStatus()) {
			viewHolder.state.setText(mContext.getString(R.string.homework_state_out));
			viewHolder.state.setBackgroundResource(R.drawable.btn_sign_r);
		} else {
			viewHolder.state.setText(mContext.getString(R.string.homework_state_pub));
			viewHolder.state.setBackgroundResource(R.drawable.btn_sign_g);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView state;
		private TextView pubTime;
		private TextView subject;
		private TextView room;
	}
}
