/*
 * Pages through a fixed list of prebuilt views inside a ViewPagerFixed and uses each view itself
 * as its page key. Positions wrap by modulo, so position 5 with three views shows the view at
 * index 2.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.lx.edu.common.ViewPagerFixed;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<View> showPics;

	public MyPagerAdapter(Context mContext, List<View> showPics) {
		super();
		this.mContext = mContext;
		this.showPics = showPics;
	}

	@Override
	public int getCount() {
		return showPics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPagerFixed) container).removeView(showPics.get(position%showPics.size()));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// An exception while adding is swallowed, for example when the view already has a parent.
		// The view is still returned as the page key.
		try {
			((ViewPagerFixed) container).addView(showPics.get(position%showPics.size()), 0);
		} catch (Exception e) {
		}
		return showPics.get(position % showPics.size());
	}

}
