/*
 * Lets each kind of score table row differ only in its layout, its column ids and bind. The
 * columns are found once, when a row is first inflated, and kept in the row's tag as a TextView
 * array. A recycled row then goes straight to bind without calling findViewById again.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 成绩表的适配器：一行一个学生，行里的各列都是 TextView。
 * 列按构造时给的 id 顺序在行第一次创建时找出并留在 tag 里，子类只管把一个学生的成绩填进各列。
 */
public abstract class ScoreTableAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mList;
	private int mLayoutId;
	private int[] mColumnIds;

	/**
	 * @param layoutId 一行的布局
	 * @param columnIds 行里各列的 id，bind 收到的列与它一一对应
	 */
	protected ScoreTableAdapter(Context context, List<T> list, int layoutId, int... columnIds) {
		mContext = context;
		mList = list;
		mLayoutId = layoutId;
		// The varargs array is kept as given; its length fixes how many columns each row gets.
		mColumnIds = columnIds;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] columns;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
			columns = new TextView[mColumnIds.length];
			for (int i = 0; i < mColumnIds.length; i++) {
				columns[i] = (TextView) convertView.findViewById(mColumnIds[i]);
			}
			// The tag holds a TextView array, which the cast in the else branch relies on.
			convertView.setTag(columns);
		} else {
			columns = (TextView[]) convertView.getTag();
		}
		// Runs on fresh and recycled rows alike, so bind must set every column, including any it
		// leaves empty.
		bind(columns, mList.get(position));
		return convertView;
	}

	/** 把一个学生的成绩填进一行的各列 */
	protected abstract void bind(TextView[] columns, T item);

}
