/*
 * Lets the user pick photos from a grid by tapping them. The adapter keeps the chosen paths in
 * selectItems, in the order they were picked. It uses picCount, the number of images the caller
 * already has, so that those images plus the new picks never go past MAX_PIC. The caller reads the
 * result with getSelectItems.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的适配器：点一张图选中或取消，连同已有的图片最多 9 张
 */
public class AlbumAdapter extends BaseAdapter {

	/** 一次最多的图片数 */
	private static final int MAX_PIC = 9;

	private Context mContext;
	private List<String> imagesList;
	private GridView mGridView;
	/** 调用方已有的图片数 */
	private int picCount;
	/** 选中的图片路径，按选中顺序 */
	private ArrayList<String> selectItems = new ArrayList<String>();
	private BitmapUtils bitmapUtils;

	public AlbumAdapter(Context context, List<String> imagesList, GridView gridView, int picCount) {
		this.mContext = context;
		this.imagesList = imagesList;
		this.mGridView = gridView;
		this.picCount = picCount;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return imagesList != null ? imagesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return imagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.child, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.child_image);
			holder.cb = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = imagesList.get(position);
		// Sets the placeholder before the asynchronous load, so a recycled cell does not keep
		// showing the previous image.
		holder.image.setImageResource(R.drawable.pic_default_big);
		bitmapUtils.display(holder.image, path);
		// Cells are recycled, so the check state is taken again from selectItems on every bind.
		holder.cb.setChecked(selectItems.contains(path));
		final CheckBox cb = holder.cb;
		// The listener is set again on every bind, so it acts on this position's path and checkbox
		// and not on those of a recycled cell.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectItems.contains(path)) {
					selectItems.remove(path);
					cb.setChecked(false);
				} else if (selectItems.size() + picCount >= MAX_PIC) {
					ViewUtil.shortToast(mContext, mContext.getString(R.string.no_select));
				} else {
					selectItems.add(path);
					cb.setChecked(true);
				}
			}
		});
		return convertView;
	}

	/**
	 * 选中的图片路径
	 */
	public ArrayList<String> getSelectItems() {
		// Returns the adapter's own list, not a copy.
		return selectItems;
	}

	private class ViewHolder {
		private ImageView image;
		private CheckBox cb;
	}
}
