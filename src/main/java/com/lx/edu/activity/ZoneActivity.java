/*
 * Shows three entries, each of which opens UserZoneActivity with its own "cType" extra: "6", "5"
 * or "7". The views and click handlers are wired by the xUtils injection in onCreate.
 */
package com.lx.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.R;

/**
 * 我的空间
 */
public class ZoneActivity extends BaseActivity {

	private String cType;

	@ViewInject(R.id.top_title)
	private TextView top_title;

	@ViewInject(R.id.user_zone)
	private LinearLayout user_zone;// 个人空间

	@ViewInject(R.id.class_zone)
	private LinearLayout class_zone;// 班级空间

	@ViewInject(R.id.school_zone)
	private LinearLayout school_zone;// 校区空间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zone);

		// Binds both the @ViewInject fields and the @OnClick handlers below; without this call no
		// click reaches them.
		ViewUtils.inject(this);
		// The launching Intent must carry extras, since getExtras() is dereferenced without a
		// check.
		cType = getIntent().getExtras().getString("cType");

	}

	@OnClick(R.id.user_zone)
	public void onUserZone(View v) {
		// 个人空间
		Intent intent = new Intent(ZoneActivity.this, UserZoneActivity.class);
		// UserZoneActivity receives the choice only through this string extra.
		intent.putExtra("cType", "6");
		startActivity(intent);
	}

	@OnClick(R.id.class_zone)
	public void onClassZone(View v) {
		// 班级空间
		Intent intent = new Intent(ZoneActivity.this, UserZoneActivity.class);
		intent.putExtra("cType", "5");
		startActivity(intent);
	}

	@OnClick(R.id.school_zone)
	public void onSchoolZone(View v) {
		// 校区空间
		Intent intent = new Intent(ZoneActivity.this, UserZoneActivity.class);
		intent.putExtra("cType", "7");
		startActivity(intent);
	}
}
