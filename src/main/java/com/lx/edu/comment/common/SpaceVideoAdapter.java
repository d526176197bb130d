/*
 * Feeds a list widget with video thumbnails, reusing the photo item layout. Items arrive in pages
 * through setDatas into one list that getCount and getView read. Each row shows its thumbnail with
 * the centre image made visible and the publish-time text hidden. Unlike the photo adapter, it
 * sets no click handling on its rows.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.SpaceClassVideoList;
import com.lx.edu.common.StaticCommon;
import com.lx.edu.common.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpaceVideoAdapter extends BaseAdapter {
	private List<SpaceClassVideoList> list;
	private LayoutInflater mInflater;
	private final Context context;
	private int mPosition = -1;

	private class ViewPagerVideoHolder {
		ImageView image, imageVideo;
		TextView text;
	}

	public SpaceVideoAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		int count;
		if (list == null) {
			count = 0;
		} else {
			count = list.size();
		}
		return count;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Same paging rule as the photo adapter: the first call keeps the given list object, later
	 * calls clear it on page 1 and then append, so page 3 after 40 items gives 40 plus the new
	 * ones.
	 */
	public void setDatas(List<SpaceClassVideoList> mList, int currentPage) {
		if (list == null) {
			this.list = mList;
		} else {
			if (currentPage == 1) { // 第一页时先清空旧数据
				list.clear();
			}
			this.list.addAll(mList);
		}

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPagerVideoHolder holder;
		if (convertView == null) {
			// 加载布局
			convertView = mInflater.inflate(R.layout.space_class_photo_video,
					null);
			// 创建holder
			holder = new ViewPagerVideoHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.space_photo_video_image);
			holder.text = (TextView) convertView
					.findViewById(R.id.space_photo_video_text);
			holder.imageVideo = (ImageView) convertView
					.findViewById(R.id.space_photo_video_image_center);
			// 为convertView设置标签
			convertView.setTag(holder);
		} else {
			holder = (ViewPagerVideoHolder) convertView.getTag();
		}
		// 获取数据
		SpaceClassVideoList mList = list.get(position);
		// The publish time is formatted into the text view and then hidden on the next line, so as
		// bound here it never shows.
		holder.text.setText(StringUtil.parseDateHourMin(mList.getPubTime().longValue()));
		holder.text.setVisibility(View.GONE);
		// Shown on every bind, so each video row keeps the centre image even on a recycled view.
		holder.imageVideo.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(mList.getThumb())) {
			ImageLoader.getInstance().displayImage(mList.getThumb(),
					holder.image,
					StaticCommon.setImageUrl(R.drawable.pic_default));
		} else {
			// Cancels any load still pending from this view's previous row before showing the
			// default picture, so that load does not overwrite it later.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.pic_default);
		}
		return convertView;
	}

}
