/*
 * Binds each ClassSketch of the shared list to a grid cell showing its name, publisher nickname,
 * content count, publish date and cover image. Cells are reused through a ViewHolder kept in the
 * view's tag, so every field is set again on each bind.
 */
package com.lx.edu.classspace.sketch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级简报适配器
 *
 */
public class ClassSketchAdapter extends BaseAdapter {
	private Context context;
	private List<ClassSketch> listClassSketch;

	
	public ClassSketchAdapter(Context context,
			List<ClassSketch> listClassSketch) {
		this.context = context;
		// Keeps the caller's own list rather than a copy, so the activity's clear and add calls
		// show up after notifyDataSetChanged.
		this.listClassSketch = listClassSketch;
		new ArrayList<String>();
		
	}

	@Override
	public int getCount() {
		return listClassSketch.size();
	}

	@Override
	public Object getItem(int position) {
		return listClassSketch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The five views are inflated and looked up only for a new cell; a recycled cell reuses
		// the holder stored in its tag.
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classsketch, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.class_sketch_name);
			viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.class_sketch_nickname);
			viewHolder.tvContentCount = (TextView) convertView.findViewById(R.id.class_sketch_contentCount);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.class_sketch_pubtime);
			viewHolder.Portrait = (ImageView) convertView.findViewById(R.id.class_sketch_portrait);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvName.setText(listClassSketch.get(position).getName());
		viewHolder.tvNickName.setText(listClassSketch.get(position).getNickName());
		viewHolder.tvContentCount.setText(listClassSketch.get(position).getContentCount());
		long time = listClassSketch.get(position).getPubTime();
		// pubTime is treated as epoch milliseconds and shown as year-month-day in the device time
		// zone, with the trailing space the pattern adds.
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd ");
		String data = form.format(time);
		viewHolder.tvTime.setText(data);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(viewHolder.Portrait, listClassSketch.get(position).getCover());
		// A recycled cell may have shown a video before, so a non-video item sets the background
		// to 0 to drop the video placeholder.
		if(listClassSketch.get(position).isVideo()){
			viewHolder.Portrait.setBackgroundResource(R.drawable.video_default_covers); 
			if (listClassSketch.get(position).getCover() != null) {
				bitmapUtils.display(viewHolder.Portrait, listClassSketch.get(position).getCover());
			}
		}else{
			viewHolder.Portrait.setBackgroundResource(0);
		}
		
		return convertView;
	}

	/**
	 * Caches the five looked-up views of one grid cell.
	 */
	private class ViewHolder {
		ImageView Portrait;//封面
		TextView tvName;//名称
		TextView tvNickName;//发布者昵称
		TextView tvContentCount;//内容数量
		TextView tvTime;//上传时间
	}
}
