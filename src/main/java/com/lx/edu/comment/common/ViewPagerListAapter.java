/*
 * Binds one page's grid items, each a map of strings, to cells with an icon and a label. The list
 * is fixed at construction and read directly by getCount and getView. The image loader fills each
 * icon, showing a small default picture while loading, on failure or when the address is empty.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.edu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPagerListAapter extends BaseAdapter {

	/**
	 * Each map needs an ItemText and an ItemImage entry, since getView reads both for every cell.
	 */
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater mInflater;
	private final Context context;
	private class ViewPagerHolder {
		ImageView image;
		TextView text;
	}

	public ViewPagerListAapter(Context context,
			ArrayList<HashMap<String, String>> mList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = mList;
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        ViewPagerHolder holder;
		// Inflates and looks up child views only for a new cell; a recycled cell reuses the holder
		// stored in its tag.
		if (convertView == null) {
			//加载布局
			convertView=mInflater.inflate(R.layout.space_viewpager_list, null);
			//创建holder
           holder=new ViewPagerHolder();
           holder.image=(ImageView)convertView.findViewById(R.id.space_pager_image);
           holder.text=(TextView)convertView.findViewById(R.id.space_pager_text);
           //为convertView设置标签
           convertView.setTag(holder);
		}else{
			holder=(ViewPagerHolder) convertView.getTag();
		}
		//获取数据
		HashMap<String, String> mList = list.get(position);
		holder.text.setText(mList.get("ItemText").toString());
		DisplayImageOptions options;
		// The options are rebuilt on every bind; caching in memory and on disk lets a recycled
		// cell show an icon again without fetching it anew.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.small_pic_default)
				.showImageOnFail(R.drawable.small_pic_default)
				.showImageOnLoading(R.drawable.small_pic_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
		 
		ImageLoader.getInstance().displayImage(mList.get("ItemImage").toString(), holder.image,	options);
		return convertView;
	}
}
