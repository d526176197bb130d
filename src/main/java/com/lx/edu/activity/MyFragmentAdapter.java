/*
 * Feeds a ViewPager from a list of fragments: page i is list.get(i) and the page count is the list
 * size. The constructor keeps the caller's list itself rather than a copy, so the list should hold
 * all pages before the adapter is set.
 */
package com.lx.edu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    final ShowDocumentActivity activity;
    ArrayList<Fragment> list;

    public MyFragmentAdapter(ShowDocumentActivity activity, FragmentManager fm, ArrayList list) {
        super(fm);
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only defers to FragmentPagerAdapter, which detaches a page's fragment instead of removing
     * it, so its instance can be reattached later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
