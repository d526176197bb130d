/*
 * Lists orderable services through ServiceListAdapter, which also handles item clicks. The
 * activity stays registered with ActivityCollector while it lives. After a successful payment
 * result it clears the adapter's memory cache.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lx.edu.common.ActivityCollector;
import com.lx.edu.pscenter.ServiceListAdapter;

/**
 * 服务订购：服务列表
 */
public class ServiceListActivity extends Activity implements View.OnClickListener {

	private ServiceListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_service_list);
		init();
	}

	private void init() {
		ListView mListView = (ListView) findViewById(R.id.service_list);
		mAdapter = new ServiceListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_list_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付成功后重新获取服务列表（同时更新订购规则）
		if (resultCode == RESULT_OK && data != null
				&& "true".equals(data.getStringExtra("paySuccess"))) {
			// Runs only when the returned Intent carries paySuccess "true", which
			// ServiceOrderActivity sets when the status is paid.
			mAdapter.clearMemoryCache();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
