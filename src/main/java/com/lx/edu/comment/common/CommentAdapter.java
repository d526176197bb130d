/*
 * Adapter for the comment list under one feed entry. setDatasource swaps in the list and turns
 * null into an empty one. getView builds each row's text in order: the commenter's name, then, for
 * a reply only, the reply word and the replied user's name, then a colon and the content; both
 * names are colored. A row click reports only its position, so the listener must look the comment
 * up itself.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：每行“评论人：内容”或“回复人 回复 被回复人：内容”，点一行回调它的位置
 */
public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list, so getCount works before any data has been set.
	 */
	private List<CommentItem> mDatas = new ArrayList<CommentItem>();
	private ICommentItemClickListener commentClickListener;

	public CommentAdapter(Context context) {
		this.mContext = context;
	}

	public void setDatasource(List<CommentItem> datas) {
		// A null list becomes a new empty one; any other list is kept as given. The method does
		// not notify the adapter, so the caller must refresh it afterwards.
		if (datas == null) {
			datas = new ArrayList<CommentItem>();
		}
		this.mDatas = datas;
	}

	public void setCommentClickListener(ICommentItemClickListener commentClickListener) {
		this.commentClickListener = commentClickListener;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Usual view recycling: the holder is inflated and tagged once, then reused whenever a row
		// is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.space_comment_item, parent, false);
			holder = new ViewHolder();
			holder.commentTv = (TextView) convertView.findViewById(R.id.space_comment_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentItem item = mDatas.get(position);
		int nameColor = mContext.getResources().getColor(R.color.space_class_main_head_name);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A comment with no user still gets an empty colored span, so the row starts with the
		// colon and the content.
		appendName(builder, item.getUser() == null ? "" : item.getUser().getName(), nameColor);
		// Only a reply has a replied user. For example, user A replying "ok" to user B reads as A,
		// the reply word, B, then "：ok".
		if (item.getToReplyUser() != null) {
			builder.append(mContext.getString(R.string.reply));
			appendName(builder, item.getToReplyUser().getName(), nameColor);
		}
		builder.append("：");
		builder.append(item.getContent() == null ? "" : item.getContent());
		holder.commentTv.setText(builder);
		// The listener is attached again on every bind, so a recycled row reports its current
		// position and not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentClickListener != null) {
					commentClickListener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	private void appendName(SpannableStringBuilder builder, String name, int color) {
		if (name == null) {
			name = "";
		}
		// The span covers exactly the text just appended, from the old length to the new one.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards from taking on the color.
		int start = builder.length();
		builder.append(name);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private class ViewHolder {
		TextView commentTv;
	}

	/**
	 * 点了第几条评论
	 */
	public interface ICommentItemClickListener {
		public void onItemClick(int position);
	}
}
