/*
 * Backs an expandable list in which each group holds a title, its options and one selected option
 * index. Three lists share the same index for each group and only addGroup grows them, always
 * together, so a group position is valid in all three. Group rows show the title with the chosen
 * option's value appended. Option rows are single-choice items, checked when their position
 * matches the group's selection.
 */
package com.lx.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lx.edu.bean.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件：每组一个标题和若干条件，每组选中一项(默认第一项)。
 * getSelectedFilters / setSelectedFilters 按组的顺序交出、读回各组选中项的位置。
 */
public class FilterListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;

	private final List<String> groups = new ArrayList<String>();

	private final List<ArrayList<JsonObject>> children = new ArrayList<ArrayList<JsonObject>>();

	/**
	 * Chosen option position per group; starts at 0 when the group is added.
	 */
	private final ArrayList<Integer> selected = new ArrayList<Integer>();

	public FilterListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addGroup(String groupName, ArrayList<JsonObject> items) {
		groups.add(groupName);
		// A null option list becomes an empty one, so getChildrenCount and getGroupView can still
		// size it.
		children.add(items == null ? new ArrayList<JsonObject>() : items);
		selected.add(0);
	}

	/**
	 * Only the group position is range-checked; the option position is stored as given, so callers
	 * must pass one inside the group.
	 */
	public void setSelected(int groupPosition, int childPosition) {
		if (groupPosition >= 0 && groupPosition < selected.size()) {
			selected.set(groupPosition, childPosition);
		}
	}

	/** 只取前几组(组数不同时)，越界的位置不用 */
	public void setSelectedFilters(ArrayList<Integer> filters) {
		// Entries beyond the group count are ignored, and null or out-of-range positions keep that
		// group's current choice: with two groups of 3 and 4 options, [2, null, 5] selects option
		// 2 in the first group and leaves the second as it was.
		for (int i = 0; i < filters.size() && i < selected.size(); i++) {
			Integer position = filters.get(i);
			if (position != null && position >= 0 && position < children.get(i).size()) {
				selected.set(i, position);
			}
		}
	}

	public ArrayList<Integer> getSelectedFilters() {
		// Returns a copy, so changing the returned list moves no selection.
		return new ArrayList<Integer>(selected);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public JsonObject getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		// An empty group has no option at index 0, so its row shows the title alone; otherwise it
		// shows the title, a full-width colon and the selected value.
		JsonObject choice = children.get(groupPosition).isEmpty() ? null
				: getChild(groupPosition, selected.get(groupPosition));
		((TextView) convertView).setText(choice == null ? getGroup(groupPosition)
				: getGroup(groupPosition) + "：" + choice.value);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView item = (CheckedTextView) convertView;
		item.setText(getChild(groupPosition, childPosition).value);
		// The check state is set on every bind because rows are recycled between positions.
		item.setChecked(selected.get(groupPosition) == childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
