/*
 * A ListView with no added behaviour, only the two constructors used from code and from layout
 * inflation.
 */
package com.lx.edu.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表(通知列表等)
 */
public class CustomerListView extends ListView {

	public CustomerListView(Context context) {
		super(context);
	}

	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
