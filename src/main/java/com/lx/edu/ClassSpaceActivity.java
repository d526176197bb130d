package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lx.edu.common.ActivityCollector;
import com.lx.edu.pscenter.ClassInfo;
import com.lx.edu.pscenter.ClassSpaceAdapter;

import java.util.List;

/**
 * Lists the classes passed in through the "classSpaceListObj" intent extra, with ClassSpaceAdapter
 * both drawing the rows and handling row clicks. The activity registers itself with
 * ActivityCollector on creation and unregisters on destroy.
 */
public class ClassSpaceActivity extends Activity implements View.OnClickListener {
	private ListView mListView;
	private Context mContext;
	private ClassSpaceAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_space);
		init();
	}

	private void init() {
		// The list arrives already built and is cast from the serialized extra; nothing is fetched
		// from the network.
		List<ClassInfo> listClassSpace = (List<ClassInfo>) getIntent()
				.getSerializableExtra("classSpaceListObj");
		mContext = this;
		mListView = (ListView) findViewById(R.id.class_space_list);
		mAdapter = new ClassSpaceAdapter(mContext, listClassSpace);
		mListView.setAdapter(mAdapter);
		// The same adapter serves as the click listener, so row navigation lives in
		// ClassSpaceAdapter.
		mListView.setOnItemClickListener(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_space_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the activity before super.onDestroy keeps the collector from holding a
		// destroyed activity.
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
