/*
 * Renders the reply line under a parent comment. For each HomeWorkParentCommentModel it shows the
 * first reply's author, the comment's author as addressee, and the reply text.
 * HomeworkCommentAdapter creates one of these for every bound row and feeds it a one-element list,
 * so it draws a single row there. getListData replaces the list by reference and redraws.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.bean.HomeWorkParentCommentModel;
import com.lx.edu.bean.HomeworkReplyListModel;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCommentItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeWorkParentCommentModel> mList;

	public HomeworkCommentItemAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<HomeWorkParentCommentModel>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated once per row and cached in the tag; recycled rows reuse them, so the
		// visibility branch below must run on every bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homework_comment_expand, null);
			convertView.setTag(viewHolder);
			viewHolder.commentUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.commentToUserName = (TextView) convertView.findViewById(R.id.tv_to_username);
			viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.llComment = (LinearLayout) convertView.findViewById(R.id.comment_homework);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A model without replies hides the whole container, which also clears a recycled row.
		// When a model has several replies, only the first is shown.
		if(mList.get(position).getReplyList().size() > 0) {
			viewHolder.llComment.setVisibility(View.VISIBLE);
			viewHolder.commentUserName.setText(mList.get(position).getReplyList()
					.get(0).getReplyName());
			viewHolder.commentToUserName.setText(mList.get(position).getUserName());
			viewHolder.commentContent.setText(mList.get(position).getReplyList()
					.get(0).getText());
		}else {
			viewHolder.llComment.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void getListData(List<HomeWorkParentCommentModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView commentUserName;
		private TextView commentToUserName;
		private TextView commentContent;
		private LinearLayout llComment;
	}
}
