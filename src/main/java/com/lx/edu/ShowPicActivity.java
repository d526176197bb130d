/*
 * Full-screen picture viewer. onCreate hides the title, creates BitmapUtils and calls initContent,
 * which subclasses override to supply their own layout and pictures. Either way the flow ends in
 * show, which stores the pager and dot container, builds the dots, attaches ShowPicAdapter and
 * keeps the focused dot in step with the selected page. Each page is an ImageView that loads a
 * network URL or a local path and finishes the activity when tapped.
 */
package com.lx.edu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.pscenter.ShowPicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动切换，底部圆点指示当前第几张，点一下图片返回
 */
public class ShowPicActivity extends Activity {

	private ViewPager mViewPager;
	private LinearLayout mViewGroup;
	/** 图片集合 */
	private List<ShowPicInfo> showPicInfoList;
	/** 圆点 */
	private List<ImageView> dots;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must be created before initContent, because the adapter set up by show loads every page
		// through it.
		bitmapUtils = new BitmapUtils(this);
		initContent();
	}

	/** 界面与要浏览的图片 */
	@SuppressWarnings("unchecked")
	protected void initContent() {
		setContentView(R.layout.activity_show_pic);
		// The extras are "showpic", a serialized ShowPicInfo list, and "potaion", the start index;
		// callers must use these exact keys.
		show((ViewPager) findViewById(R.id.viewPager), (LinearLayout) findViewById(R.id.viewGroup),
				(List<ShowPicInfo>) getIntent().getSerializableExtra("showpic"), getIntent().getIntExtra("potaion", 0));
	}

	/**
	 * 在 pager 中浏览图片，viewGroup 中放圆点
	 * 
	 * @param position 先显示第几张
	 */
	protected void show(ViewPager pager, LinearLayout viewGroup, List<ShowPicInfo> pics, int position) {
		mViewPager = pager;
		mViewGroup = viewGroup;
		// A null list becomes empty, so the adapter reports zero pages and no dots are built.
		showPicInfoList = pics == null ? new ArrayList<ShowPicInfo>() : pics;
		initDots();
		mViewPager.setAdapter(new ShowPicAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}
		});
		// Out-of-range start positions are ignored; for example, position 5 with three pictures
		// leaves page 0 selected.
		if (position >= 0 && position < showPicInfoList.size()) {
			mViewPager.setCurrentItem(position);
		}
		// Reads back the pager's actual item, so the highlighted dot matches even when the
		// requested position was rejected.
		setCurrentDot(mViewPager.getCurrentItem());
	}

	/**
	 * 一张图一个圆点，只有一张时不显示
	 */
	private void initDots() {
		dots = new ArrayList<ImageView>();
		mViewGroup.removeAllViews();
		// With zero or one picture, dots stays empty and the container is hidden, so setCurrentDot
		// has nothing to update.
		if (showPicInfoList.size() <= 1) {
			mViewGroup.setVisibility(View.GONE);
			return;
		}
		// Converts 8 dp to pixels; for example, a density of 2.0 gives 16 px dots with 8 px of
		// margin on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < showPicInfoList.size(); i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			dot.setLayoutParams(params);
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			dot.setImageResource(R.drawable.page_indicator_unfocused);
			mViewGroup.addView(dot);
			dots.add(dot);
		}
	}

	private void setCurrentDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			// Only the dot at position gets the focused drawable; every other dot is reset to
			// unfocused.
			dots.get(i).setImageResource(i == position ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator_unfocused);
		}
	}

	private class ShowPicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return showPicInfoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its ImageView, which instantiateItem returns and destroyItem
			// removes.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ShowPicActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The default picture is set before loading starts, so a page never appears empty.
			imageView.setImageResource(R.drawable.pic_default_big);
			ShowPicInfo info = showPicInfoList.get(position);
			// type 1 为网络图片，否则为本地图片
			if (info.getType() == 1) {
				bitmapUtils.display(imageView, info.getImgUrl());
			} else {
				bitmapUtils.display(imageView, info.getImgPath());
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The adapter itself must add the view to the container; the pager doesn't add it.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
