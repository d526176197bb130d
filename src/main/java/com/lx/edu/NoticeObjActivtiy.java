/*
 * Lets the user pick one notice audience out of three options, all, parents or teachers, and hands
 * the chosen label back to the caller. Each option row sends its click to handCheckBox, which
 * keeps at most one check box ticked and stores the matching label in obj. The confirm button in
 * the custom title bar returns obj as a Constant.OBJ extra with RESULT_OK, but only when obj is
 * non-empty.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.edu.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class NoticeObjActivtiy extends Activity implements OnClickListener {
	/**
	 * Option labels; the label at index i belongs to the check box at index i of cb_list.
	 */
	private List<String> strings;
	private List<CheckBox> cb_list;
	/**
	 * Label of the ticked option, or empty after a box is unticked; null until the first row
	 * click.
	 */
	private String obj;
	private CheckBox cb;
	/**
	 * Position in cb_list of the box ticked most recently.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before setContentView, and the title layout
		// can be set only after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_notice_obj);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);

		super.onCreate(savedInstanceState);

		initView();
	}
	/**
	 * 初始化 布局头部
	 */
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView pub = (TextView) findViewById(R.id.tv_right);

		tvTitle.setText(getString(R.string.pub_obj));
		pub.setText(getString(R.string.positive_button));

		titleBack.setOnClickListener(this);
		pub.setOnClickListener(this);
	}

	/**
	 * UI
	 */
	private void initView() {
		RelativeLayout re_all = (RelativeLayout) findViewById(R.id.notice_obj_all);
		RelativeLayout re_parent = (RelativeLayout) findViewById(R.id.notice_obj_parent);
		RelativeLayout re_teacher = (RelativeLayout) findViewById(R.id.notice_obj_teacher);

		CheckBox cb_parent = (CheckBox) findViewById(R.id.notice_obj_parent_cb);
		CheckBox cb_all = (CheckBox) findViewById(R.id.notice_obj_all_cb);
		CheckBox cb_teacher = (CheckBox) findViewById(R.id.notice_obj_teacher_cb);

		cb_list = new ArrayList<CheckBox>();
		cb_list.add(cb_all);
		cb_list.add(cb_parent);
		cb_list.add(cb_teacher);

		// 对象的内容对应position
		strings = new ArrayList<String>();
		strings.add(getString(R.string.select_all));
		strings.add(getString(R.string.contacts_parent));
		strings.add(getString(R.string.contacts_teacher));
		re_all.setOnClickListener(this);
		re_parent.setOnClickListener(this);
		re_teacher.setOnClickListener(this);
		initTitle();
	}

	/**
	 * Treats the three boxes like radio buttons that can also be cleared: an unticked box becomes
	 * the only ticked one, and a ticked box is simply unticked, which leaves obj empty.
	 */
	private void handCheckBox(CheckBox cb) {
		obj = "";
		if (!cb.isChecked()) {
			cb.setChecked(true);
			// i counts the boxes before cb, so it equals cb's position when the loop reaches cb;
			// e.g. clicking the teacher row passes two other boxes first, giving index 2 and the
			// teacher label.
			int i = 0;
			for (CheckBox item : cb_list) {
				if (cb != item) {
					// cb was ticked just above, so every other box is set to false.
					item.setChecked(!cb.isChecked());
					i++;
				} else {
					index = i;
				}
			}
			obj = strings.get(index);
		} else {
			cb.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();// 返回
			break;
		case R.id.tv_right:
			// With nothing chosen the activity finishes without calling setResult, so the caller
			// gets the default RESULT_CANCELED.
			if(!TextUtils.isEmpty(obj)){
				Intent data = new Intent();
				data.putExtra(Constant.OBJ, obj);
				NoticeObjActivtiy.this.setResult(RESULT_OK, data);
			}
			finish();// 返回
			break;
		case R.id.notice_obj_all:
			// The box is looked up inside the clicked row, so tapping anywhere on the row toggles
			// it.
			cb = (CheckBox) v.findViewById(R.id.notice_obj_all_cb);
			handCheckBox(cb);
			break;
		case R.id.notice_obj_parent:
			cb = (CheckBox) v.findViewById(R.id.notice_obj_parent_cb);
			handCheckBox(cb);
			break;
		case R.id.notice_obj_teacher:
			cb = (CheckBox) v.findViewById(R.id.notice_obj_teacher_cb);
			handCheckBox(cb);
			break;
		default:
			break;
		}
	}

}
