/*
 * Fills one row per student for one subject of one exam. bind writes index 0, 1 and 2 as name,
 * score and rank, matching the order of the three view ids passed to the base constructor.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.StudentSubjectScoreItem;

import java.util.List;

/**
 * 任课老师：一次考试一科的学生成绩（姓名、分数、名次）
 */
public class SingleScoreTeacherAdapter extends ScoreTableAdapter<StudentSubjectScoreItem> {

	public SingleScoreTeacherAdapter(Context context, List<StudentSubjectScoreItem> list) {
		// 列：姓名、分数、名次
		super(context, list, R.layout.item_single_exam_teacher, R.id.tv_name, R.id.grade, R.id.rank);
	}

	@Override
	protected void bind(TextView[] columns, StudentSubjectScoreItem item) {
		columns[0].setText(item.getName());
		columns[1].setText(item.getScore());
		columns[2].setText(item.getRank());
	}

}
