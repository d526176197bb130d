/*
 * Feeds a GridView of picture thumbnails and can put an optional fixed bitmap in the first cell.
 * Every other cell shows an entry from showPicInfoList, loaded by BitmapUtils from a local path or
 * from a URL. Tapping a thumbnail opens ShowPicActivity with a list and an index. Tapping its
 * small icon removes that entry from the shared list and calls the ICheckDellListener, which is
 * expected to refresh the grid.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;
import com.lx.edu.ShowPicActivity;
import com.lx.edu.common.ICheckDellListener;
import com.lx.edu.common.Rules;

import java.util.ArrayList;
import java.util.List;

/**发布作业的选择相册适配器
 *GridView 适配器
 */
public class PicGridAdapter extends BaseAdapter{

	private Context mContext;
	private Bitmap bimap;
	/**
	 * Backing list for the cells after the bitmap cell; the delete icon removes items from it
	 * directly.
	 */
	private ArrayList<ShowPicInfo> showPicInfoList;
	/**
	 * A single holder is kept as a field and overwritten by each getView call, so it only
	 * describes the view currently being bound.
	 */
	private ViewHolder holder = null;
	private ICheckDellListener listener;
	/**
	 * When non-null, this list is sent to the preview screen instead of showPicInfoList, so the
	 * preview can show a different set from the thumbnails.
	 */
	private ArrayList<ShowPicInfo> showBigInfoList;

	public PicGridAdapter(Context mContext, Bitmap bimap,List<ShowPicInfo> showPicInfoList,ICheckDellListener listener,ArrayList<ShowPicInfo> showBigInfoList) {
		Log.i("http", "=="+showPicInfoList.toString());
		this.mContext = mContext;
		this.bimap = bimap;
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.showPicInfoList = (ArrayList<ShowPicInfo>) showPicInfoList;
		this.listener = listener;
		this.showBigInfoList = showBigInfoList;
	}

	/** 这里的数据源是 选择的相册数量和 显示图片的 集合 ，因为要把拍照数据源加上，所以判断==0的情况
	 * 在布局是会把存在的图片增加一行显示拍照图标 这里没部适配出来
	 */
	@Override
	public int getCount() {
		// With a bitmap, one extra cell is added, and an empty list still yields that single cell.
		// For example, a bitmap with 3 pictures gives 4 cells, a bitmap with 0 pictures gives 1,
		// and no bitmap with 3 pictures gives 3.
		return bimap==null?showPicInfoList.size():showPicInfoList.size()==0?1:showPicInfoList.size()+1;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new BitmapUtils is created on every bind rather than shared across rows.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homework_pub_pic, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.cb = (ImageView) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.d(Rules.LOG, showPicInfoList.toString());
		// Cell 0 holds the fixed bitmap only when one was given, and it never shows the delete
		// icon.
		if (position == 0 && bimap != null) {
			holder.image.setImageBitmap(bimap);
			holder.cb.setVisibility(View.GONE);
		}else{
			// From here on, a list index is the grid position minus 1 when the bitmap occupies
			// cell 0. For example, grid position 3 maps to list item 2.
			if(showPicInfoList.size()>0&&position!=0){
				Log.i("http", "-----"+showPicInfoList.size());
				// Items of type 0 are shown from a local image path with the delete icon visible;
				// other types are loaded from their URL.
				if(showPicInfoList.get(bimap==null?position:position-1).getType()==0){
					bitmapUtils.display(holder.image,showPicInfoList.get(bimap==null?position:position-1).getImgPath());
					holder.cb.setVisibility(View.VISIBLE);
				}else{
					if(bimap==null){
						bitmapUtils.display(holder.image,showPicInfoList.get(position).getImgUrl());
					}else{
						bitmapUtils.display(holder.image,showPicInfoList.get(position-1).getImgUrl());
					}
					if(listener==null){
						holder.cb.setVisibility(View.GONE);
					}
				}
			}else{
				// Given getCount, this branch is reached only for position 0 with no bitmap, so
				// position 0 is used directly as the list index.
				bitmapUtils.display(holder.image,showPicInfoList.get(position).getImgUrl());
				if(listener==null){
					holder.cb.setVisibility(View.GONE);
				}
			}
			// The index sent as "potaion" gets the same minus-1 shift as above, so it points into
			// the picture list rather than the grid.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(mContext, ShowPicActivity.class);
					if(showBigInfoList!=null){
						myIntent.putExtra("showpic", showBigInfoList);
					}else{
						myIntent.putExtra("showpic", showPicInfoList);
					}
					if(bimap == null){
						myIntent.putExtra("potaion", position);
					}else{
						myIntent.putExtra("potaion", position-1);
					}

					mContext.startActivity(myIntent);
				}
			});
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal only happens when a listener exists, since the listener is what
					// makes the grid redraw after the list shrinks.
					if(showPicInfoList.size()>0){
						if(listener!=null){
							showPicInfoList.remove(showPicInfoList.get(bimap==null?position:position-1));
							listener.onDataChanged();
						}
					}
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView image,cb;
	}
}
