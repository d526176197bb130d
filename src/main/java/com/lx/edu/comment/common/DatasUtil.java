/*
 * Turns server class-news beans into the CircleItem, CommentItem and FavortItem models used by the
 * circle views, and builds new items for the signed-in user from SharedPreferences. Every builder
 * draws ids from the shared static counters favortId and commentId. Ids are therefore unique
 * within one process run, but they are not stable across reloads of the same data. Replies are
 * flattened into the comment list, each placed right after the comment it belongs to.
 */
package com.lx.edu.comment.common;

import android.content.Context;

import com.lx.edu.bean.SpaceClassNewsModel;
import com.lx.edu.bean.SpaceClassNewsObj;
import com.lx.edu.bean.SpaceCommentListData;
import com.lx.edu.bean.SpacePicListData;
import com.lx.edu.bean.SpacePraiseListData;
import com.lx.edu.bean.SpaceReplyListData;
import com.lx.edu.common.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DatasUtil {
	public static List<User> users = new ArrayList<>();

	private static int circleId = 0;
	/**
	 * Process-wide counter for FavortItem ids. It is incremented after each use and never reset.
	 */
	private static int favortId = 0;
	/**
	 * Process-wide counter for CommentItem ids, shared by top-level comments and replies alike.
	 */
	private static int commentId = 0;

	/**
	 * Builds a new User on every call from the stored userId, userName and portrait. An absent key
	 * falls back to the empty-string default.
	 */
	public final static User curUser(Context context) {
		SharedPreferencesUtil share = new SharedPreferencesUtil(context);
		return new User(share.getString("userId", ""),
				share.getString("userName", ""),
				share.getString("portrait", ""));
	}

	/**
	 * Produces one CircleItem per news entry, in the order the server returned them.
	 */
	public static List<CircleItem> createCircleDatas(
			SpaceClassNewsModel mSpaceClassNewsModel) {
		List<CircleItem> circleDatas = new ArrayList<CircleItem>();
		List<SpaceClassNewsObj> mList = mSpaceClassNewsModel.getObj()
				.getNewsList();
		int i;
		for (i = 0; i < mList.size(); i++) {
			SpaceClassNewsObj mSpaceClassNewsObj = mList.get(i);
			CircleItem item = new CircleItem();
			// Both id and contentId take the server contentId.
			item.setId(mSpaceClassNewsObj.getContentId());
			item.setContentId(mSpaceClassNewsObj.getContentId());
			item.setNewsId(mSpaceClassNewsObj.getNewsId());
			item.setContent(mSpaceClassNewsObj.getText());
			item.setCreateTime(mSpaceClassNewsObj.getPubTime());

			List<SpacePicListData> mPic = mSpaceClassNewsObj.getPicList();
			// Type "2" marks a post with pictures and "3" a text-only post; for example, one
			// picture gives "2" and zero gives "3".
			if (mPic.size() > 0)
				item.setType("2");
			else
				item.setType("3");
			// Photos are capped at nine by createPhotos.
			item.setPhotos(DatasUtil.createPhotos(mPic));

			item.setColumnType(mSpaceClassNewsObj.getColumnType());
			item.setContentType(mSpaceClassNewsObj.getContentType());

			SpacePraiseListData mUser = mSpaceClassNewsObj.getPuber();
			User user = new User(mUser.getUserId(), mUser.getNickName(),
					mUser.getPortrait());
			item.setUser(user);

			List<SpacePraiseListData> mFaver = mSpaceClassNewsObj
					.getPraiseList();
			List<FavortItem> mFavortItems = new ArrayList<FavortItem>();
			int j = 0;
			for (j = 0; j < mFaver.size(); j++) {
				SpacePraiseListData dFaver = mFaver.get(j);
				FavortItem itemNews = new FavortItem();
				// Each praise gets the next favortId, so the ids run on from earlier loads instead
				// of restarting at zero.
				itemNews.setId(String.valueOf(favortId++));
				User fUser = new User(dFaver.getUserId(), dFaver.getNickName(),
						dFaver.getPortrait());
				itemNews.setUser(fUser);
				mFavortItems.add(itemNews);
			}
			item.setFavorters(mFavortItems);

			List<SpaceCommentListData> mComment = mSpaceClassNewsObj
					.getCommentList();
			List<CommentItem> mCommentItems = new ArrayList<CommentItem>();
			for (j = 0; j < mComment.size(); j++) {
				SpaceCommentListData dComment = mComment.get(j);
				CommentItem itemNews = new CommentItem();
				itemNews.setId(String.valueOf(commentId++));
				itemNews.setContent(dComment.getContent());
				User toUser;
				// A comment with no sender gets a blank User. That same object is also the
				// fallback reply target for its replies.
				if (dComment.getFrom() == null)
					toUser = new User("", "", "");
				else
					toUser = new User(dComment.getFrom().getUserId(),
							dComment.getFrom().getNickName(), dComment
									.getFrom().getPortrait());
				itemNews.setUser(toUser);
				itemNews.setCommentId(dComment.getCommentId());
				// The comment is added before its replies. A comment A with two replies yields [A,
				// r1, r2] with consecutive ids such as 5, 6, 7, all carrying A's server commentId.
				mCommentItems.add(itemNews);
				int s = 0;
				for (s = 0; s < dComment.getReplyList().size(); s++) {
					SpaceReplyListData mReply = dComment.getReplyList().get(s);
					CommentItem itemNewI = new CommentItem();
					itemNewI.setId(String.valueOf(commentId++));
					itemNewI.setContent(mReply.getContent());
					// A reply with no explicit recipient is shown as addressed to the comment's
					// author.
					if (mReply.getTo() == null)
						itemNewI.setToReplyUser(toUser);
					else {
						User toReplyUser = new User(mReply.getTo().getUserId(),
								mReply.getTo().getNickName(), mReply.getTo()
										.getPortrait());
						itemNewI.setToReplyUser(toReplyUser);
					}
					User replyUser = new User(mReply.getFrom().getUserId(),
							mReply.getFrom().getNickName(), mReply.getFrom()
									.getPortrait());
					itemNewI.setUser(replyUser);
					itemNewI.setCommentId(dComment.getCommentId());
					mCommentItems.add(itemNewI);
				}
			}
			item.setComments(mCommentItems);

			circleDatas.add(item);
		}
		return circleDatas;
	}

	/**
	 * Applies the same comment-and-reply flattening as createCircleDatas to a standalone list,
	 * with ids drawn from the same shared counter.
	 */
	public static List<CommentItem> CreateComment(
			List<SpaceCommentListData> mComment) {
		List<CommentItem> mCommentItems = new ArrayList<CommentItem>();
		int j = 0;
		for (j = 0; j < mComment.size(); j++) {
			SpaceCommentListData dComment = mComment.get(j);
			CommentItem itemNews = new CommentItem();
			itemNews.setId(String.valueOf(commentId++));
			itemNews.setContent(dComment.getContent());
			User toUser;
			if (dComment.getFrom() == null)
				toUser = new User("", "", "");
			else
				toUser = new User(dComment.getFrom().getUserId(), dComment
						.getFrom().getNickName(), dComment.getFrom()
						.getPortrait());
			itemNews.setUser(toUser);
			itemNews.setCommentId(dComment.getCommentId());
			mCommentItems.add(itemNews);
			int s = 0;
			for (s = 0; s < dComment.getReplyList().size(); s++) {
				SpaceReplyListData mReply = dComment.getReplyList().get(s);
				CommentItem itemNewI = new CommentItem();
				itemNewI.setId(String.valueOf(commentId++));
				itemNewI.setContent(mReply.getContent());
				if (mReply.getTo() == null)
					itemNewI.setToReplyUser(toUser);
				else {
					User toReplyUser = new User(mReply.getTo().getUserId(),
							mReply.getTo().getNickName(), mReply.getTo()
									.getPortrait());
					itemNewI.setToReplyUser(toReplyUser);
				}
				User replyUser = new User(mReply.getFrom().getUserId(), mReply
						.getFrom().getNickName(), mReply.getFrom()
						.getPortrait());
				itemNewI.setUser(replyUser);
				itemNewI.setCommentId(dComment.getCommentId());
				mCommentItems.add(itemNewI);
			}
		}
		return mCommentItems;
	}

	/**
	 * Maps each praise to a FavortItem with a fresh favortId, as in createCircleDatas.
	 */
	public static List<FavortItem> CreateFavort(List<SpacePraiseListData> mFaver) {
		List<FavortItem> mFavortItems = new ArrayList<FavortItem>();
		int j = 0;
		for (j = 0; j < mFaver.size(); j++) {
			SpacePraiseListData dFaver = mFaver.get(j);
			FavortItem itemNews = new FavortItem();
			itemNews.setId(String.valueOf(favortId++));
			User fUser = new User(dFaver.getUserId(), dFaver.getNickName(),
					dFaver.getPortrait());
			itemNews.setUser(fUser);
			mFavortItems.add(itemNews);
		}
		return mFavortItems;
	}

	/**
	 * Copies at most the first nine pictures into a new list: 12 pictures give the first 9, and
	 * zero gives an empty list.
	 */
	public static List<SpacePicListData> createPhotos(List<SpacePicListData> mPic) {
		List<SpacePicListData> photos = new ArrayList<SpacePicListData>();
		int size = mPic.size();
		if (size > 0) {
			if (size > 9)
				size = 9;
			for (int i = 0; i < size; i++) {
				photos.add(mPic.get(i));
			}
			return photos;
		}

		return photos;
	}

	/**
	 * Creates a praise for the signed-in user with the next favortId.
	 */
	public static FavortItem createCurUserFavortItem(Context context) {
		FavortItem item = new FavortItem();
		item.setId(String.valueOf(favortId++));
		item.setUser(curUser(context));
		return item;
	}

	/**
	 * Creates a top-level comment by the signed-in user. It has no reply target and no server
	 * commentId.
	 */
	public static CommentItem createPublicComment(String content,
			Context context) {
		CommentItem item = new CommentItem();
		item.setId(String.valueOf(commentId++));
		item.setContent(content);

		item.setUser(curUser(context));

		return item;
	}

	/**
	 * Creates a comment by the signed-in user that is addressed to replyUser.
	 */
	public static CommentItem createReplyComment(User replyUser,
			String content, Context context) {
		CommentItem item = new CommentItem();
		item.setId(String.valueOf(commentId++));
		item.setContent(content);

		item.setUser(curUser(context));
		item.setToReplyUser(replyUser);

		return item;
	}

}
