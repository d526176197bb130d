package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.StudentScoreItem;
import com.lx.edu.bean.SubjectScore;

import java.util.List;

/**
 * 班主任成绩表右侧：一行是一个学生的各科成绩，一列一科（最多14科，与表头的科目顺序相同）
 */
public class MyRightAdapter extends BaseAdapter {

	private static final int[] COLUMN_IDS = { R.id.right_item_textview0, R.id.right_item_textview1,
			R.id.right_item_textview2, R.id.right_item_textview3, R.id.right_item_textview4,
			R.id.right_item_textview5, R.id.right_item_textview6, R.id.right_item_textview7,
			R.id.right_item_textview8, R.id.right_item_textview9, R.id.right_item_textview10,
			R.id.right_item_textview11, R.id.right_item_textview12, R.id.right_item_textview13 };

	private Context mContext;
	private List<StudentScoreItem> mList;

	public MyRightAdapter(Context context, List<StudentScoreItem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_right_item, null);
			columns = new TextView[COLUMN_IDS.length];
			for (int i = 0; i < COLUMN_IDS.length; i++) {
				columns[i] = (TextView) convertView.findViewById(COLUMN_IDS[i]);
			}
			convertView.setTag(columns);
		} else {
			columns = (TextView[]) convertView.getTag();
		}
		List<SubjectScore> scores = mList.get(position).getSubjectsScore();
		int size = scores == null ? 0 : scores.size();
		for (int i = 0; i < columns.length; i++) {
			if (i < size) {
				columns[i].setText(scores.get(i).getScore());
				columns[i].setVisibility(View.VISIBLE);
			} else {
				columns[i].setText("");
				columns[i].setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
