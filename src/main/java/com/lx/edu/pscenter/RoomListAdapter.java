/*
 * Lists classes as checkable rows and collects the ones the user ticks. Tick state is kept in the
 * classIds and classRoom lists rather than in the views. Each bind re-derives a row's checkbox
 * from whether that class id is selected. Callers read the selection back through the comma-joined
 * name string or through the two lists.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lx.edu.R;

import java.util.ArrayList;
import java.util.List;

/**选择教室界面的适配器
 */
public class RoomListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassInfo> listClassInfo;
	/**
	 * The two lists are appended and removed in step, so the names and ids of selected classes
	 * stay in the same order.
	 */
	private List<String> classRoom,classIds;
	

	public RoomListAdapter(List<ClassInfo> listClassInfo, Context mContext) {
		this.listClassInfo = listClassInfo;
		this.mContext = mContext;
		classRoom = new ArrayList<String>();
		classIds = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// A null class list is shown as an empty list rather than failing.
		return listClassInfo != null ? listClassInfo.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
		final ClassInfo classInfo = listClassInfo.get(position);

		viewHolder.roomName.setText(classInfo.getName());
		// The old listener is detached before restoring the checked state. Otherwise a recycled
		// row would fire the previous row's listener and add or remove the wrong class.
		viewHolder.cb.setOnCheckedChangeListener(null);
		viewHolder.cb.setChecked(classIds.contains(classInfo.getId()));
		// Tapping anywhere on the row toggles the checkbox, which in turn fires the change
		// listener below.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb_room);
				if(cb.isChecked()){
					cb.setChecked(false);
				}else{
					cb.setChecked(true);
				}
			}
		});
		viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					classRoom.add(classInfo.getName());
					classIds.add(classInfo.getId());
				} else {
					// Removal is by value, so only the first matching name and id are dropped.
					classRoom.remove(classInfo.getName());
					classIds.remove(classInfo.getId());
				}
			}
		});
		return convertView;
	}

	/**
	 * Joins selected names with commas and no trailing separator; ["A","B","C"] gives "A,B,C", and
	 * no selection gives "".
	 */
	public String getRoomName(){
		String room = "";
		int i=0;
		if(classRoom!=null){
			for(String s:classRoom){
				if(i==classRoom.size()-1){
					room+=s;
				}else{
					room+=s+",";
					i++;
				}
			}
			return room;
		}else{
			return room;
		}
		
	}
	
	/**
	 * Returns the live id list, so later ticks and unticks also show up in a list obtained
	 * earlier.
	 */
	public List<String> getClssIds(){
		return classIds;
		
	}
	
	public List<String> getClassName(){
		return classRoom;
		
	}

	private class ViewHolder {
		private TextView roomName;
		private CheckBox cb;
	}
}
