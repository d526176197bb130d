/*
 * Binds a list of SwitchChildren records to rows that show each child's name and portrait, and
 * also serves as the list's item-click listener. A click opens one of two screens. With no url, it
 * opens MySpaceActivity with the child's user id. Otherwise it opens ShowWebActivity on the url,
 * with the stored token, the user id and an isIdx flag appended as query parameters. The list, url
 * and preferences helper are fixed in the constructor and shared by getView and onItemClick.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.MySpaceActivity;
import com.lx.edu.R;
import com.lx.edu.ShowWebActivity;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;

import java.util.ArrayList;

public class SwitchChildrenSpaceAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private ArrayList<SwitchChildren> childens;
	/**
	 * Chooses the click behaviour: null or empty means the native space screen, anything else is
	 * the base of the web address built in onItemClick.
	 */
	private String url;
	private SharedPreferencesUtil share;
	public SwitchChildrenSpaceAdapter(Context context,
			ArrayList<SwitchChildren> list, String url) {
		mContext = context;
		childens = list;
		this.url = url;
		share = new SharedPreferencesUtil(mContext);
	}

	@Override
	public int getCount() {
		return childens.size();
	}

	@Override
	public Object getItem(int position) {
		return childens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a new row, so it is inflated and its views are cached in a
		// ViewHolder tag; recycled rows reuse that tag instead of calling findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_person_space, null);
			viewHolder.tvClassName = (TextView) convertView
					.findViewById(R.id.person_space_name);
			viewHolder.portrait = (CircularImage) convertView
			.findViewById(R.id.person_space_portrait);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvClassName.setText(childens.get(position).getChildrenName());
		// A BitmapUtils instance is created on every getView call and loads the child's image url
		// into the circular portrait.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(viewHolder.portrait, childens.get(position).getImageUrl());
		return convertView;
	}

	private class ViewHolder {
		TextView tvClassName;
		CircularImage portrait;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// TextUtils.isEmpty is true for both null and "", so either value takes the
		// MySpaceActivity branch.
		if (TextUtils.isEmpty(url)) {
			Intent personSpace = new Intent(mContext, MySpaceActivity.class);
			personSpace.putExtra(Constant.EXTRA_SPACEID, childens.get(position)
					.getChildrenUserId());
			mContext.startActivity(personSpace);
		} else {
			String userId = childens.get(position).getChildrenUserId();
			// The token comes from shared preferences under "token" and becomes "" when absent, so
			// the query still carries an empty token parameter.
			String token = share.getString("token", "");
			// Values are concatenated without encoding; for example, url "B", token "abc" and
			// userId "7" give "B?token=abc&userId=7&isIdx=true".
			String toUrl = url + "?token=" + token + "&userId=" + userId + "&isIdx=" + true;
			Intent intent = new Intent(mContext, ShowWebActivity.class);
			intent.putExtra("url", toUrl);
			mContext.startActivity(intent);
		}
	}
}
