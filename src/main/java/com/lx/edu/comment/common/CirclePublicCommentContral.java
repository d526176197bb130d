/*
 * Drives the comment bar at the bottom of a class-space page. Callers open it with the long form
 * of editTextBodyVisible, which records the target entry, the comment type, the reply user and the
 * content id. The send button then passes those values, together with the typed text, to
 * CirclePresenter.addComment and hides the bar. The text is not cleared on send: the page reads it
 * with getEditTextString once the request succeeds and then calls clearEditText. setmListView is
 * optional and lets the list scroll to the target entry.
 */
package com.lx.edu.comment.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.edu.R;

/**
 * 页面底部的评论输入栏：打开时记下评论的对象，点发送交给 CirclePresenter。
 * 输入的文字留到请求成功后，由界面读走再 clearEditText。
 */
public class CirclePublicCommentContral {

	private Activity mContext;
	private LinearLayout mEditTextBody;
	private EditText mEditText;
	private TextView mSendTv;
	private ListView mListView;

	private CirclePresenter mPresenter;
	private int mCirclePosition;
	private int mCommentType;		// 0 评论内容，1 回复评论
	private User mReplyUser;
	private int mCommentPosition;
	private String mContentId;		// 评论时是内容id，回复时是评论id
	private String mColumnType;

	public CirclePublicCommentContral(Activity context, LinearLayout editTextBody, EditText editText, TextView sendTv) {
		this.mContext = context;
		this.mEditTextBody = editTextBody;
		this.mEditText = editText;
		this.mSendTv = sendTv;
		mSendTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent until the bar has been opened with a presenter, because the
				// target fields are only filled at that point.
				if (mPresenter == null) {
					return;
				}
				String content = getEditTextString();
				// Text that is empty or only whitespace shows a toast and leaves the bar open,
				// with the draft kept.
				if (TextUtils.isEmpty(content.trim())) {
					Toast.makeText(mContext, mContext.getString(R.string.space_comment_empty), Toast.LENGTH_SHORT).show();
					return;
				}
				mPresenter.addComment(mCirclePosition, mCommentType, mReplyUser, mContext, mContentId, mColumnType,
						content);
				editTextBodyVisible(View.GONE);
			}
		});
	}

	public void setmListView(ListView listView) {
		this.mListView = listView;
	}

	/**
	 * 打开（View.VISIBLE）或收起评论输入栏
	 */
	public void editTextBodyVisible(int visibility, CirclePresenter presenter, int circlePosition, int type,
			User replyUser, int commentPosition, String contentId, String columnType) {
		// Compared before the fields are overwritten. Reopening for the same type, entry and
		// content id keeps a half-typed draft; any other target starts with an empty box.
		boolean sameTarget = type == mCommentType && circlePosition == mCirclePosition
				&& TextUtils.equals(contentId, mContentId);
		this.mPresenter = presenter;
		this.mCirclePosition = circlePosition;
		this.mCommentType = type;
		this.mReplyUser = replyUser;
		this.mCommentPosition = commentPosition;
		this.mContentId = contentId;
		this.mColumnType = columnType;
		if (!sameTarget) {
			mEditText.setText("");
		}
		// A reply with a known user shows the reply word plus that user's name as the hint. A
		// reply with no user falls back to the plain comment hint.
		if (type == 1 && replyUser != null) {
			mEditText.setHint(mContext.getString(R.string.reply) + replyUser.getName() + "：");
		} else {
			mEditText.setHint(mContext.getString(R.string.space_comment_hint));
		}
		editTextBodyVisible(visibility);
		if (visibility == View.VISIBLE && mListView != null) {
			// Adds the header count because ListView positions include header views. For example,
			// entry 3 under one header scrolls to row 4.
			mListView.setSelection(circlePosition + mListView.getHeaderViewsCount());
		}
	}

	private void editTextBodyVisible(int visibility) {
		mEditTextBody.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// The keyboard follows the bar: it is shown when the bar becomes visible and hidden
			// for any other visibility.
			CommonUtils.showSoftInput(mContext, mEditText);
		} else {
			CommonUtils.hideSoftInput(mContext, mEditText);
		}
	}

	public String getEditTextString() {
		return mEditText.getText().toString();
	}

	public void clearEditText() {
		mEditText.setText("");
	}
}
