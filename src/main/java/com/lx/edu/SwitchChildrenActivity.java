/*
 * Shows a title bar with a back button and one of two child lists, chosen by whether the starting
 * intent carries a serialized list of SwitchChildren. With that list, SwitchChildrenSpaceAdapter
 * both fills the list and handles taps, using the intent's "url" extra. Without it,
 * SwitchChildrenAdapter loads the children itself, and a tap makes that row the default, returns
 * RESULT_OK and closes the screen. The activity registers with ActivityCollector when created and
 * removes itself when destroyed.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.pscenter.SwitchChildren;
import com.lx.edu.pscenter.SwitchChildrenAdapter;
import com.lx.edu.pscenter.SwitchChildrenSpaceAdapter;

import java.util.ArrayList;

/**
 * 切换孩子：带孩子列表和url时选一个孩子打开页面，否则切换当前的孩子
 */
public class SwitchChildrenActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to this activity in onCreate and passed to both adapters.
	 */
	private Context mContext;
	/**
	 * Only created on the path without a list extra; onItemClick, its only reader, is only
	 * registered on that same path, so it is not reached while this is null.
	 */
	private SwitchChildrenAdapter mAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView; the title layout is
		// then attached with setFeatureInt after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// A missing extra gives null, which selects the second layout and initChildrenList; the
		// cast is unchecked, so the extra must have been stored as an ArrayList of SwitchChildren.
		ArrayList<SwitchChildren> childrens = (ArrayList<SwitchChildren>) getIntent()
				.getSerializableExtra(Constant.EXTRA_PERSON_SPACE_SELECT);
		if (childrens != null) {
			setContentView(R.layout.activity_switch_children_space);
		} else {
			setContentView(R.layout.activity_switch_children);
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		// Runs after setContentView and setFeatureInt, so the title views it looks up are in
		// place.
		initTitle();
		if (childrens != null) {
			initSpaceList(childrens, getIntent().getStringExtra("url"));
		} else {
			initChildrenList();
		}
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		tvTitle.setText(getString(R.string.switch_children));
		// The right-hand title text is hidden; only the back area gets a click listener, handled
		// in onClick.
		tvRight.setVisibility(View.GONE);
		titleBack.setOnClickListener(this);
	}

	/**
	 * 选择一个孩子后打开页面(url 为空时打开孩子的空间)
	 */
	private void initSpaceList(ArrayList<SwitchChildren> childrens, String url) {
		ListView mListView = (ListView) findViewById(R.id.switch_children_space_list);
		SwitchChildrenSpaceAdapter spaceAdapter = new SwitchChildrenSpaceAdapter(
				mContext, childrens, url);
		mListView.setAdapter(spaceAdapter);
		// The space adapter is its own click listener, so this activity's onItemClick does not run
		// in this mode.
		mListView.setOnItemClickListener(spaceAdapter);
	}

	/**
	 * 家长的全部孩子，点击切换当前的孩子
	 */
	private void initChildrenList() {
		ListView mListView = (ListView) findViewById(R.id.switch_children_list);
		mAdapter = new SwitchChildrenAdapter(mContext);
		// The adapter fills itself through init() before it is attached, rather than from intent
		// data.
		mAdapter.init();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped position as the default child first, then sets RESULT_OK and closes.
		mAdapter.setDefSelect(position);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate.
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
