/*
 * Feeds a list widget with photo thumbnails for class space items, loading each one through the
 * shared image loader with a default picture. Pages of items arrive through setDatas into one list
 * that getCount, getView and getListPic all read. Tapping a thumbnail turns the whole list into
 * big-picture entries and opens the image pager at the tapped index, so the pager's order must
 * match adapter positions.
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

import com.lx.edu.ImagePagerActivity;
import com.lx.edu.R;
import com.lx.edu.bean.SpaceClassBigPic;
import com.lx.edu.bean.SpaceClassPicList;
import com.lx.edu.common.StaticCommon;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

//相册
public class SpacePhotoAdapter extends BaseAdapter {
	/**
	 * Null until the first setDatas call, so getCount reports zero until then; after that it holds
	 * the given list object itself, and later pages are cleared and appended into that same
	 * object.
	 */
	private List<SpaceClassPicList> list;
	private LayoutInflater mInflater;
	private final Context context;
	private class ViewPagerHolder {
		ImageView image,imageVideo;
		TextView text;
	}

	public SpacePhotoAdapter(Context context) {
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
	 * Page 1 clears and then appends, any other page only appends: 20 items, then page 2 with 20
	 * more gives 40, then page 1 with 20 gives 20 again. The very first call just keeps the
	 * reference, whatever the page number.
	 */
	public void setDatas(List<SpaceClassPicList> mList,int currentPage) {
		if(list == null){
			this.list = mList;
		}else{
			if(currentPage == 1){   //第一页时先清空旧数据
				list.clear();
			}
			this.list.addAll(mList);
		}
		
	}
	//点击查看图片
		public List<SpaceClassBigPic> getListPic(){
			// Builds a new list on each call, one entry per item in adapter order, so the position
			// handed to the pager points at the tapped photo.
			List<SpaceClassBigPic> photos = new ArrayList<SpaceClassBigPic>();
			for (int i = 0; i < list.size(); i++) {
				SpaceClassBigPic mSpaceClassBigPic = new SpaceClassBigPic();
				mSpaceClassBigPic.setCommentCount(list.get(i).getCommentCount());
				mSpaceClassBigPic.setPraiseCount(list.get(i).getPraiseCount());
				mSpaceClassBigPic.setImage(list.get(i).getBigPic());
				mSpaceClassBigPic.setPicId(list.get(i).getPicId());
				photos.add(mSpaceClassBigPic);
			}	
			return photos;
		}	

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewPagerHolder holder;
		if (convertView == null){
			//加载布局
			convertView=mInflater.inflate(R.layout.space_class_photo_video, null);
			//创建holder
           holder=new ViewPagerHolder();
           holder.image=(ImageView)convertView.findViewById(R.id.space_photo_video_image);
           holder.text=(TextView)convertView.findViewById(R.id.space_photo_video_text);
           holder.imageVideo=(ImageView)convertView.findViewById(R.id.space_photo_video_image_center);
           //为convertView设置标签
           convertView.setTag(holder);
		}else{
			holder=(ViewPagerHolder) convertView.getTag();
		}
		//获取数据
		final SpaceClassPicList mList = list.get(position);  
		// The listener is set on every bind, not only when the view is inflated, so a recycled
		// view opens the position it now shows.
		holder.image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Puts a square size taken from the tapped view's width into a static field that
				// the pager reads; a thumbnail 240 px wide gives 240 by 240.
				ImagePagerActivity.imageSize = new ImageSize(v.getWidth(),v.getWidth());
				ImagePagerActivity.startImagePagerActivity(context, getListPic(), position);
			}
			
		});
		// An empty thumb URL skips loading and shows the default picture.
		if(!TextUtils.isEmpty(mList.getThumb())){
			ImageLoader.getInstance().displayImage(mList.getThumb(), holder.image,StaticCommon.setImageUrl(R.drawable.pic_default));
		}else{
			// Cancelling first stops a load still pending for the row this recycled view showed
			// before from replacing the default picture later.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.pic_default);
		}
		return convertView;
	}
	

}
