/*
 * Binds a feed of CircleItem posts to a ListView. Each row shows the poster's avatar, name, time
 * and text, plus an image or video grid for image posts and a like list and a comment list.
 * getView inflates one shared row layout and, for image posts, fills a ViewStub with the image
 * body; separate view types keep such rows from being recycled into other kinds. A tap on the text
 * opens a screen chosen by the post's content type, while the like and comment buttons go through
 * CirclePresenter and the comment controller set by setmCirclePublicCommentContral. The update2
 * callbacks edit the shared datas list in place and then call notifyDataSetChanged to redraw.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.edu.ClassColumnDetailsActivity;
import com.lx.edu.ExcellentHomeworkDetailsActivity;
import com.lx.edu.ImagePagerActivity;
import com.lx.edu.MenuActivity;
import com.lx.edu.R;
import com.lx.edu.SyllabusActivity;
import com.lx.edu.bean.SpaceClassBigPic;
import com.lx.edu.bean.SpacePicListData;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class SpaceClassAdapter extends BaseAdapter implements ICircleViewUpdate {

	private LayoutInflater mInflater;
	private Context mContext;
	private CirclePresenter mPresenter;
	// 跳转
	private String CLASSCOLUMNDETAILS = "3";
	private String COLUMNDETAILS = "2";
	private String SYLLABUS = "8";
	private String MENU = "9";
	private String EXCELLENTHOMEWORK = "6";
	private String VIDEO = "5";

	/**
	 * 图片类型
	 */
	private static final String ITEM_TYPE_IMAGE = "2";
	private static final String ITEM_TYPE_URL = "1";
	private static final String IS_VIDEO = "5";
	/**
	 * 首页广告条目
	 */
	private static final String ITEM_TYPE_HOME = "1000";

	/**
	 * Values returned by getItemViewType are 0, 2 and 3, so a view type count of 4 covers the
	 * highest one.
	 */
	private static final int ITEM_VIEW_TYPE_IMAGE = 2;
	private static final int ITEM_VIEW_HOME = 3;

	/**
	 * 列表item的布局类型
	 */
	private static final int ITEM_VIEW_TYPE_DEFAULT = 0;

	/**
	 * 列表item的类型总数（图片，语音） 注意：getViewTypeCount()的值一定得是ViewType类型值得最大值+1
	 * */
	private static final int ITEM_VIEW_TYPE_COUNT = 4;

	private CirclePublicCommentContral mCirclePublicCommentContral;
	private String mClassId;
	/**
	 * Created once in the constructor and never replaced, so getDatas, setDatas, addDatas and the
	 * update2 methods all work on the same list.
	 */
	private List<CircleItem> datas;
	/**
	 * Read once in the constructor, so a later change to the stored user is not seen by an
	 * existing adapter.
	 */
	private String mUserId;
	private String mUserName;
	private String TVG = "http";
	private String click_color = "#2d68ae";
	private String normal_color = "#424242";

	public void setmCirclePublicCommentContral(
			CirclePublicCommentContral mCirclePublicCommentContral) {
		this.mCirclePublicCommentContral = mCirclePublicCommentContral;
	}

	public List<CircleItem> getDatas() {
		return datas;
	}

	/**
	 * A null argument leaves the current items alone; otherwise only the elements are copied in,
	 * not the caller's list itself, and the caller still has to call notifyDataSetChanged.
	 */
	public void setDatas(List<CircleItem> datas) {
		if (datas != null) {
			this.datas.clear();
			this.datas.addAll(datas);
		}
	}

	/**
	 * mData must not be null, because ArrayList.addAll throws NullPointerException on a null
	 * collection.
	 */
	public void addDatas(List<CircleItem> mData) {
		this.datas.addAll(mData);
	}

	public SpaceClassAdapter(Context context, String ClassId) {
		datas = new ArrayList<CircleItem>();
		mInflater = LayoutInflater.from(context);
		mClassId = ClassId;
		mContext = context;
		// The presenter is given this adapter as its ICircleViewUpdate.
		mPresenter = new CirclePresenter(this);

		// Each value falls back to an empty string when nothing is stored under the key.
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		mUserId = share.getString("userId", "");
		mUserName = share.getString("userName", "");
	}

	@Override
	public int getItemViewType(int position) {
		// Example: type "2" gives 2 (image row), "1000" gives 3, and "1" or a null type gives 0,
		// because the constant is the receiver of equals.
		CircleItem item = datas.get(position);
		if (ITEM_TYPE_IMAGE.equals(item.getType())) {
			return ITEM_VIEW_TYPE_IMAGE;
		}
		else if (ITEM_TYPE_HOME.equals(item.getType())) {
			return ITEM_VIEW_HOME;
		}
		else {
			return ITEM_VIEW_TYPE_DEFAULT;
		}
	}

	@Override
	public int getViewTypeCount() {

		return ITEM_VIEW_TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SpaceViewHolder h;

		final int itemViewType = getItemViewType(position);

		// ListView only passes back a convertView of the same view type, so a recycled row already
		// has the right stub state and is not inflated again.
		if (convertView == null) {
			h = new SpaceViewHolder();
			convertView = mInflater.inflate(R.layout.space_adapter_item, null);
			ViewStub linkOrImgViewStub = (ViewStub) convertView
					.findViewById(R.id.linkOrImgViewStub);

			// Only image rows inflate the stub. Rows of type 0 and 3 leave it uninflated and
			// h.multiImageView null, which is why the image block at the end runs only for type 2.
			switch (itemViewType) {
			case ITEM_VIEW_TYPE_IMAGE:
				linkOrImgViewStub
						.setLayoutResource(R.layout.space_viewstub_imgbody);
				linkOrImgViewStub.inflate();
				MultiImageView multiImageView = (MultiImageView) convertView
						.findViewById(R.id.multiImagView);
				if (multiImageView != null) {
					h.multiImageView = multiImageView;
				}

				break;
			case ITEM_VIEW_TYPE_DEFAULT:
				break;
			}

			h.headIv = (CircularImage) convertView.findViewById(R.id.headIv);
			h.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			h.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
			h.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			h.snsBtn = (ImageView) convertView.findViewById(R.id.snsBtn);
			h.snsBtnFavort = (ImageView) convertView
					.findViewById(R.id.snsBtn_favort);
			h.favortListTv = (FavortListView) convertView
					.findViewById(R.id.favortListTv);
			h.digCommentBody = (LinearLayout) convertView
					.findViewById(R.id.digCommentBody);
			h.commentList = (AppNoScrollerListView) convertView
					.findViewById(R.id.commentList);
			// Each row holder owns its own comment and like adapters, attached once here and
			// refilled on every bind.
			h.bbsAdapter = new CommentAdapter(mContext);
			h.favortListAdapter = new FavortListAdapter(mContext);
			h.favortListTv.setAdapter(h.favortListAdapter);
			h.commentList.setAdapter(h.bbsAdapter);
			h.snsPopupWindow = new SnsPopupWindow(mContext);

			convertView.setTag(h);
		} else {
			h = (SpaceViewHolder) convertView.getTag();
		}

		// Everything from here runs on every bind and overwrites the row's state, because the view
		// may come from another post.
		final CircleItem circleItem = datas.get(position);

		final String newsId = circleItem.getId();
		final String name = circleItem.getUser().getName();
		final String headImg = circleItem.getUser().getHeadUrl();
		final String content = circleItem.getContent();
		final String createTime = circleItem.getCreateTime();
		final String columnType = circleItem.getColumnType();
		final List<FavortItem> favortDatas = circleItem.getFavorters();
		final List<CommentItem> commentsDatas = circleItem.getComments();
		final boolean hasFavort = circleItem.hasFavort();
		final boolean hasComment = circleItem.hasComment();

		// pic_default is shown while loading, for an empty URI and on failure; neither memory nor
		// disk caching is used for avatars.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_default)
				.showImageOnFail(R.drawable.pic_default)
				.showImageOnLoading(R.drawable.pic_default).cacheInMemory(false)
				.cacheOnDisk(false).build();

		ImageLoader.getInstance().displayImage(headImg, h.headIv, options);
		h.nameTv.setText(name);
		// createTime must be a decimal long string; otherwise Long.parseLong throws
		// NumberFormatException and the bind fails.
		h.timeTv.setText(StringUtil.getDate(Long.parseLong(createTime)));
		// The colour follows the click handler below: blue #2d68ae exactly when a tap opens a
		// screen. For example, type "3" with an empty contentId stays grey #424242 and does
		// nothing, while type "8" is blue with no contentId. getContentType must not return null.
		if (circleItem.getContentType().equals(CLASSCOLUMNDETAILS)
				&& !TextUtils.isEmpty(circleItem.getContentId())) {
			h.contentTv.setTextColor(Color.parseColor(click_color));
		} else {
			if (circleItem.getContentType().equals(COLUMNDETAILS)
					&& !TextUtils.isEmpty(circleItem.getContentId())) {
				h.contentTv.setTextColor(Color.parseColor(click_color));
			} else {
				if (circleItem.getContentType().equals(SYLLABUS)) {
					h.contentTv.setTextColor(Color.parseColor(click_color));
				} else {
					if (circleItem.getContentType().equals(MENU)) {
						h.contentTv.setTextColor(Color.parseColor(click_color));
					} else {
						if (circleItem.getContentType().equals(EXCELLENTHOMEWORK)
								&& !TextUtils
										.isEmpty(circleItem.getContentId())) {
							h.contentTv.setTextColor(Color
									.parseColor(click_color));
						} else {
							h.contentTv.setTextColor(Color
									.parseColor(normal_color));
						}
					}
				}

			}
		}
		// Null or empty content hides the text view entirely.
		h.contentTv.setText(content);
		h.contentTv
				.setVisibility(TextUtils.isEmpty(content) ? View.GONE
						: View.VISIBLE);
		// The listener is set again on every bind so that it uses this row's current circleItem.
		h.contentTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				if (circleItem.getContentType().equals(CLASSCOLUMNDETAILS)) {
					if (!TextUtils.isEmpty(circleItem.getContentId())) {
						// Types "3" and "2" both open ClassColumnDetailsActivity with the same two
						// extras.
						i.setClass(mContext, ClassColumnDetailsActivity.class);
						bundle.putString("classColumnType",
								circleItem.getColumnType());
						bundle.putString("contentId", circleItem.getContentId());
						Log.d(Rules.LOG, circleItem.getContentId());
						i.putExtras(bundle);
						mContext.startActivity(i);
					}
				} else {
					if (circleItem.getContentType().equals(COLUMNDETAILS)) {
						if (!TextUtils.isEmpty(circleItem.getContentId())) {
							i.setClass(mContext,
									ClassColumnDetailsActivity.class);
							bundle.putString("classColumnType",
									circleItem.getColumnType());
							bundle.putString("contentId",
									circleItem.getContentId());
							i.putExtras(bundle);
							mContext.startActivity(i);
						}
					} else {
						if (circleItem.getContentType().equals(SYLLABUS)) {
							// Syllabus and menu use the adapter's own mClassId, not any field of
							// the item.
							i.setClass(mContext, SyllabusActivity.class);
							bundle.putString("classId", mClassId);
							i.putExtras(bundle);
							mContext.startActivity(i);
						} else {
							if (circleItem.getContentType().equals(MENU)) {
								i.setClass(mContext, MenuActivity.class);
								bundle.putString("classId", mClassId);
								i.putExtras(bundle);
								mContext.startActivity(i);
							} else {
								if (circleItem.getContentType().equals(
										EXCELLENTHOMEWORK)
										&& !TextUtils.isEmpty(circleItem.getContentId())) {
									// For homework the contentId travels under the key
									// "homeworkId".
									i.setClass(
											mContext,
											ExcellentHomeworkDetailsActivity.class);
									bundle.putString("classColumnType",
											circleItem.getColumnType());
									bundle.putString("homeworkId", circleItem.getContentId());
									i.putExtras(bundle);
									mContext.startActivity(i);
									
								}
							}
						}
					}
				}
			}
		});

		// A non-empty value means the current user has already liked this post.
		final String curUserFavortId = circleItem.getCurUserFavortId(mUserId);
		// A recycled row may still show the green icon of an item the user liked.
		h.snsBtnFavort.setImageResource(R.drawable.ic_class_zan);

		// With neither likes nor comments, the whole like and comment block is hidden.
		if (!hasFavort && !hasComment) {
			h.digCommentBody.setVisibility(View.GONE);

		} else {

			if (hasFavort) {
				// Tapping a name in the like list does nothing.
				h.favortListTv.setSpanClickListener(new ISpanClick() {

					@Override
					public void onClick(int position) {
					}

				});

				if (!TextUtils.isEmpty(curUserFavortId)) {
					// The green icon is set only inside the hasFavort branch, after the reset
					// above.
					h.snsBtnFavort.setImageResource(R.drawable.ic_class_green_zan);
				}

				h.favortListAdapter.setDatas(favortDatas);
				h.favortListAdapter.notifyDataSetChanged();
				h.favortListTv.setVisibility(View.VISIBLE);
			} else {
				h.favortListTv.setVisibility(View.GONE);
			}

			if (hasComment) {
				h.bbsAdapter.setDatasource(commentsDatas);
				h.bbsAdapter
						.setCommentClickListener(new CommentAdapter.ICommentItemClickListener() {

							@Override
							public void onItemClick(int commentPosition) {
								// commentPosition indexes commentsDatas, the same list given to
								// bbsAdapter. A tap on the user's own comment only shows a toast;
								// any other comment opens the editor as a reply, with that
								// comment's author and id.
								CommentItem commentItem = commentsDatas
										.get(commentPosition);
								if (mUserId.equals(commentItem.getUser()
										.getId())) {
									Toast.makeText(mContext, "自己的评论", Toast.LENGTH_SHORT).show();
								} else {
									// Without a comment controller the tap is ignored.
									if (null == mCirclePublicCommentContral) {
										return;
									}
									mCirclePublicCommentContral
											.editTextBodyVisible(
													0,
													mPresenter,
													position,
													1,
													commentItem.getUser(),
													commentPosition,
													commentItem.getCommentId(),
													Constant.COLUMN_TYPE);
								}
							}
						});
				h.bbsAdapter.notifyDataSetChanged();
				h.commentList.setVisibility(View.VISIBLE);
			} else {
				h.commentList.setVisibility(View.GONE);
			}
			h.digCommentBody.setVisibility(View.VISIBLE);
		}

		h.snsBtnFavort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second like is refused locally. Otherwise the presenter is asked to add one
				// for this row's position and news id.
				if (!TextUtils.isEmpty(curUserFavortId)) {
					Toast.makeText(mContext, "已经点赞过", Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.addFavort(position, mContext,
							circleItem.getNewsId(), Constant.COLUMN_TYPE, "");
				}

			}
		});
		h.snsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the editor for a top-level comment on the post: no reply user, comment
				// position 0 and the post's news id.
				if (null == mCirclePublicCommentContral) {
					return;
				}
				mCirclePublicCommentContral.editTextBodyVisible(0, mPresenter,
						position, 0, null, 0, circleItem.getNewsId(),
						Constant.COLUMN_TYPE);
			}
		});

		switch (itemViewType) {
		case ITEM_VIEW_TYPE_IMAGE:

			// Thumbnails and large images are built in the same order, so the grid index positions
			// picks the matching entry in mPhoto. A null photo list is treated as empty.
			final List<SpacePicListData> photos = circleItem.getPhotos();
			final List<SpaceClassBigPic> mPhoto = new ArrayList<SpaceClassBigPic>();
			final List<String> mPhotoList = new ArrayList<String>();
			for (int i = 0; photos != null && i < photos.size(); i++) {
				SpaceClassBigPic mSpaceClassBigPic = new SpaceClassBigPic();
				mSpaceClassBigPic.setImage(photos.get(i).getBigPic());
				mPhotoList.add(photos.get(i).getThumb());
				mPhoto.add(mSpaceClassBigPic);
			}
			if (photos != null && photos.size() > 0) {
				h.multiImageView.setVisibility(View.VISIBLE);
				boolean isVideo = false;
				// The video flag comes from content type "5", not from the item type "2" that
				// chose the image layout.
				if (circleItem.getContentType().equals(VIDEO)) {
					isVideo = true;
				}
				h.multiImageView.setList(mPhotoList, isVideo);
				h.multiImageView
						.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int positions) {
								// A video post always plays the first entry's large-image URL
								// through ACTION_VIEW as video/mp4, whichever thumbnail was
								// tapped. startActivity throws ActivityNotFoundException if no app
								// can handle it.
								if (circleItem.getContentType().equals(VIDEO)) {
									Uri uri = Uri.parse(mPhoto.get(0)
											.getImage());
									Intent intent = new Intent(
											"android.intent.action.VIEW");
									intent.setDataAndType(uri, "video/mp4");
									mContext.startActivity(intent);
								} else {

									// The static size is set to the tapped thumbnail's pixel size
									// before the pager is started.
									ImagePagerActivity.imageSize = new ImageSize(
											view.getWidth(), view.getHeight());

									ImagePagerActivity.startImagePagerActivity(
											mContext, mPhoto,
											positions);
								}
							}
						});
			} else {
				h.multiImageView.setVisibility(View.GONE);
			}
			break;
		}

		return convertView;
	}

	/**
	 * 删除一个说说
	 * 
	 * @param circleId
	 */
	@Override
	public void update2DeleteCircle(String circleId) {
		// Only the first post whose id matches is removed. circleId must not be null, since equals
		// is called on it.
		for (int i = 0; i < datas.size(); i++) {
			if (circleId.equals(datas.get(i).getId())) {
				getDatas().remove(i);
				SpaceClassAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 主人添加赞
	 */
	@Override
	public void update2AddFavorite(int circlePosition) {

		// The current user's like is appended at the end; circlePosition must be a valid index
		// into datas and the post's favorters list must exist.
		FavortItem newItem = DatasUtil.createCurUserFavortItem(mContext);
		getDatas().get(circlePosition).getFavorters().add(newItem);
		SpaceClassAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 删除赞
	 * 
	 */
	@Override
	public void update2DeleteFavort(int circlePosition, String favortId) {

		// Removes the first like with a matching id. With no match nothing changes and no redraw
		// happens.
		List<FavortItem> items = getDatas().get(circlePosition).getFavorters();
		for (int i = 0; i < items.size(); i++) {
			if (favortId.equals(items.get(i).getId())) {
				getDatas().get(circlePosition).getFavorters().remove(i);
				SpaceClassAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 添加评论
	 */
	@Override
	public void update2AddComment(int circlePosition, int type,
			User replyUser) {
		// Without a controller the comment text is empty. Type 0 builds a public comment and type
		// 1 a reply to replyUser.
		String curContent = "";
		CommentItem newItem = null;
		if (null != mCirclePublicCommentContral) {
			curContent = mCirclePublicCommentContral.getEditTextString();
		}
		if (type == 0) {
			newItem = DatasUtil.createPublicComment(curContent, mContext);

		} else if (type == 1) { // 评论的回复
			newItem = DatasUtil
					.createReplyComment(replyUser, curContent, mContext);
		}
		// The text was already read into curContent, so clearing the input after the redraw does
		// not lose it.
		getDatas().get(circlePosition).getComments().add(newItem);
		SpaceClassAdapter.this.notifyDataSetChanged();
		if (null != mCirclePublicCommentContral) {
			mCirclePublicCommentContral.clearEditText();
		}
	}

	/**
	 * 更新删除某条评论
	 * 
	 */
	@Override
	public void update2DeleteComment(int circlePosition, String commentId) {

		// Removes the first comment with a matching id; with no match the list is left as is.
		List<CommentItem> items = getDatas().get(circlePosition).getComments();
		for (int i = 0; i < items.size(); i++) {
			if (commentId.equals(items.get(i).getId())) {
				getDatas().get(circlePosition).getComments().remove(i);
				SpaceClassAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Views looked up once per inflated row, plus the per-row adapters and popup that are reused
	 * across binds.
	 */
	class SpaceViewHolder {
		public CircularImage headIv;
		public TextView nameTv;
		public TextView contentTv;
		public TextView timeTv;
		public LinearLayout urlBody;
		public MultiImageView multiImageView;
		public ImageView snsBtn;
		public ImageView snsBtnFavort;
		public LinearLayout digCommentBody;
		public FavortListView favortListTv;
		public AppNoScrollerListView commentList;
		public SnsPopupWindow snsPopupWindow;
		public CommentAdapter bbsAdapter;
		public FavortListAdapter favortListAdapter;
	}

	class SpacePagerViewHolder {
		public SpaceViewPager viewPager;

	}

	/**
	 * Handles a popup with a like entry (0) and a comment entry (1) for one post, whose position,
	 * item and like id are fixed at construction.
	 */
	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {

		/**
		 * Kept per listener instance, so it starts at 0 and the first tap is always accepted.
		 * Example: taps at 1000 ms, 1500 ms and 1800 ms give the first accepted, the second
		 * ignored (500 ms after it) and the third accepted (800 ms after it).
		 */
		private long mLasttime = 0;
		private int mCirclePosition;
		private String mFavorId;
		private CircleItem mCircleItem;

		public PopupItemClickListener(int circlePosition,
				CircleItem circleItem, String favorId) {
			this.mFavorId = favorId;
			this.mCirclePosition = circlePosition;
			this.mCircleItem = circleItem;
		}

		@Override
		public void onItemClick(ActionItem actionitem, int positions) {
			switch (positions) {
			case 0:// 赞
					// 防止快速点击
				long currentTime = System.currentTimeMillis();
				if (currentTime - mLasttime < 700) {
					return;
				}
				mLasttime = currentTime;
				// The title "赞" means add. Any other title removes the like with mFavorId. This
				// path sends contentId and contentType, unlike the like button in getView, which
				// sends newsId and COLUMN_TYPE.
				if ("赞".equals(actionitem.mTitle.toString())) {
					mPresenter.addFavort(mCirclePosition, mContext,
							mCircleItem.getContentId(),
							mCircleItem.getContentType(), "");
				} else {// 取消点赞
					mPresenter.deleteFavort(mCirclePosition, mFavorId);
				}
				break;
			case 1:// 评论
				if (null == mCirclePublicCommentContral) {
					return;
				}
				// Opens the editor for a top-level comment and passes the item's own content type.
				mCirclePublicCommentContral.editTextBodyVisible(0, mPresenter,
						mCirclePosition, 0, null, 0, mCircleItem.getNewsId(),
						mCircleItem.getContentType());
				break;
			default:
				break;
			}
		}

	}

}
