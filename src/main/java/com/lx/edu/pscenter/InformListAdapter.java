/*
 * Backs a notice list. setDatas fills or extends a list of NoticeInfoData and records a flag, and
 * getView uses that flag to decide whether each row shows its receiver line and how. Each row
 * shows the creation time, the title in a fixed blue and, for most flags, text that CommonUtils
 * builds from the item's source ids. getFlagData stores two values that onItemClick passes on. A
 * click opens InformDetailsActivity with the clicked item's content, title and formatted time plus
 * those stored values.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.edu.InformDetailsActivity;
import com.lx.edu.R;
import com.lx.edu.bean.NoticeInfoData;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: InformListAdapter.java
 * @Package com.lx.edu.pscenter
 * @Description: 通告列表适配器
 */
public class InformListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Starts empty and is only cleared or appended to, so it is never null and getCount always
	 * returns the list size.
	 */
	private List<NoticeInfoData> list = new ArrayList<NoticeInfoData>();
	private Context mContext;
	private String flag;
	private SharedPreferencesUtil sp;
	private String flagDetails;
	private String infoType;

	public InformListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		sp = new SharedPreferencesUtil(mContext);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * currStart 1 means the first page and replaces the list. For example, ten items and then a
	 * call with currStart 2 and ten more gives twenty rows. This method does not notify the
	 * adapter, so the caller must.
	 */
	public void setDatas(List<NoticeInfoData> mList, int currStart, String flag) {
		if (currStart == 1)
			list.clear();
		list.addAll(mList);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_informs_list, null);
			holder.informslist_time = (TextView) convertView
					.findViewById(R.id.informslist_time);
			holder.informslist_titles = (TextView) convertView
					.findViewById(R.id.informslist_titles);
			holder.informslist_createuser = (TextView) convertView
					.findViewById(R.id.informslist_createuser);
			holder.receiver = (LinearLayout) convertView
					.findViewById(R.id.informslist_receiver);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeInfoData informlist = list.get(position);
		// The source ids become an array because getSourceIdsToString takes a String array. The
		// number passed with it differs per flag.
		List<String> sourceListIds = list.get(position).getSourceIds();
		String[] sourceIds = sourceListIds
				.toArray(new String[sourceListIds.size()]);
		// A flag that matches none of these branches leaves the receiver row's visibility and text
		// as the recycled view last had them.
		if ("school".equals(flag)) {
			// For the "school" flag, a stored userType of 1 hides the receiver row. Any other
			// value shows it, including the default 0 when nothing is stored.
			if (sp.getInt("userType", 0) == 1) {
				holder.receiver.setVisibility(View.GONE);
			} else {
				holder.receiver.setVisibility(View.VISIBLE);
				holder.informslist_createuser.setText(CommonUtils
						.getSourceIdsToString(mContext, 12, sourceIds));
			}
		} else if ("lx".equals(flag)) {
			holder.receiver.setVisibility(View.GONE);
		} else if ("classroomCall".equals(flag)) {
			holder.receiver.setVisibility(View.VISIBLE);
			holder.informslist_createuser.setText(CommonUtils
					.getSourceIdsToString(mContext, 14, sourceIds));
		} else if ("safeToSchool".equals(flag)) {
			holder.receiver.setVisibility(View.VISIBLE);
			holder.informslist_createuser.setText(CommonUtils
					.getSourceIdsToString(mContext, 13, sourceIds));
		} else if ("homework".equals(flag)) {
			holder.receiver.setVisibility(View.VISIBLE);
			holder.informslist_createuser.setText(CommonUtils
					.getSourceIdsToString(mContext, 15, sourceIds));
		} else if ("class".equals(flag)) {
			holder.receiver.setVisibility(View.VISIBLE);
			holder.informslist_createuser.setText(CommonUtils
					.getSourceIdsToString(mContext, 16, sourceIds));
		}
		// A new formatter is built for each row. onItemClick uses the same pattern, so the list
		// and the detail screen show the same time string.
		String listTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(informlist.getCreateAt().getTime());
		holder.informslist_time.setText(listTime);
		holder.informslist_titles.setText(informlist.getTitle());
		holder.informslist_titles.setTextColor(Color.parseColor("#2d68ae"));
		return convertView;
	}

	/**
	 * Only stores the two values, which onItemClick reads. A click before this call sends null
	 * "flag" and "type" extras.
	 */
	public void getFlagData(String infoType, String flagDetails) {
		this.flagDetails = flagDetails;
		this.infoType = infoType;
	}

	private class ViewHolder {
		private TextView informslist_time; // 时间
		private TextView informslist_titles; // 标题
		private TextView informslist_createuser; // 接收对象
		private LinearLayout receiver; // 接收对象布局
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent tipInfo = new Intent(mContext, InformDetailsActivity.class);
		tipInfo.putExtra("flag", flagDetails);
		tipInfo.putExtra("type", infoType);
		// The click position indexes list directly, so rows must map one to one onto list entries.
		tipInfo.putExtra("content", list.get(position).getContent());
		tipInfo.putExtra("title", list.get(position).getTitle());
		String listTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(list.get(position).getCreateAt().getTime());
		tipInfo.putExtra("listTime", listTime);
		mContext.startActivity(tipInfo);
	}

}
