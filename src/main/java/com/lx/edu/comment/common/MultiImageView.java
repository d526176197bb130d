/*
 * Lays out up to nine images as a grid. setList or setListHomework copies the URLs, and initView
 * then discards every child view and rebuilds rows of three equal-width cells, loading each image
 * through the shared ImageLoader. Each image stores its index as a view tag, and one shared click
 * listener passes that index on. Only a lone image can take a fixed height; in every other case
 * the cells are square.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lx.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图显示：每行 3 张方图，最多 9 张；点图片回调所点的位置
 */
public class MultiImageView extends LinearLayout {

	/** 每行最多几张 */
	private static final int MAX_PER_ROW_COUNT = 3;
	/** 最多显示几张 */
	private static final int MAX_COUNT = 9;

	/**
	 * This is always a fresh copy capped at MAX_COUNT, so later changes to the caller's list do
	 * not reach the grid.
	 */
	private List<String> imagesList = new ArrayList<String>();
	private boolean mIsVideo;
	/**
	 * The margin on every side of each cell, converted once from 3dp to pixels in init.
	 */
	private int pxImagePadding;
	/** 单张图时的最大高度，0 为方图 */
	private int pxOneHeight;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * 图片点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public MultiImageView(Context context) {
		super(context);
		init();
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		pxImagePadding = dip2px(3);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * 设置要显示的图片
	 * 
	 * @param lists 图片地址
	 * @param isVideo 是否在图片上加播放按钮
	 */
	public void setList(List<String> lists, boolean isVideo) {
		setListHomework(lists, isVideo, 0);
	}

	/**
	 * 设置要显示的图片，只有一张时限定高度
	 * 
	 * @param height 单张图时的高度（dp），0 为方图
	 */
	public void setListHomework(List<String> lists, boolean isVideo, int height) {
		imagesList = new ArrayList<String>();
		if (lists != null) {
			// Items after the ninth are dropped; for example, 12 URLs keep indices 0 to 8.
			for (int i = 0; i < lists.size() && i < MAX_COUNT; i++) {
				imagesList.add(lists.get(i));
			}
		}
		mIsVideo = isVideo;
		// Stored in pixels; a zero or negative height means the single image is shown square.
		pxOneHeight = height > 0 ? dip2px(height) : 0;
		initView();
	}

	private void initView() {
		removeAllViews();
		int allCount = imagesList.size();
		if (allCount == 0) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Ceiling division: 4 images give (4 + 2) / 3 = 2 rows.
		int rowCount = (allCount + MAX_PER_ROW_COUNT - 1) / MAX_PER_ROW_COUNT;
		for (int row = 0; row < rowCount; row++) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(HORIZONTAL);
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// 每行都按 3 格等分，最后一行不足时留空
			for (int column = 0; column < MAX_PER_ROW_COUNT; column++) {
				int position = row * MAX_PER_ROW_COUNT + column;
				FrameLayout cell = new FrameLayout(getContext());
				// Zero width with weight 1 splits each row into three equal cells.
				LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				cellParams.setMargins(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
				rowLayout.addView(cell, cellParams);
				if (position >= allCount) {
					continue;
				}
				// The fixed height applies only when there is exactly one image; passing 0 makes
				// the view square.
				ImageView imageView = new SquareImageView(getContext(), allCount == 1 ? pxOneHeight : 0);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundColor(getResources().getColor(R.color.light_gray));
				// The click listener reads this tag back as an Integer, so it must remain an int
				// position.
				imageView.setTag(position);
				imageView.setOnClickListener(mImageViewOnClickListener);
				cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				ImageLoader.getInstance().displayImage(imagesList.get(position), imageView);
				// In video mode a centred play icon is layered over every image cell.
				if (mIsVideo) {
					ImageView videoButton = new ImageView(getContext());
					videoButton.setImageResource(R.drawable.space_btn_video);
					cell.addView(videoButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
				}
			}
		}
	}

	private View.OnClickListener mImageViewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mOnItemClickListener != null) {
				// This unboxes the tag set in initView; only image views get this listener, so the
				// tag is always present here.
				mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
			}
		}
	};

	private int dip2px(float dp) {
		// The cast truncates; for example, 3dp at density 2.0 gives 6px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 高等于宽的图片；给了固定高度时用固定高度
	 */
	private static class SquareImageView extends ImageView {
		private int fixedHeight;

		public SquareImageView(Context context, int fixedHeight) {
			super(context);
			this.fixedHeight = fixedHeight;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Only the spec's width is used, regardless of mode or the height spec; a fixed height
			// replaces the square height.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = fixedHeight > 0 ? fixedHeight : width;
			setMeasuredDimension(width, height);
		}
	}
}
