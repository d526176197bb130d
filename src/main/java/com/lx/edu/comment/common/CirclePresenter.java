/*
 * Connects the circle view to CircleModel: each action builds the request data, calls the matching
 * model method and, when the model calls loadSuccess, forwards the result to the matching
 * ICircleViewUpdate method. Positions, ids and reply users are captured as finals so the callback
 * can pass them back to the view unchanged. The model, and so all its network calls, belongs to
 * this presenter.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.util.Log;

import com.lx.edu.bean.ParamasSpaceCommon;
import com.lx.edu.common.Rules;

public class CirclePresenter {
	private ICircleViewUpdate mCircleView;
	private CircleModel mCircleModel;

	public CirclePresenter(ICircleViewUpdate view) {
		mCircleView = view;
		mCircleModel = new CircleModel();
	}

	// 删除圈子
	public void deleteCircle(final String circleId) {
		// The view update runs only if the model calls loadSuccess on this listener.
		mCircleModel.deleteCircle(new IDataRequestListener() {

			@Override
			public void loadSuccess() {
				mCircleView.update2DeleteCircle(circleId);

			}
		});
	}

	// 点赞
	public void addFavort(final int circlePosition, Context mContext,
			String mContentId, String mColumnType, String text) {
		// A praise needs only the content id and column type; text is logged and passed through to
		// the model.
		final ParamasSpaceCommon mParamasSpaceCommon = new ParamasSpaceCommon();
		mParamasSpaceCommon.setColumnType(mColumnType);
		mParamasSpaceCommon.setContentId(mContentId);
		Log.d(Rules.LOG, mContentId + "=" + mColumnType+"--"+text +"circlePosition="+circlePosition);
		mCircleModel.addFavort(new IDataRequestListener() {

			@Override
			public void loadSuccess() {
				mCircleView.update2AddFavorite(circlePosition);

			}
		}, mContext, text, mParamasSpaceCommon);
	}

	public void deleteFavort(final int circlePosition, final String favortId) {
		mCircleModel.deleteFavort(new IDataRequestListener() {

			@Override
			public void loadSuccess() {
				mCircleView.update2DeleteFavort(circlePosition, favortId);

			}
		});
	}

	// 评论
	public void addComment(final int circlePosition, final int type,
			final User replyUser, Context mContext, String mContentId,
			String mColumnType, String text) {
		final ParamasSpaceCommon mParamasSpaceCommon = new ParamasSpaceCommon();
		mParamasSpaceCommon.setColumnType(mColumnType);
		mParamasSpaceCommon.setContentId(mContentId);
		mParamasSpaceCommon.setReplyUser(replyUser);
		// Type 0 posts a new comment; any other value posts a reply to replyUser. Both report
		// update2AddComment with the same position, type and replyUser.
		if (type == 0) {
			mCircleModel.addComment(new IDataRequestListener() {

				@Override
				public void loadSuccess() {
					mCircleView.update2AddComment(circlePosition, type,
							replyUser);

				}
			}, mContext, text, mParamasSpaceCommon);
		} else {
			mCircleModel.addCommentReply(new IDataRequestListener() {

				@Override
				public void loadSuccess() {
					mCircleView.update2AddComment(circlePosition, type,
							replyUser);

				}
			}, mContext, text, mParamasSpaceCommon);
		}
	}

	public void deleteComment(final int circlePosition, final String commentId,
			Context mContext, String mContentId, String mColumnType) {
		// The view is updated only if the model calls loadSuccess; the content id and column type
		// are not passed on.
		mCircleModel.deleteComment(new IDataRequestListener() {

			@Override
			public void loadSuccess() {
				mCircleView.update2DeleteComment(circlePosition, commentId);

			}
		}, mContext);
		
	}
}
