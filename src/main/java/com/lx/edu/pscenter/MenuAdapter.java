/*
 * Shows a weekly meal table. Each entry of data is one meal row holding seven day entries; row 0
 * is labeled breakfast, row 1 lunch and every later row supper. getView strips square brackets
 * from each day entry and makes this adapter the click listener of the seven day cells. onClick
 * reads the tapped cell's text and, if it is not empty, opens TipActivity with that text under the
 * extra "tips". The constructor stores the caller's list itself, so later changes to it show once
 * the adapter is notified.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.TipActivity;

import java.util.List;

/**
 * 菜谱列表适配器
 */
public class MenuAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Each inner list needs at least seven entries, because getView reads indexes 0 through 6.
	 */
	private List<List<String>> data; // 存放菜谱数据
	private Context mContext;

	public MenuAdapter(Context mContext, List<List<String>> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mesu_list, null);
			holder.time = (TextView) convertView.findViewById(R.id.bt_time);
			holder.day1 = (TextView) convertView.findViewById(R.id.mesu11);
			holder.day2 = (TextView) convertView.findViewById(R.id.mesu12);
			holder.day3 = (TextView) convertView.findViewById(R.id.mesu13);
			holder.day4 = (TextView) convertView.findViewById(R.id.mesu14);
			holder.day5 = (TextView) convertView.findViewById(R.id.mesu15);
			holder.day6 = (TextView) convertView.findViewById(R.id.mesu16);
			holder.day7 = (TextView) convertView.findViewById(R.id.mesu17);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Labels come from R.string.brea, R.string.lunch and R.string.supper. A fourth row would
		// also get R.string.supper.
		if (position == 0) {
			holder.time.setText(mContext.getString(R.string.brea));
		} else if (position == 1) {
			holder.time.setText(mContext.getString(R.string.lunch));
		} else {
			holder.time.setText(mContext.getString(R.string.supper));
		}
		// The pattern replaces each bracketed run with its inner text: "[rice, soup]" becomes
		// "rice, soup" and "a[b]c" becomes "abc". Text without brackets is unchanged.
		holder.day1.setText(data.get(position).get(0).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		holder.day2.setText(data.get(position).get(1).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		holder.day3.setText(data.get(position).get(2).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		holder.day4.setText(data.get(position).get(3).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		holder.day5.setText(data.get(position).get(4).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		holder.day6.setText(data.get(position).get(5).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		holder.day7.setText(data.get(position).get(6).toString()
				.replaceAll("\\[([^\\]]*)\\]", "$1"));
		// The listener is set again on every bind. It is always this adapter, so rebinding a
		// recycled row changes nothing.
		holder.day1.setOnClickListener(this);
		holder.day2.setOnClickListener(this);
		holder.day3.setOnClickListener(this);
		holder.day4.setOnClickListener(this);
		holder.day5.setOnClickListener(this);
		holder.day6.setOnClickListener(this);
		holder.day7.setOnClickListener(this);
		return convertView;
	}

	private class ViewHolder {
		private TextView time;
		private TextView day1;
		private TextView day2;
		private TextView day3;
		private TextView day4;
		private TextView day5;
		private TextView day6;
		private TextView day7;
	}

	@Override
	public void onClick(View v) {
		TextView tv = null;
		// findViewById on a view returns the view itself when its own id matches, so each case
		// yields v cast to TextView. Only the seven day cells are matched.
		switch (v.getId()) {
		case R.id.mesu11:
			tv = (TextView) v.findViewById(R.id.mesu11);
			break;
		case R.id.mesu12:
			tv = (TextView) v.findViewById(R.id.mesu12);
			break;
		case R.id.mesu13:
			tv = (TextView) v.findViewById(R.id.mesu13);
			break;
		case R.id.mesu14:
			tv = (TextView) v.findViewById(R.id.mesu14);
			break;
		case R.id.mesu15:
			tv = (TextView) v.findViewById(R.id.mesu15);
			break;
		case R.id.mesu16:
			tv = (TextView) v.findViewById(R.id.mesu16);
			break;
		case R.id.mesu17:
			tv = (TextView) v.findViewById(R.id.mesu17);
			break;
		default:
			break;
		}
		String tips = tv.getText().toString();
		// An empty cell opens nothing.
		if (!TextUtils.isEmpty(tips)) {
			Intent intent = new Intent(mContext, TipActivity.class);
			intent.putExtra("tips", tips);
			mContext.startActivity(intent);
		}

	}

}
