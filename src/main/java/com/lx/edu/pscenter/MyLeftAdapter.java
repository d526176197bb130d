/*
 * Fills the left side of the score table with a name column and a rank column.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.StudentScoreItem;

import java.util.List;

/**
 * 班主任成绩表左侧：学生姓名和名次（与右侧各科成绩一行对一行）
 */
public class MyLeftAdapter extends ScoreTableAdapter<StudentScoreItem> {

	/**
	 * The order of the ids fixes the columns: columns[0] is the name and columns[1] is the rank.
	 */
	public MyLeftAdapter(Context context, List<StudentScoreItem> list) {
		// 列：姓名、名次
		super(context, list, R.layout.layout_left_item, R.id.tv_name, R.id.tv_rank);
	}

	@Override
	protected void bind(TextView[] columns, StudentScoreItem item) {
		columns[0].setText(item.getName());
		columns[1].setText(item.getRank());
	}

}
