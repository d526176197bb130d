/*
 * Opens the ShowPicActivity viewer for a list of pictures. The static starters copy each
 * SpaceClassBigPic's image URL and a start position into an Intent. initContent, called from the
 * parent's onCreate, turns these back into network ShowPicInfo items and passes them to show with
 * this layout's pager and dot group. Homework mode adds a text line under the pictures.
 */
package com.lx.edu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.edu.bean.SpaceClassBigPic;
import com.lx.edu.pscenter.ShowPicInfo;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动切换，底部圆点指示第几张，点图片返回；作业图片下方显示作业内容
 */
public class ImagePagerActivity extends ShowPicActivity {

	public static final String INTENT_IMGURLS = "imgurls";
	public static final String INTENT_POSITION = "position";
	public static final String INTENT_HOMEWORK = "isHomework";
	public static final String INTENT_CONTENT = "content";

	/** 点开前缩略图的大小，由调用方在打开前设置 */
	public static ImageSize imageSize;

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

	/**
	 * A null list produces an empty ArrayList extra, so the viewer opens with no pages instead of
	 * failing.
	 */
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
	protected void initContent() {
		setContentView(R.layout.activity_imagepager);
		TextView contentTv = (TextView) findViewById(R.id.contentTv);
		// 作业图片显示作业内容
		String content = getIntent().getStringExtra(INTENT_CONTENT);
		// Content shows only when the homework extra is exactly the string "true" and content is
		// non-empty; otherwise the TextView is removed from the layout.
		if ("true".equals(getIntent().getStringExtra(INTENT_HOMEWORK)) && !TextUtils.isEmpty(content)) {
			contentTv.setText(content);
			contentTv.setVisibility(View.VISIBLE);
		} else {
			contentTv.setVisibility(View.GONE);
		}
		List<ShowPicInfo> pics = new ArrayList<ShowPicInfo>();
		List<String> imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
		if (imgUrls != null) {
			for (String url : imgUrls) {
				// Type 1 marks each entry as a network picture, so ShowPicAdapter loads it through
				// getImgUrl.
				pics.add(new ShowPicInfo(1, url, null));
			}
		}
		// Position defaults to 0; show ignores out-of-range values and leaves the pager on its
		// first page.
		show((ViewPager) findViewById(R.id.image_pager), (LinearLayout) findViewById(R.id.image_guideGroup), pics,
				getIntent().getIntExtra(INTENT_POSITION, 0));
	}
}
