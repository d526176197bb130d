/*
 * Offers the entry points for publishing information: a class notice for every user, and a school
 * notice only when the stored isSchoolAdmin flag is true. onCreate sets up the custom title bar.
 * initTitle and then initView hide the unused right-hand button and wire the visible rows to
 * onClick, which starts the matching publish activity or finishes on Back.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.edu.common.SharedPreferencesUtil;

/**
 * 信息发布
 */
public class NoticeTypeActivity extends Activity implements OnClickListener {
	private Context mContext;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before setContentView, and its layout set only
		// afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_infomation_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);

		super.onCreate(savedInstanceState);

		mContext = this;
		sp = new SharedPreferencesUtil(mContext);

		initTitle();
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView homeworkAdd = (TextView) findViewById(R.id.tv_right);

		tvTitle.setText(getString(R.string.pub_information));
		// The right-hand title button is hidden; onClick has no case for its id, so a click on it
		// would fall through to default.
		homeworkAdd.setVisibility(View.GONE);

		titleBack.setOnClickListener(this);
		homeworkAdd.setOnClickListener(this);

		// initView is reached only from here, after onCreate has created sp, which initView reads.
		initView();
	}

	private void initView() {
		RelativeLayout classInformation = (RelativeLayout) findViewById(R.id.pubInfo_class_inform);
		RelativeLayout schoolInformation = (RelativeLayout) findViewById(R.id.pubInfo_school_inform);

		// Users who are not admins never see the school row, and it gets no listener, so only
		// admins can reach PubSchoolInfoActivity.
		if (!sp.getBoolean("isSchoolAdmin", false)) {
			schoolInformation.setVisibility(View.GONE);
		} else {
			schoolInformation.setOnClickListener(this);
		}
		classInformation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();// 返回
			break;
		case R.id.pubInfo_school_inform:// 跳转到发布通知
			Intent schoolIntent = new Intent(mContext,
					PubSchoolInfoActivity.class);
			startActivity(schoolIntent);
			break;
		case R.id.pubInfo_class_inform:// 跳转到发布通知
			Intent claaIntent = new Intent(mContext, PubClassInfoActivity.class);
			startActivity(claaIntent);
			break;
		default:
			break;
		}
	}
}
