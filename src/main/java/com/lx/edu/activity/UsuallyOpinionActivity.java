/*
 * Shows six preset opinion phrases and hands the tapped one back to the caller. onCreate injects
 * the list view, then initList attaches MyAdapter and a click listener; the adapter reads
 * opinionList and inflates rows with the shared inflater. A tap returns the phrase under
 * "usuallyValue" with RESULT_OK and closes the screen.
 */
package com.lx.edu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;

public class UsuallyOpinionActivity extends BaseActivity {
	@ViewInject(R.id.usually_opinion_list)
	private ListView usually_opinion_list;

	LayoutInflater inflater;

	/**
	 * Backs the adapter directly: its length is the row count, and each string is both the shown
	 * text and the returned value.
	 */
	final String[] opinionList = { "很好,请各部门积极配合。", "很好,请认真贯彻执行。",
			"文档格式不正确,退回重新拟稿。", "暂时不能执行,请推迟一个月。", "请各部门负责人商议后再发文。",
			"请大家对此事高度重视,认真完成。" };

	private void initList() {
		MyAdapter myAdapter = new MyAdapter(this);
		usually_opinion_list.setAdapter(myAdapter);
		usually_opinion_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				// The extra holds the exact array entry, e.g. position 0 returns the first phrase.
				mIntent.putExtra("usuallyValue",
						parent.getAdapter().getItem(position).toString());
				setResult(RESULT_OK, mIntent);
				closeSelf();

			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usually_opinion);
		// Must be set before initList, since getView inflates rows with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fills usually_opinion_list, so it must run before initList.
		ViewUtils.inject(this);

		initList();
	}

	class MyAdapter extends BaseAdapter {
		MyAdapter(UsuallyOpinionActivity activity) {

		}

		@Override
		public int getCount() {

			return opinionList.length;
		}

		@Override
		public String getItem(int position) {
			return opinionList[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row and reads its ViewHolder from the tag; a new row is inflated
			// only when convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_usually_opinion_list, null);
				holder = new ViewHolder();

				holder.content = (TextView) convertView
						.findViewById(R.id.content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.content.setText(getItem(position));

			return convertView;
		}

		class ViewHolder {
			TextView content;
		}
	}
}
