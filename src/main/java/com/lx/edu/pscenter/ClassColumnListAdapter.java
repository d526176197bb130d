/*
 * Displays education column entries as rows showing a title, a publish date and a publish time,
 * and opens a detail screen when a row is clicked. The list comes in through getData, which must
 * run before the list view first asks for a count. The click handler reads the same list by
 * position. It also forwards a column type taken from the hosting activity's own intent.
 */
package com.lx.edu.pscenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.ClassColumnDetailsActivity;
import com.lx.edu.R;

import java.text.SimpleDateFormat;
import java.util.List;

/*
 *	教育专栏详情列表
 */
public class ClassColumnListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	protected static final String TAG = "ClassColumnListAdapter";
	private Context mContext;// 上下文
	private List<ColumnItem> listClassColumnList;// 专栏条目列表

	public ClassColumnListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Reads the list handed to getData; before that call the field is null.
		return listClassColumnList.size();
	}

	@Override
	public Object getItem(int position) {
		return listClassColumnList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * @Description 获得数据列表
	 * @return void
	 */
	public void getData(List<ColumnItem> listClassColumnList) {
		this.listClassColumnList = listClassColumnList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classcolumnlist, null);
			viewHolder.tvClassColumnTitle = (TextView) convertView.findViewById(R.id.classcolumnlist_title);
			viewHolder.tvClassColumnData = (TextView) convertView.findViewById(R.id.classcolumnlist_data);
			viewHolder.tvClassColumnTime = (TextView) convertView.findViewById(R.id.classcolumnlist_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// 获取发布时间
		long classcolumnTime = listClassColumnList.get(position).getPubTime();
		// The publish time is a millisecond epoch value, and SimpleDateFormat formats a Number
		// that way in the device's default time zone. One value therefore yields a date string
		// that ends in a space, from its pattern, and a separate hours:minutes string.
		final String data = new SimpleDateFormat("yyyy-MM-dd ").format(classcolumnTime);
		final String time = new SimpleDateFormat("HH:mm").format(classcolumnTime);
		viewHolder.tvClassColumnTitle.setText(listClassColumnList.get(position).getClassColumnTitle());
		viewHolder.tvClassColumnData.setText(data);
		viewHolder.tvClassColumnTime.setText(time);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent classcolumnDetails = new Intent(mContext, ClassColumnDetailsActivity.class);
		classcolumnDetails.putExtra("logDetailsUrl", listClassColumnList.get(position).getUrl());
		// The cast requires the adapter to have been built with an Activity context. The column
		// type is passed on unchanged from the intent that started that activity, and it is null
		// if that intent carried none.
		String columnType = ((Activity) mContext).getIntent().getStringExtra("classColumnType");
		classcolumnDetails.putExtra("classColumnType", columnType);
		classcolumnDetails.putExtra("contentId", listClassColumnList.get(position).getContentId());
		mContext.startActivity(classcolumnDetails);
	}

	private class ViewHolder {
		TextView tvClassColumnTitle;
		TextView tvClassColumnData;
		TextView tvClassColumnTime;
	}

}
