/*
 * Shows a title and an image for the section chosen by the "cType" extra. "5", "6", "7", "8" and
 * "11" each set their own title text and drawable; any other value leaves the layout's defaults.
 * The checks are separate ifs on distinct strings, so at most one of them applies.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;

public class UserZoneActivity extends BaseActivity {

    //5-班级空间  6-个人空间 7-学校空间 8商城 11社区
    @ViewInject(R.id.top_title)
    private TextView top_title;
    @ViewInject(R.id.center_img)
    private ImageView center_img;
    private String cType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_zone);
        ViewUtils.inject(this);
        // Requires the intent to carry extras. cType is compared as a string and never parsed, so
        // "05" matches no section.
        cType = getIntent().getExtras().getString("cType");
        if ("11".equals(cType)) {
            top_title.setText("社区");
            center_img.setImageResource(R.drawable.community);
        }
        if ("8".equals(cType)) {
            top_title.setText("商城");
            center_img.setImageResource(R.drawable.shopmall);
        }
        if ("6".equals(cType)) {
            top_title.setText("个人空间");
            center_img.setImageResource(R.drawable.user_zone);
        }
        if ("5".equals(cType)) {
            top_title.setText("班级空间");
            center_img.setImageResource(R.drawable.class_zone);
        }
        if ("7".equals(cType)) {
            top_title.setText("学校空间");
            center_img.setImageResource(R.drawable.school_zone);
        }
    }

}
