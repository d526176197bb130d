/*
 * Adapter contract where each item position reports a header id, and header views are built per
 * section.
 */
package com.lx.edu.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int section, View convertView, ViewGroup parent);
}
