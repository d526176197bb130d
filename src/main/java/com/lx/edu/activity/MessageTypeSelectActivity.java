/*
 * Shows a menu of message categories; each tap opens BankActivity with a category key in the
 * "type" extra and a display title in the "title" extra. The safety and class check entries are
 * made visible only for user type "4".
 */
package com.lx.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.AppContext;
import com.lx.edu.R;

public class MessageTypeSelectActivity extends BaseActivity{
	
	/**
	 * Containers for the safety and class check entries; onCreate shows them for user type "4" and
	 * otherwise leaves them as the layout defines.
	 */
	@ViewInject(R.id.safeness_layout)
	private LinearLayout safeness_layout;
	@ViewInject(R.id.classcheck_layout)
	private LinearLayout classcheck_layout;
	
	@OnClick(R.id.schoolinfo_ll)
	public void schoolClick(View view){
		// All five handlers follow this pattern and differ only in the type key and title passed
		// to BankActivity.
		Intent intent=new Intent();      
		intent.putExtra("type", "lt_app_school");      
		intent.putExtra("title", "学校通知");      
		intent.setClass(MessageTypeSelectActivity.this, BankActivity.class);      
		startActivity(intent); 
	}
	@OnClick(R.id.lianxi_ll)
	public void linxinClick(View view){
		Intent intent=new Intent();      
		intent.putExtra("type", "lt_app_lx");      
		intent.putExtra("title", "星河通知");      
		intent.setClass(MessageTypeSelectActivity.this, BankActivity.class);      
		startActivity(intent); 
	}
	@OnClick(R.id.safeness_ll)
	public void safenessClick(View view){
		Intent intent=new Intent();      
		intent.putExtra("type", "lt_app_safeness");      
		intent.putExtra("title", "平安到校");      
		intent.setClass(MessageTypeSelectActivity.this, BankActivity.class);      
		startActivity(intent); 
	}

	@OnClick(R.id.class_ll)
	public void classClick(View view){
		Intent intent=new Intent();      
		intent.putExtra("type", "lt_app_class");      
		intent.putExtra("title", "班级通知");      
		intent.setClass(MessageTypeSelectActivity.this, BankActivity.class);      
		startActivity(intent); 
	}
	
	@OnClick(R.id.classcheck_ll)
	public void classcheckClick(View view){
		Intent intent=new Intent();      
		intent.putExtra("type", "lt_app_classcheck");      
		intent.putExtra("title", "课堂点到");      
		intent.setClass(MessageTypeSelectActivity.this, BankActivity.class);      
		startActivity(intent); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_type_select);
		ViewUtils.inject(this);
		// Runs after ViewUtils.inject has filled the layout fields; running it before injection
		// would find them null.
		if(AppContext.getCurrentUser().getUserType().equals("4")){
			safeness_layout.setVisibility(View.VISIBLE);
			classcheck_layout.setVisibility(View.VISIBLE);
		}
	}
}
