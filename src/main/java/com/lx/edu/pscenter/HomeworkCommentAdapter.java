/*
 * Binds parent comments on a homework to list rows. Each row shows the avatar, author, date and
 * time split from a millisecond timestamp, the text, the comment's images and the images of its
 * first reply. It also has a reply button and a nested one-row list that shows the first reply's
 * text. Data arrives through getListData or refurbishData, each of which swaps in the caller's
 * list and redraws. Tapping an image opens ImagePagerActivity at that index, and the reply button
 * starts SpaceClassSendactivity for a result, which needs the row view's context to be a
 * HomeworkParentActivity.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.HomeworkParentActivity;
import com.lx.edu.ImagePagerActivity;
import com.lx.edu.R;
import com.lx.edu.SpaceClassSendactivity;
import com.lx.edu.bean.CommentImageListModel;
import com.lx.edu.bean.HomeWorkParentCommentModel;
import com.lx.edu.bean.HomeworkReplyListModel;
import com.lx.edu.bean.SpaceClassBigPic;
import com.lx.edu.comment.common.AppNoScrollerListView;
import com.lx.edu.comment.common.MultiImageView;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeworkCommentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * After getListData or refurbishData this holds the caller's list by reference; the empty list
	 * from the constructor only serves until then.
	 */
	private List<HomeWorkParentCommentModel> mList;

	public HomeworkCommentAdapter(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated once and its views are cached in the tag, and a recycled row
		// reuses them. Every field below must therefore be set on each bind, or the row shows the
		// previous item's values.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homework_comment, null);
			convertView.setTag(viewHolder);
			viewHolder.commentTitle = (TextView) convertView.findViewById(R.id.homework_comment_title);
			viewHolder.commentData = (TextView) convertView.findViewById(R.id.homework_comment_data);
			viewHolder.commentTime = (TextView) convertView.findViewById(R.id.homework_comment_time);
			viewHolder.commentContent = (TextView) convertView.findViewById(R.id.homework_comment_content);
			viewHolder.homeworkMultiImageView = (MultiImageView) convertView.findViewById(R.id.iv_homeworkComment);
			viewHolder.homeworkCommetnMulitiImageView = (MultiImageView) convertView.findViewById(R.id.iv_comment_homeworkComment);
			viewHolder.ivComment = (ImageView) convertView.findViewById(R.id.iv_comment);
			viewHolder.mListView = (AppNoScrollerListView) convertView.findViewById(R.id.homeworkCommentList);
			viewHolder.ivPortrait = (CircularImage) convertView.findViewById(R.id.homework_comment_portrait);
			viewHolder.vsTestub = (ViewStub) convertView.findViewById(R.id.linkOrImgViewStub);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		// A new BitmapUtils is created on every bind and loads the portrait URL into the circular
		// image.
		bitmapUtils.display(viewHolder.ivPortrait, mList.get(position).getPortrait());
		viewHolder.commentTitle.setText(mList.get(position).getUserName());
		// commentTime must be a decimal epoch-millisecond string, or parseLong throws. Both
		// formats use the device's default time zone, and each keeps the trailing space in its
		// pattern.
		long homeworkCommentTime = Long.parseLong(mList.get(position).getCommentTime());
		String Data = new SimpleDateFormat("yyyy-MM-dd ").format(homeworkCommentTime);
		viewHolder.commentData.setText(Data);
		String time = new SimpleDateFormat("HH:mm ").format(homeworkCommentTime);
		viewHolder.commentTime.setText(time);
		viewHolder.commentContent.setText(mList.get(position).getText());
		final List<String> mPhotoList = new ArrayList<String>();
		final List<CommentImageListModel> mDatas = mList.get(position).getImageList();
		if (mDatas.size() > 0) {
			for (int i = 0; i < mDatas.size(); i++) {
				mPhotoList.add(mDatas.get(i).getOrigin());
				viewHolder.homeworkMultiImageView.setList(mPhotoList, false);
			}
		}
		
		// This runs even when the comment has no images, passing an empty list so that a recycled
		// row drops the pictures of the item it showed before. The call inside the loop above only
		// repeats this with a growing list.
		viewHolder.homeworkMultiImageView.setList(mPhotoList, false);
		final List<String> replyList = new ArrayList<String>();
		// Only the first reply's images are shown.
		if (mList.get(position).getReplyList().size() > 0) {
			List<CommentImageListModel> mReplyDatas = mList.get(position).getReplyList()
					.get(0).getImageList();
			if (mReplyDatas.size() > 0) {
				for (int i = 0; i < mReplyDatas.size(); i++) {
					replyList.add(mReplyDatas.get(i).getOrigin());
					viewHolder.homeworkCommetnMulitiImageView.setList(replyList, false);
				}
			}
		}
		// Same reset as for the comment images, covering rows with no reply or a reply without
		// images.
		viewHolder.homeworkCommetnMulitiImageView.setList(replyList, false);
		final List<CommentImageListModel> data = mList.get(position).getImageList();

		// The static imageSize is set to the tapped view's size before starting. The pager then
		// gets each comment image's thumb URL in list order and opens at the tapped index.
		viewHolder.homeworkMultiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int positions) {
				ImagePagerActivity.imageSize = new ImageSize(view.getWidth(), view.getHeight());
				List<SpaceClassBigPic> mPhotoList = new ArrayList<SpaceClassBigPic>();
				for (int i = 0; i < data.size(); i++) {
					SpaceClassBigPic mPhoto = new SpaceClassBigPic();
					mPhoto.setImage(data.get(i).getThumb());
					mPhotoList.add(mPhoto);
				}
				ImagePagerActivity.startImagePagerActivity(mContext, mPhotoList, positions);
			}
		});
		viewHolder.homeworkCommetnMulitiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int positions) {
				ImagePagerActivity.imageSize = new ImageSize(view.getWidth(), view.getHeight());
				List<SpaceClassBigPic> mPhotoList = new ArrayList<SpaceClassBigPic>();
				// The reply images are looked up again at tap time through position, so the list
				// held at that moment must still have a reply at that position.
				List<CommentImageListModel> mReplyDatas = mList.get(position).getReplyList()
						.get(0).getImageList();
				for (int i = 0; i < mReplyDatas.size(); i++) {
					SpaceClassBigPic mPhoto = new SpaceClassBigPic();
					mPhoto.setImage(mReplyDatas.get(i).getThumb());
					mPhotoList.add(mPhoto);
				}
				ImagePagerActivity.startImagePagerActivity(mContext, mPhotoList, positions);
			}
		});
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		// Reads the signed-in user's name from shared preferences, or an empty string if none is
		// stored.
		String userName = share.getString("userName", "");
		if (mList.size() > 0) {
			// The reply icon is hidden on the user's own comments and on comments that already
			// have a reply, so each comment can get at most one reply from here. Other users'
			// comments still get the click listener even while their icon is hidden.
			if (mList.get(position).getUserName().equals(userName)) {
				viewHolder.ivComment.setVisibility(View.GONE);
			} else {
				if (mList.get(position).getReplyList().size() > 0) {
					viewHolder.ivComment.setVisibility(View.GONE);
				} else {
					viewHolder.ivComment.setVisibility(View.VISIBLE);
				}
				viewHolder.ivComment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent publishComments = new Intent(mContext, SpaceClassSendactivity.class);
						publishComments.putExtra("classId", "");
						publishComments.putExtra("commentList", "isCommentList");
						// Only the comment id carries data and the other extras are empty strings.
						// The result returns to HomeworkParentActivity with request code 4.
						publishComments.putExtra("commentId", mList.get(position).getCommentId()); // 评论Ｉｄ
						publishComments.putExtra("comment", "");
						publishComments.putExtra("studentId", "");
						publishComments.putExtra("dataStr", "");
						((HomeworkParentActivity)v.getContext()).startActivityForResult(publishComments, 4);
					}
				});
			}
		}
		// Each bind creates a new nested adapter and hands it this row's comment alone.
		HomeworkCommentItemAdapter mAdapter = new HomeworkCommentItemAdapter(mContext);
		viewHolder.mListView.setAdapter(mAdapter);
		// singletonList gives the nested list exactly one fixed row. HomeworkCommentItemAdapter
		// renders that row as this comment's first reply, or hides it.
		mAdapter.getListData(Collections.singletonList(mList.get(position)));
		return convertView;
	}
	private MultiImageView buildImageView(List<String> homeworkListItem) {
		MultiImageView multiImageView = new MultiImageView(mContext);
		int width = LinearLayout.LayoutParams.MATCH_PARENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		multiImageView.setLayoutParams(params);
		multiImageView.setListHomework(homeworkListItem, false, 150);
		return multiImageView;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to that list appear at the
	 * next redraw.
	 */
	public void getListData(List<HomeWorkParentCommentModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	private class ViewHolder {

		private TextView commentTitle;
		private TextView commentData;
		private TextView commentTime;
		private TextView commentContent;
		private MultiImageView homeworkMultiImageView;
		private MultiImageView homeworkCommetnMulitiImageView;
		private ViewStub vsTestub;
		private ImageView ivComment;
		private AppNoScrollerListView mListView;
		private CircularImage ivPortrait;
	}

	public void refurbishData(List<HomeWorkParentCommentModel> resultList) {
		// This clears the list held so far, which is the list passed in the previous call, before
		// switching to resultList.
		mList.clear();
		mList = resultList;
		notifyDataSetChanged();
	}
}
