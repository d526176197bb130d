/*
 * A fragment that shows one image file in a zoomable PhotoView. setPath stores the path in the
 * arguments before the fragment is added, and onCreateView reads it back. The file is then decoded
 * scaled down toward the screen width.
 */
package com.lx.edu.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.edu.ui.widget.photoview.PhotoView;

/**
 * 文档的一页：显示一张页面图片(可缩放)，大图按屏幕宽度缩小解码
 */
public class PageItem extends Fragment {

	private static final String ARG_PATH = "path";

	/** 加入页面之前调用 */
	public void setPath(String path) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		// Keeping the path in the arguments bundle rather than a field lets the framework restore
		// it when it recreates the fragment.
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PhotoView image = new PhotoView(getActivity(), null);
		// Without a path, the PhotoView is returned empty.
		String path = getArguments() == null ? null : getArguments().getString(ARG_PATH);
		if (path != null) {
			image.setImageBitmap(decode(path, getResources().getDisplayMetrics().widthPixels));
		}
		return image;
	}

	private static Bitmap decode(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size doubles while the halved width still reaches the target. For a
		// 3000-pixel-wide file on a 720 screen: 1500 ≥ 720 gives 2, 750 ≥ 720 gives 4, and 375
		// stops the loop, so the image decodes 750 wide.
		while (width > 0 && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
