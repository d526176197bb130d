/*
 * Turns a flat list of photos into grid cells grouped by day. The constructor groups the photos by
 * section, then writes two parallel lists, cells and cellTypes, in which each index is one grid
 * position. Each group starts with a full row whose first cell carries the date and whose other
 * cells are empty, then its photos, then blanks that pad its last row. The view methods and the
 * click listener both read the type at a position to decide what to draw or whether to open the
 * photo details, so the two lists must always grow together through add.
 */
package com.lx.edu.stickygridheaders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.classspace.sketch.SketchPhotoDetailsActivity;
import com.lx.edu.common.Constant;
import com.lx.edu.common.StaticCommon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按天分组的相册表格。普通 GridView 里每天先占一整行：第一格写日期，其余格空着；
 * 接着是这一天的图片，最后一行不满时补和图片一样高的空格。点图片打开图片详情。
 */
public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private static final int TYPE_HEADER = 0;	// 日期格
	private static final int TYPE_EMPTY = 1;	// 日期行里补位的空格
	private static final int TYPE_PHOTO = 2;	// 图片格
	private static final int TYPE_BLANK = 3;	// 图片行里补位的空格，和图片一样高（一行的高由最后一格定）
	/**
	 * Fallback used when the grid reports zero or fewer columns.
	 */
	private static final int DEFAULT_COLUMNS = 3;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<GridItem> cells = new ArrayList<GridItem>();	// 每格对应的图片（日期格和空格也带着本组第一张，用来取日期）
	/**
	 * Same length and indexing as cells. The type decides how each position is drawn and whether
	 * it can be clicked.
	 */
	private List<Integer> cellTypes = new ArrayList<Integer>();

	public StickyGridAdapter(Context context, List<GridItem> list, GridView mGridView) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		int columns = mGridView.getNumColumns();
		if (columns <= 0) {
			columns = DEFAULT_COLUMNS;
		}
		// 同一天的图片放在一起，天的先后按第一次出现的顺序
		Map<Integer, List<GridItem>> sections = new LinkedHashMap<Integer, List<GridItem>>();
		// The key is getSection, so items with equal sections end up in one group even when they
		// are not next to each other in the input.
		for (GridItem item : list) {
			List<GridItem> items = sections.get(item.getSection());
			if (items == null) {
				items = new ArrayList<GridItem>();
				sections.put(item.getSection(), items);
			}
			items.add(item);
		}
		// Example with 3 columns and a day of 4 photos: 1 header, 2 empties, 4 photos, and since 4
		// % 3 = 1 there are 2 blanks. That gives 9 cells, or three full rows.
		for (List<GridItem> items : sections.values()) {
			GridItem first = items.get(0);
			add(first, TYPE_HEADER);
			for (int i = 1; i < columns; i++) {
				add(first, TYPE_EMPTY);
			}
			for (GridItem item : items) {
				add(item, TYPE_PHOTO);
			}
			// When the photo count is a multiple of the column count, rest is 0 and no padding is
			// added.
			int rest = items.size() % columns;
			if (rest > 0) {
				for (int i = rest; i < columns; i++) {
					add(first, TYPE_BLANK);
				}
			}
		}
		// The listener is set on the grid passed in, and position indexes straight into the cell
		// lists, so this adapter has to be the one attached to mGridView.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Date, empty and blank cells ignore taps, matching isEnabled, which reports only
				// photos as enabled.
				if (cellTypes.get(position) != TYPE_PHOTO) {
					return;
				}
				GridItem item = cells.get(position);
				Intent intent = new Intent(mContext, SketchPhotoDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(Constant.PIC_AND_VIDEO_ID, item.getPicId());
				// This grid always sends remark as the string "0".
				bundle.putString("remark", "0");
				bundle.putString("logo", item.getThumb());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	private void add(GridItem item, int type) {
		cells.add(item);
		cellTypes.add(type);
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		// Non-photo cells return null, so any caller of getItem has to handle that.
		return cellTypes.get(position) == TYPE_PHOTO ? cells.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the four TYPE constants, whose values 0 to 3 are used directly as view types.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return cellTypes.get(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return cellTypes.get(position) == TYPE_PHOTO;
	}

	@Override
	public long getHeaderId(int position) {
		// Every cell, padding included, carries its day's item, so a whole day shares one header
		// id.
		return cells.get(position).getSection();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header, parent, false);
			mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}
		// Date and empty cells hold the day's first photo, so that photo's publish time is the
		// date shown.
		mHeaderHolder.mTextView.setText(cells.get(position).getPubTime());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = cellTypes.get(position);
		if (type == TYPE_HEADER) {
			return getHeaderView(position, convertView, parent);
		}
		if (type == TYPE_EMPTY) {
			// Reuses the date layout so the date row keeps one height, then clears the text.
			// Because the text is cleared on every bind, a recycled empty cell never shows a stale
			// date.
			View empty = getHeaderView(position, convertView, parent);
			((HeaderViewHolder) empty.getTag()).mTextView.setText("");
			return empty;
		}
		if (type == TYPE_BLANK) {
			// A blank keeps the photo layout so its height matches the photo cells. The image is
			// hidden rather than removed, so that height stays.
			View blank = convertView != null ? convertView : mInflater.inflate(R.layout.grid_item, parent, false);
			blank.findViewById(R.id.grid_item).setVisibility(View.INVISIBLE);
			return blank;
		}
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_item, parent, false);
			mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind requests this cell's thumbnail into the reused ImageView, with display options
		// from StaticCommon built on the pic_default drawable.
		ImageLoader.getInstance().displayImage(cells.get(position).getThumb(), mViewHolder.mImageView,
				StaticCommon.setImageUrl(R.drawable.pic_default));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView mImageView;
	}

	public static class HeaderViewHolder {
		public TextView mTextView;
	}
}
