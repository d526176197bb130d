/*
 * Menu screen for publishing information: a custom title bar with a back button and a hidden right
 * action, plus two rows that open PubClassInfoActivity for class notices and PubSchoolInfoActivity
 * for school notices.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 信息档案列表 PubInfomationListActivity
 */
public class PubInfomationListActivity extends Activity implements OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The custom title must be requested before setContentView, and setFeatureInt fills it
    // afterwards.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_infomation_list);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
    super.onCreate(savedInstanceState);
    initView();
  }

  /**
   * 初始化标题栏
   */
  private void initTitle() {
    // 初始化Title标题栏按钮
    TextView tvTitle;
    LinearLayout titleBack;
    TextView homeworkAdd;
    tvTitle = (TextView) findViewById(R.id.tv_title);
    titleBack = (LinearLayout) findViewById(R.id.title_back);
    homeworkAdd = (TextView) findViewById(R.id.tv_right);

    tvTitle.setText(getString(R.string.pub_information));
    // The right-hand title button is not needed on this menu and is hidden.
    homeworkAdd.setVisibility(View.GONE);

    titleBack.setOnClickListener(this);
    homeworkAdd.setOnClickListener(this);
  }

  private void initView() {
    initTitle();
    RelativeLayout classInformation;
    RelativeLayout schoolInformation;
    classInformation = (RelativeLayout) findViewById(R.id.pubInfo_class_inform);
    schoolInformation = (RelativeLayout) findViewById(R.id.pubInfo_school_inform);
    classInformation.setOnClickListener(this);
    schoolInformation.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Back closes the menu; each row opens its publishing screen on top and leaves this one in the
    // back stack.
    switch (v.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.pubInfo_class_inform:
        startActivity(new Intent(this, PubClassInfoActivity.class));
        break;
      case R.id.pubInfo_school_inform:
        startActivity(new Intent(this, PubSchoolInfoActivity.class));
        break;
      default:
        break;
    }
  }
}
