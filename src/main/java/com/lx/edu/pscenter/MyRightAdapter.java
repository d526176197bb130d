/*
 * Fills the right side of the score table with one cell for each subject score, in list order.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.StudentScoreItem;
import com.lx.edu.bean.SubjectScore;

import java.util.List;

/**
 * 班主任成绩表右侧：一行是一个学生的各科成绩，一列一科（最多14科，与表头的科目顺序相同）
 */
public class MyRightAdapter extends ScoreTableAdapter<StudentScoreItem> {

	/**
	 * 14 columns; scores after the fourteenth are not shown.
	 */
	private static final int[] COLUMN_IDS = { R.id.right_item_textview0, R.id.right_item_textview1,
			R.id.right_item_textview2, R.id.right_item_textview3, R.id.right_item_textview4,
			R.id.right_item_textview5, R.id.right_item_textview6, R.id.right_item_textview7,
			R.id.right_item_textview8, R.id.right_item_textview9, R.id.right_item_textview10,
			R.id.right_item_textview11, R.id.right_item_textview12, R.id.right_item_textview13 };

	public MyRightAdapter(Context context, List<StudentScoreItem> list) {
		super(context, list, R.layout.layout_right_item, COLUMN_IDS);
	}

	@Override
	protected void bind(TextView[] columns, StudentScoreItem item) {
		List<SubjectScore> scores = item.getSubjectsScore();
		int size = scores == null ? 0 : scores.size();
		// Example: with 5 scores, columns 0 to 4 are shown and columns 5 to 13 are cleared and set
		// to GONE. Clearing them matters because a recycled row may still hold an earlier
		// student's longer list of scores.
		for (int i = 0; i < columns.length; i++) {
			if (i < size) {
				columns[i].setText(scores.get(i).getScore());
				columns[i].setVisibility(View.VISIBLE);
			} else {
				columns[i].setText("");
				columns[i].setVisibility(View.GONE);
			}
		}
	}

}
