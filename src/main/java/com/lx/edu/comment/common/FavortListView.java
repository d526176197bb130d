/*
 * A TextView that the adapter fills and that holds the ISpanClick listener the name spans call.
 * setAdapter only binds the adapter to this view, so the adapter's notifyDataSetChanged must still
 * be called before any text appears.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 点赞名单：一行文字，名字可点
 */
public class FavortListView extends TextView {

	private ISpanClick mSpanClickListener;

	public FavortListView(Context context) {
		super(context);
	}

	public FavortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(FavortListAdapter adapter) {
		adapter.bindListView(this);
	}

	public void setSpanClickListener(ISpanClick listener) {
		mSpanClickListener = listener;
	}

	public ISpanClick getSpanClickListener() {
		return mSpanClickListener;
	}
}
