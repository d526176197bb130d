/*
 * Binds a list of Group objects to rows that show each group's name and note, reusing rows through
 * a ViewHolder kept in the row's tag. The note view is hidden when the note is null or empty.
 */
package com.lx.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组：每行群名与备注
 */
public class GroupListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private List<Group> dataList = new ArrayList<Group>();

	public GroupListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** null 当作空列表 */
	public void setDataList(List<Group> dataList) {
		// The given list is kept as passed, not copied, and this method does not notify the list
		// view, so the caller must refresh it after replacing the data.
		this.dataList = dataList == null ? new ArrayList<Group>() : dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Group getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their two text views looked up once; recycled rows get them
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_list, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_group_name);
			holder.note = (TextView) convertView.findViewById(R.id.item_group_note);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Group group = getItem(position);
		holder.name.setText(group.getName());
		holder.note.setText(group.getNote());
		// Visibility is set on every bind, so a recycled row that hid an empty note shows the next
		// non-empty one.
		holder.note.setVisibility(group.getNote() == null || group.getNote().length() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView note;
	}
}
