package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.StudentScoreItem;

import java.util.List;

/**
 * 班主任成绩表左侧：学生姓名和名次（与右侧各科成绩一行对一行）
 */
public class MyLeftAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudentScoreItem> mList;

	public MyLeftAdapter(Context context, List<StudentScoreItem> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_left_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentScoreItem item = mList.get(position);
		holder.name.setText(item.getName());
		holder.rank.setText(item.getRank());
		return convertView;
	}

	private class ViewHolder {
		/** 姓名 */
		private TextView name;
		/** 名次 */
		private TextView rank;
	}

}
