/*
 * Shows homework feedback as dates (groups) over students (children). Each student row is a
 * freshly built nested ExpandableListView backed by an ExpandableChildAdapter holding just that
 * student. The student's homework rows are fetched over HTTP the first time the nested group
 * expands, then cached on the StudentListInfo. The nested view's height is set explicitly as (rows
 * + 1) × row height so it fits inside the outer list, and the student's isDisplay flag keeps its
 * expanded state across rebinds. setDatas must be called before any group or child lookup except
 * getGroupCount.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.bean.HomeworkFeedbackInfo;
import com.lx.edu.bean.HomeworkStudentModle;
import com.lx.edu.bean.ParamasFeedbackStudentHistory;
import com.lx.edu.bean.StudentListInfo;
import com.lx.edu.common.Constant;
import com.lx.edu.common.MyExpandableListView;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandableParentAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<HomeworkFeedbackInfo> mParents;
	private OnChildTreeViewClickListener mTreeViewClickListener;

	public ExpandableParentAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the data reference and refreshes the list.
	 */
	public void setDatas(List<HomeworkFeedbackInfo> parents) {
		this.mParents = parents;
		this.notifyDataSetChanged();
	}

	@Override
	public StudentListInfo getChild(int groupPosition, int childPosition) {
		return mParents.get(groupPosition).getStudentList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mParents.get(groupPosition).getStudentList() != null ? mParents
				.get(groupPosition).getStudentList().size() : 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored: every bind builds a new nested list, adapter and set of
		// listeners.
		final ExpandableListView eListView = getExpandableListView();
		ArrayList<StudentListInfo> childs = new ArrayList<StudentListInfo>();
		final StudentListInfo child = getChild(groupPosition, childPosition);
		childs.add(child);
		final ExpandableChildAdapter childAdapter = new ExpandableChildAdapter(
				mContext, childs);
		eListView.setAdapter(childAdapter);
		// Restores an expansion that was already loaded. With 3 homework rows and a row height of
		// 50px, the height is (3+1)*50 = 200px; the extra row is for the student's group header.
		if (child.getmChildLists() != null) {
			if (child.getIsDisplay()) {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						(child.getmChildLists().size() + 1)
								* (int) mContext.getResources().getDimension(
										R.dimen.feedback_tree_list_height));
				eListView.setLayoutParams(lp);
				eListView.expandGroup(0);
			}

		} else {
			eListView.collapseGroup(childPosition);
		}
		eListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					public boolean onChildClick(ExpandableListView listView,
							View view, int groupPos, int childPos, long id) {
						// Forwards the outer group, the student position and the homework row.
						// Returning false lets the nested list keep its default click handling.
						if (mTreeViewClickListener != null) {
							mTreeViewClickListener.onClickPosition(
									groupPosition, childPosition, childPos);
						}
						return false;
					}
				});
		eListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int listViewPosition) {

						final StudentListInfo mStudentListInfo = mParents.get(
								groupPosition).getStudentList()
								.get(childPosition);
						// Records the expansion on the model so a later rebind re-expands it.
						mStudentListInfo.setIsDisplay(true);
						// Only the first expansion fetches; later ones size the view from the
						// cached list.
						if (mStudentListInfo.getmChildLists() == null) {
							getDatasForStudent(groupPosition, childPosition,
									childAdapter, eListView);
						} else {
							AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									(mStudentListInfo.getmChildLists().size() + 1)
											* (int) mContext.getResources()
													.getDimension(
															R.dimen.feedback_tree_list_height));
							eListView.setLayoutParams(lp);
						}

					}
				});
		eListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int listViewPosition) {

						final StudentListInfo mStudentListInfo = mParents.get(
								groupPosition).getStudentList()
								.get(childPosition);
						// Clears the flag and shrinks the view back to wrap its header.
						mStudentListInfo.setIsDisplay(false);
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								AbsListView.LayoutParams.WRAP_CONTENT);
						eListView.setLayoutParams(lp);
					}
				});
		return eListView;
	}

	/**
	 * Creates the nested list with no dividers and no group indicator, starting at wrap-content
	 * height.
	 */
	public ExpandableListView getExpandableListView() {
		MyExpandableListView mExpandableListView = new MyExpandableListView(
				mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mExpandableListView.setLayoutParams(lp);
		mExpandableListView.setDividerHeight(0);
		mExpandableListView.setChildDivider(null);
		mExpandableListView.setGroupIndicator(null);
		return mExpandableListView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Null data yields zero groups, so the list can render before setDatas is called.
		return mParents != null ? mParents.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_homework_feedback_parents, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.update(mParents.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Outer student rows are not selectable; clicks are handled inside the nested list
		// instead.
		return false;
	}

	class GroupHolder {
		private TextView parentGroupTV;

		public GroupHolder(View v) {
			parentGroupTV = (TextView) v.findViewById(R.id.homework_parents_group);
		}

		public void update(HomeworkFeedbackInfo model) {
			parentGroupTV.setText(model.getDateStr());
		}
	}

	class childViewHolder {
		public ExpandableListView eListView;

	}

	/**
	 * position is the date group, childPosition the student within it, and currentPosition the
	 * homework row in the nested list.
	 */
	public interface OnChildTreeViewClickListener {
		void onClickPosition(int position, int childPosition, int currentPosition);
	}



	public void setOnChildTreeViewClickListener(
			OnChildTreeViewClickListener treeViewClickListener) {
		this.mTreeViewClickListener = treeViewClickListener;
	}

	/**
	 * Posts a JSON "params" body carrying the stored token, the group's date and the student id to
	 * the homework-list endpoint. The result is applied to the given nested view and adapter.
	 */
	private void getDatasForStudent(final int groupPosition,
			final int childPosition,
			final ExpandableChildAdapter childAdapter,
			final ExpandableListView eListView) {
		final String mStudentId = mParents.get(groupPosition)
				.getStudentList().get(childPosition).getStudentId();
		String mDateStr = mParents.get(groupPosition).getDateStr();
		RequestParams params = new RequestParams();
		ParamasFeedbackStudentHistory paramsData = new ParamasFeedbackStudentHistory();
		paramsData.setToken(PreferenceUtil.readString(mContext,
				"token"));
		paramsData.setDateStr(mDateStr);
		paramsData.setStudentId(mStudentId);
		final Gson mGson = new Gson();
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis.getRouterAddr("/intf/app/u/homework/list/student");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the list stays null, so the next expansion tries the fetch
				// again.
				ViewUtil.shortToast(mContext,
						mContext.getString(R.string.error_net));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				HomeworkStudentModle mHomeworkStudentModle = mGson.fromJson(
						responseInfo.result, HomeworkStudentModle.class);
				// On success the view height comes from the returned row count, using the same
				// (rows + 1) rule as in getChildView.
				if (mHomeworkStudentModle.getSuccess()) {
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							(mHomeworkStudentModle.getObj().size() + 1)
									* (int) mContext.getResources()
											.getDimension(
													R.dimen.feedback_tree_list_height));
					eListView.setLayoutParams(lp);
					// Caches the rows on the student so later binds and expansions skip the
					// request, then refreshes the nested adapter.
					mParents.get(groupPosition).getStudentList()
							.get(childPosition)
							.setmChildLists(mHomeworkStudentModle.getObj());
					childAdapter.notifyDataSetChanged();
				} else {
					// On an unsuccessful response, shows the server's message instead.
					ViewUtil.shortToast(mContext,
							mHomeworkStudentModle.getMsg());
				}

			}
		});
	}
}
