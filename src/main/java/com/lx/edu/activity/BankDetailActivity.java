/*
 * Read-only detail screen for one notification. It takes the notifyObj and typeName extras set by
 * BankActivity and shows the title, receive time, type and content, using the type name plus a
 * suffix as its heading.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;
import com.lx.edu.bean.NotifyObj;

public class BankDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.bank_detail_title)
	private TextView tvTitle;
	@ViewInject(R.id.bank_detail_date)
	private TextView tvDate;
	@ViewInject(R.id.bank_detail_type)
	private TextView tvType;
	@ViewInject(R.id.bank_detail_content)
	private TextView tvContent;
	
	String typeName;
	
	NotifyObj notifyObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankbetail);
		ViewUtils.inject(this);
	
		// Expects both extras exactly as BankActivity's item click puts them.
		typeName = getIntent().getStringExtra("typeName");
		notifyObj = getIntent().getParcelableExtra("notifyObj");
		
		title.setText(typeName + "详情");
		tvTitle.setText(notifyObj.getTitle());
		tvDate.setText(notifyObj.getReceiveTime());
		tvType.setText(typeName);
		tvContent.setText(notifyObj.getContent());
	}
}
