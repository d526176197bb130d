/*
 * Creates a new group: the user enters a name and an optional note and chooses members, then the
 * form is posted to the create-group endpoint. peopleList starts with the current user and is
 * shown in a single-row GridView through SelectPeopleAdapter, whose last cell is an add button.
 * Tapping that cell passes the list to SelectContactActivity, and its result replaces peopleList
 * and rebuilds the grid. submit checks the name, joins the member ids into one comma-separated
 * field and, on success, returns needRefresh to the caller and closes.
 */
package com.lx.edu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.SelectContactActivity;
import com.lx.edu.common.StringUtil;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.model.BaseContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCreateActivity extends BaseActivity {

	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	private final int ADD_PEOPLE = 1;
	@ViewInject(R.id.people_grid)
	private GridView people_grid;
	@ViewInject(R.id.group_name)
	private EditText group_name;
	@ViewInject(R.id.group_note)
	private EditText group_note;

	/**
	 * Members in display order; replaced as a whole by the picker's result rather than appended
	 * to.
	 */
	private List<BaseContact> peopleList = new ArrayList<BaseContact>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_create);
		ViewUtils.inject(this);
		// The creator is added first, with setAllowSelect(false) so the picker treats this entry
		// as not selectable.
		BaseContact c = new BaseContact();
		c.setUserId(AppContext.getCurrentUser().getUserId());
		c.setUserName(AppContext.getCurrentUser().getUserName());
		c.setImage(AppContext.getCurrentUser().getImage());
		c.setAllowSelect(false);
		peopleList.add(c);
		initPeople(peopleList);
	}

	/**
	 * Sizes the grid so that every cell fits in one horizontal row: 60 dp of width per cell, 55 dp
	 * columns, and as many columns as cells. For example, one member plus the add cell at density
	 * 2 gives 2 cells, a width of 240 px and columns of 110 px.
	 */
	private void initPeople(List<BaseContact> list) {
		SelectPeopleAdapter adapter = new SelectPeopleAdapter(GroupCreateActivity.this, GroupCreateActivity.this, 0, list);
		people_grid.setAdapter(adapter);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		int allWidth = (int) (60 * adapter.getCount() * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);

		people_grid.setLayoutParams(params);
		people_grid.setColumnWidth((int) (55 * density));
		people_grid.setStretchMode(GridView.NO_STRETCH);
		people_grid.setNumColumns(adapter.getCount());
	}

	private boolean checkParams() {
		boolean flag = true;
		if (StringUtil.isEmpty(group_name.getText().toString())) {
			flag = false;
			showToast("群组名称不能为空");
		}
		return flag;
	}

	/**
	 * Shows the contacts followed by an add cell; it keeps the activity to use its inflater.
	 */
	public class SelectPeopleAdapter extends ArrayAdapter<BaseContact> {
		final GroupCreateActivity activity;

		public SelectPeopleAdapter(GroupCreateActivity activity, Context context, int textViewResourceId, List<BaseContact> objects) {
			super(context, textViewResourceId, objects);
			this.activity = activity;
		}

		class ViewHolder {
			@ViewInject(R.id.people_head)
			ImageView people_head;
			@ViewInject(R.id.people_name)
			TextView people_name;
		}

		@Override
		public int getCount() {
			// Adds one position past the list for the add button, so the last index never maps to
			// a real contact.
			return super.getCount() + 1;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 marks the trailing add cell and type 2 a contact cell.
			return position == getCount() - 1 ? 1 : 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is nothing to reuse; its holder is stored as
			// the tag so recycled rows skip the lookup.
			if (convertView == null) {
				convertView = activity.getInflater().inflate(R.layout.item_group_people_grid, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// The add cell has no backing contact, so getItem is called only for earlier
			// positions.
			if (position == getCount() - 1) {
				holder.people_head.setImageResource(R.drawable.p_group_people_add_icon);
				holder.people_name.setVisibility(View.GONE);
			} else {
				BaseContact c = getItem(position);
				holder.people_name.setText(c.getUserName());
				ApiClient.displayImage(c.getImage(), holder.people_head);
			}
			return convertView;
		}

	}

	@OnItemClick(R.id.people_grid)
	public void peopleGridItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the trailing add cell reacts; tapping a member does nothing.
		if (position == parent.getAdapter().getCount() - 1) { // 作为最后一个item的+按钮
			Intent i = new Intent(this, SelectContactActivity.class);
			// The cast holds because peopleList is an ArrayList: it is created as one and is only
			// replaced by the ArrayList the picker returns.
			i.putParcelableArrayListExtra("clickContactList", (ArrayList<? extends Parcelable>) peopleList);
			startActivityForResult(i, ADD_PEOPLE);
		}
	}

	@OnClick(R.id.submit)
	public void submit(View v) {
		// Nothing is sent when the name is empty; checkParams has already shown the toast.
		if (checkParams()) {
			Map<String, Object> params = new HashMap<>();
			params.put("name", group_name.getText().toString());
			params.put("note", group_note.getText().toString());
			params.put("status", "0");
			params.put("createUser", AppContext.getCurrentUser().getUserId());
			// Joins the member ids; for example ids 7 and 9 give "7,9," and removing the last
			// comma leaves "7,9".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < peopleList.size(); i++) {
				sb.append(peopleList.get(i).getUserId()).append(",");
			}
			sb.deleteCharAt(sb.lastIndexOf(","));
			params.put("USERIDS", sb.toString());
			ApiClient c = new ApiClient();
			c.request(ApiUrls.createGroupUrl(), params, new ResponseCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Intent i = new Intent();
					// Tells the caller through the result Intent that its data should be
					// refreshed.
					i.putExtra("needRefresh", true);
					setResult(RESULT_OK, i);
					closeSelf();
					hideProgressBarAtOnce();
				}

				@Override
				public void onFailure(int errorCode, String errorReturn) {
					showToast(errorReturn);
					hideProgressBarAtOnce();
				}

				@Override
				public void onPreStart() {
					// The progress bar appears before the request, and both the success and
					// failure paths hide it.
					showProgressBar();
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADD_PEOPLE:
				if (data != null) {
					// The picker returns the full member list, which replaces the current one
					// before the grid is rebuilt.
					peopleList = data.getParcelableArrayListExtra("clickContactList");
					initPeople(peopleList);
				}
				break;
			}
		}
	}
}
