/*
 * Shows a titled placeholder screen whose title text and center image are picked by the "cType"
 * string extra. Each recognized value sets both views; any other value, or a missing one, leaves
 * whatever the layout declares.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;

public class VehicleMotActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	private TextView top_title;

	@ViewInject(R.id.center_img)
	private ImageView center_img;

	private String cType;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_mot);
		ViewUtils.inject(this);

		// The launching Intent must carry extras, since getExtras() is dereferenced without a
		// check.
		cType = getIntent().getExtras().getString("cType");

		// The checks are independent ifs rather than else-if, but at most one can match a single
		// value.
		if ("1".equals(cType)) {
			top_title.setText("校车监控");
			center_img.setImageResource(R.drawable.ic_car);
		}

		if ("2".equals(cType)) {
			top_title.setText("一起作文吧");
			center_img.setImageResource(R.drawable.ic_homework);
		}

		if ("3".equals(cType)) {
			top_title.setText("作业帮");
			center_img.setImageResource(R.drawable.ic_works);
		}
		if ("4".equals(cType)) {
			top_title.setText("平安到校");
			center_img.setImageResource(R.drawable.ic_safeschool);
		}

		if ("9".equals(cType)) {
			top_title.setText("积分");
			center_img.setImageResource(R.drawable.jf);
		}

		if ("10".equals(cType)) {
			top_title.setText("收藏");
			center_img.setImageResource(R.drawable.ic_collect);
		}

		if ("12".equals(cType)) {
			top_title.setText("个人信息");
			center_img.setImageResource(R.drawable.qrcode);
		}

	}

}
