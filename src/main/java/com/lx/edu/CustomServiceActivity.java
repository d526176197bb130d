/*
 * Shows the customer-service list and closes when its back button is tapped. CustomServiceAdapter
 * supplies the rows and also handles row taps, since it is set as both the adapter and the item
 * click listener. The activity registers with ActivityCollector on create and unregisters on
 * destroy.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lx.edu.common.ActivityCollector;
import com.lx.edu.pscenter.CustomServiceAdapter;

/**
 * 咨询客服界面
 */
public class CustomServiceActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_custom_service);
		mContext = this;
		init();
	}

	private void init() {
		ListView mListView = (ListView) findViewById(R.id.custom_service_list);
		CustomServiceAdapter mAdapter = new CustomServiceAdapter(mContext);
		mListView.setAdapter(mAdapter);
		// The adapter doubles as the click listener, so what a tapped row does is decided inside
		// CustomServiceAdapter.
		mListView.setOnItemClickListener(mAdapter);
	}
	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_service_back:
			finish();
			break;

		default:
			break;
		}
	}

}
