/*
 * Shows each class member as a round portrait with a name below it.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.ClassMember;
import com.lx.edu.common.StaticCommon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 班级成员：头像和名字
 */
public class ClassMemberAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClassMember> list;

	public ClassMemberAdapter(Context context, List<ClassMember> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list passed in must not be null, because this method reads its size with no null
		// check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			// Inflated with no parent, so the layout parameters of the item's root are not applied
			// from the parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classmember, null);
			viewHolder.portrait = (CircularImage) convertView.findViewById(R.id.classmember_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.classmember_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Views are reused, so the name and the portrait are set again on every bind.
		ClassMember member = list.get(position);
		viewHolder.name.setText(member.getName());
		// Loads the member's portrait into the image view, using the options that
		// StaticCommon.setImageUrl returns for R.drawable.portrait.
		ImageLoader.getInstance().displayImage(member.getPortait(), viewHolder.portrait,
				StaticCommon.setImageUrl(R.drawable.portrait));
		return convertView;
	}

	private class ViewHolder {
		CircularImage portrait;
		TextView name;
	}
}
