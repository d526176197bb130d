/*
 * Lists class folders, each with a checkbox, and records which ones the user picks. Tapping a row
 * toggles its box and adds or removes the folder in three parallel lists: the folder objects,
 * their names and their catIds. The name and id getters therefore return entries in the order they
 * were checked. setDatas only swaps the list reference, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.SpaceClasssMediaFolderData;

import java.util.ArrayList;
import java.util.List;

public class SpaceClassSketchChooseAdapter extends BaseAdapter {

	/**
	 * Null until setDatas is called; getCount reports 0 in that case.
	 */
	private List<SpaceClasssMediaFolderData> listClassInfo;
	private List<String> classRoom = new ArrayList<String>(); // 选中班级的名字

	private List<SpaceClasssMediaFolderData> checkedItems = new ArrayList<SpaceClasssMediaFolderData>();

	private List<String> classIds = new ArrayList<String>(); // 选中班级的ID
	
	private Context mContext;

	public SpaceClassSketchChooseAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return listClassInfo != null ? listClassInfo.size():0;
	}

	public void setDatas(List<SpaceClasssMediaFolderData> folderList) {
		listClassInfo = folderList;
	}

	@Override
	public Object getItem(int position) {
		return listClassInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_room_list, null);
			viewHolder.roomName = (TextView) convertView
					.findViewById(R.id.tv_room_name);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_room);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SpaceClasssMediaFolderData classInfo = listClassInfo.get(position);
		viewHolder.roomName.setText(classInfo.getName());
		// The box comes from checkedItems.contains, so the equals method of
		// SpaceClasssMediaFolderData decides which rows show as checked.
		viewHolder.cb.setChecked(checkedItems.contains(classInfo));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checked state is kept per item so recycled rows show the right box; it is
				// not written to the data.
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb_room);
				if(cb.isChecked()){
					cb.setChecked(false);
					// List.remove(Object) drops only the first equal entry from each list.
					checkedItems.remove(classInfo);
					classRoom.remove(classInfo.getName());
					classIds.remove(classInfo.getCatId());
				}else{
					cb.setChecked(true);
					checkedItems.add(classInfo);
					classRoom.add(classInfo.getName());
					classIds.add(classInfo.getCatId());
				}
			}
		});
		return convertView;
	}

	/**
	 * Joins the checked names with commas; for example ["一班","二班"] gives "一班,二班". i is only
	 * counted up before the last entry, so the last name gets no trailing comma, and an empty
	 * selection gives "".
	 */
	public String getRoomName() {
		String room = "";
		int i = 0;
		for (String s : classRoom) {
			if (i == classRoom.size() - 1) {
				room = room + s;
			} else {
				room = room + s + ",";
				i++;
			}
		}
		return room;
	}

	/**
	 * Returns the adapter's own list, so later taps change what the caller holds.
	 */
	public List<String> getClssIds() {
		return classIds;
	}

	/**
	 * 获取选中班级的名字的列表
	 * 
	 * @return List
	 */
	public List<String> getClassName() {
		return classRoom;
	}

	private class ViewHolder {
		/** 班级名字 */
		private TextView roomName;
		/** 班级CheckBox */
		private CheckBox cb;
	}

}
