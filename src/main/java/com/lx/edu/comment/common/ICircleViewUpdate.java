package com.lx.edu.comment.common;

/**
 * 朋友圈的CircleView的行为回调通知
 * 
 */
public interface ICircleViewUpdate {
	
	/**
	 * Values for the type argument of update2AddComment: 0 adds a comment on the entry itself, 1
	 * adds a reply to replyUser.
	 */
	public static final int TYPE_PUBLIC_COMMENT = 0;
	public static final int TYPE_REPLY_COMMENT = 1;

	/**
	 * 删除朋友圈
	 * @param circleId
	 */
	public void update2DeleteCircle(String circleId);
	
	/**
	 * 删除评论
	 * @param circlePosition
	 * @param commentId
	 */
	public void update2DeleteComment(int circlePosition ,String commentId);
	
	/**
	 * 添加评论
	 * @param circlePosition
	 * @param type
	 * @param replyUser
	 */
	public void update2AddComment(int circlePosition, int type,User replyUser);
	
	/**
	 * 添加赞
	 * @param circlePosition
	 */
	public void update2AddFavorite(int circlePosition);
	
	/**
	 * 删除赞
	 * @param circlePosition
	 * @param favortId
	 */
	public void update2DeleteFavort(int circlePosition,String favortId);
}
