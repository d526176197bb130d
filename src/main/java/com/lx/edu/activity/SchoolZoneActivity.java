/*
 * Shows the activity_user_zone layout with its top title set to a fixed label, and does nothing
 * else.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;

public class SchoolZoneActivity extends BaseActivity {
    @ViewInject(R.id.top_title)
    private TextView top_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_zone);
        ViewUtils.inject(this);
        top_title.setText("积分");

    }

}
