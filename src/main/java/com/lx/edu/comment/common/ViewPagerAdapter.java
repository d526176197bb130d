/*
 * Pages a view pager over a fixed list of prebuilt page views, each holding a grid. setDatas
 * supplies one list of item maps per page and must be called before pages are instantiated.
 * instantiateItem then binds that page's maps to a ViewPagerListAapter grid and forwards taps to
 * the registered PagerCallBack.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lx.edu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Context activity;
	private ArrayList<ArrayList<HashMap<String, String>>> mlstImageItem;
	PagerCallBack mPagerCallBack;

	public ViewPagerAdapter(List<View> views, Context mContext) {
		this.views = views;
		this.activity = mContext;
	}

	/**
	 * Looks the page view up by position, so indexes in the views list must stay aligned with
	 * pager positions.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
	public void setDatas(ArrayList<ArrayList<HashMap<String, String>>> list) {
		mlstImageItem = list;
	}
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		// When the page count and the data count differ, no page is added and null is returned
		// after a short toast; with 3 views but 2 data lists, every page is left empty.
		if (getCount() != mlstImageItem.size()) {
			Toast.makeText(activity, "请检查数据", Toast.LENGTH_SHORT).show();
			return null;
		}

		((ViewPager) container).addView(views.get(position), 0);
		GridView gridview = (GridView) views.get(position).findViewById(
				R.id.nav_gridView);
		final ArrayList<HashMap<String, String>> mList = mlstImageItem
				.get(position);
		ViewPagerListAapter mAdapter = new ViewPagerListAapter(activity, mList);
		gridview.setAdapter(mAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long arg3) {
				// Each tapped map must hold the keys type, id and ItemText, which are passed to
				// the callback in that order.
				mPagerCallBack.pagerDo(mList.get(position2).get("type")
						.toString(), mList.get(position2).get("id").toString(),
						mList.get(position2).get("ItemText").toString());
			}
		});
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	public void setPagerCallBack(PagerCallBack pagerCallBack) {
		this.mPagerCallBack = pagerCallBack;
	}

	public interface PagerCallBack {
		public void pagerDo(String type, String id, String name);
	}
}
