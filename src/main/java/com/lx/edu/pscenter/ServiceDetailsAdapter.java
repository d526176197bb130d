/*
 * Binds a list of ServiceList records to rows showing a student name, a charge amount and a
 * closing date. Each row is inflated once and reused through a ViewHolder. On every bind, the
 * record's end time is formatted as a date string. The list is read directly and never copied, so
 * changes the caller makes to it show up on the next redraw.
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

/**
 * 服务详情适配器
 */
public class ServiceDetailsAdapter extends BaseAdapter {

	private Context mContext;
	List<ServiceList> listServiceDetails;

	public ServiceDetailsAdapter(Context mContext,
			List<ServiceList> listServiceDetails) {
		this.mContext = mContext;
		this.listServiceDetails = listServiceDetails;
		new ArrayList<ServiceList>();

	}

	@Override
	public int getCount() {
		// The list must be non-null; no null check is made.
		return listServiceDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return listServiceDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_service_details, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.service_details_username);
			viewHolder.tv_purchase = (TextView) convertView
					.findViewById(R.id.service_details_purchase);

			viewHolder.tv_closingData = (TextView) convertView
					.findViewById(R.id.service_closing_data);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ServiceList servicelist = listServiceDetails.get(position);

		viewHolder.tv_name.setText(servicelist.getStudentName());
		viewHolder.tv_purchase.setText(servicelist.getChargeAmount());
		// The end time is epoch milliseconds, formatted with "yyyy-MM-dd " (trailing space kept)
		// in the device's default time zone. A new formatter is built for each row bound.
		long time = servicelist.getEndTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		String endTime = formatter.format(time);

		viewHolder.tv_closingData.setText(endTime);

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_purchase;
		private TextView tv_closingData;
	}

}
