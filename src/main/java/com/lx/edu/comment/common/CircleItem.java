/*
 * One entry of the class-space feed: publisher, text, pictures, likes and comments. Besides plain
 * getters and setters, it reports whether any likes or comments exist. It also finds the current
 * user's own like by matching user ids.
 */
package com.lx.edu.comment.common;

import android.text.TextUtils;

import com.lx.edu.bean.SpacePicListData;

import java.util.Iterator;
import java.util.List;

/**
 * 班级空间动态的一条：发布者、内容、图片、赞和评论
 */
public class CircleItem {
	private String id;
	private String contentId;	// 内容id（专栏、优秀作业等的id）
	private String newsId;		// 动态id，点赞和评论用它
	private String content;		// 文字
	private String createTime;	// 发布时间（毫秒）
	private String type;		// 2 有图片，3 没有图片
	private List<SpacePicListData> photos;
	private String columnType;	// 栏目类型
	private String contentType;	// 内容类型：2、3 专栏，5 视频，6 优秀作业，8 课程表，9 菜谱
	private User user;			// 发布者
	private List<FavortItem> favorters;
	private List<CommentItem> comments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<SpacePicListData> getPhotos() {
		return photos;
	}

	public void setPhotos(List<SpacePicListData> photos) {
		this.photos = photos;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<FavortItem> getFavorters() {
		return favorters;
	}

	public void setFavorters(List<FavortItem> favorters) {
		this.favorters = favorters;
	}

	public List<CommentItem> getComments() {
		return comments;
	}

	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
	}

	/**
	 * Null-safe: a missing list and an empty list both count as having no likes.
	 */
	public boolean hasFavort() {
		return favorters != null && favorters.size() > 0;
	}

	/**
	 * Same rule as hasFavort: a null comment list counts the same as an empty one.
	 */
	public boolean hasComment() {
		return comments != null && comments.size() > 0;
	}

	/**
	 * 当前用户点过赞时返回那个赞的id，没点过返回 ""
	 */
	public String getCurUserFavortId(String curUserId) {
		// A null or empty user id, or an entry with no likes, skips the search and goes straight
		// to the not-found result.
		if (!TextUtils.isEmpty(curUserId) && hasFavort()) {
			Iterator<FavortItem> iterator = favorters.iterator();
			while (iterator.hasNext()) {
				FavortItem item = iterator.next();
				// Likes with no user are skipped, and the first like whose user id equals
				// curUserId is returned. For example, with likers whose ids are 7 and 9 and
				// curUserId "9", the second like's id comes back.
				if (item.getUser() != null && curUserId.equals(item.getUser().getId())) {
					return item.getId();
				}
			}
		}
		return "";
	}

	@Override
	public String toString() {
		// Prints the ids, the content type and the text for logging. The user, photos, likes and
		// comments are left out.
		return "newsId=" + newsId + ",contentId=" + contentId + ",contentType=" + contentType + ",content=" + content;
	}
}
