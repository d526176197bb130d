package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.edu.bean.SpaceClassBigPic;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动切换，底部圆点指示第几张，点图片返回；作业图片下方显示作业内容
 */
public class ImagePagerActivity extends Activity {

	public static final String INTENT_IMGURLS = "imgurls";
	public static final String INTENT_POSITION = "position";
	public static final String INTENT_HOMEWORK = "isHomework";
	public static final String INTENT_CONTENT = "content";

	/** 点开前缩略图的大小，由调用方在打开前设置 */
	public static ImageSize imageSize;

	private List<String> imgUrls;
	private List<ImageView> dots = new ArrayList<ImageView>();

	/**
	 * 打开图片浏览
	 * 
	 * @param position 先显示第几张
	 */
	public static void startImagePagerActivity(Context context, List<SpaceClassBigPic> imgUrls, int position) {
		context.startActivity(buildIntent(context, imgUrls, position));
	}

	/**
	 * 打开作业图片浏览，图片下方显示作业内容
	 * 
	 * @param isHomework "true" 时显示 content
	 * @param content 作业内容
	 */
	public static void startImagePagerActivityHomeWork(Context context, List<SpaceClassBigPic> imgUrls, int position,
			String isHomework, String content) {
		Intent intent = buildIntent(context, imgUrls, position);
		intent.putExtra(INTENT_HOMEWORK, isHomework);
		intent.putExtra(INTENT_CONTENT, content);
		context.startActivity(intent);
	}

	private static Intent buildIntent(Context context, List<SpaceClassBigPic> imgUrls, int position) {
		ArrayList<String> urls = new ArrayList<String>();
		if (imgUrls != null) {
			for (SpaceClassBigPic pic : imgUrls) {
				urls.add(pic.getImage());
			}
		}
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putStringArrayListExtra(INTENT_IMGURLS, urls);
		intent.putExtra(INTENT_POSITION, position);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagepager);
		ViewPager viewPager = (ViewPager) findViewById(R.id.image_pager);
		LinearLayout guideGroup = (LinearLayout) findViewById(R.id.image_guideGroup);
		TextView contentTv = (TextView) findViewById(R.id.contentTv);

		imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
		if (imgUrls == null) {
			imgUrls = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra(INTENT_POSITION, 0);

		// 作业图片显示作业内容
		String content = getIntent().getStringExtra(INTENT_CONTENT);
		if ("true".equals(getIntent().getStringExtra(INTENT_HOMEWORK)) && !TextUtils.isEmpty(content)) {
			contentTv.setText(content);
			contentTv.setVisibility(View.VISIBLE);
		} else {
			contentTv.setVisibility(View.GONE);
		}

		addGuideDots(guideGroup);
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}
		});
		if (position >= 0 && position < imgUrls.size()) {
			viewPager.setCurrentItem(position);
		}
		setCurrentDot(viewPager.getCurrentItem());
	}

	/**
	 * 一张图一个圆点，只有一张时不显示
	 */
	private void addGuideDots(LinearLayout guideGroup) {
		guideGroup.removeAllViews();
		if (imgUrls.size() <= 1) {
			guideGroup.setVisibility(View.GONE);
			return;
		}
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imgUrls.size(); i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			dot.setLayoutParams(params);
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			guideGroup.addView(dot);
			dots.add(dot);
		}
	}

	private void setCurrentDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator_unfocused);
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(R.drawable.pic_default_big);
			ImageLoader.getInstance().displayImage(imgUrls.get(position), imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
