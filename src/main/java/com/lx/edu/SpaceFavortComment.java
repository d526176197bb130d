/*
 * Binds the likes and comments of one content item into views the host supplies: a like list, a
 * comment list, and the container holding both. ShowFacortComment parses a JSON response, turns it
 * into FavortItem and CommentItem lists through DatasUtil, keeps those lists in fields, sets each
 * view's visibility, and wires the like and comment buttons. The class also implements
 * ICircleViewUpdate for the CirclePresenter it creates, so the presenter's add callbacks append
 * locally built items to the same lists and refresh the adapters. ShowFacortComment must therefore
 * run before any add callback, because the callbacks mutate the stored lists. Comment text is
 * entered through CirclePublicCommentContral, which may be null; every use checks for that.
 */
package com.lx.edu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lx.edu.bean.SpaceClassCommentAndFavortModel;
import com.lx.edu.comment.common.ActionItem;
import com.lx.edu.comment.common.AppNoScrollerListView;
import com.lx.edu.comment.common.CirclePresenter;
import com.lx.edu.comment.common.CirclePublicCommentContral;
import com.lx.edu.comment.common.CommentAdapter;
import com.lx.edu.comment.common.CommentItem;
import com.lx.edu.comment.common.DatasUtil;
import com.lx.edu.comment.common.FavortItem;
import com.lx.edu.comment.common.FavortListAdapter;
import com.lx.edu.comment.common.FavortListView;
import com.lx.edu.comment.common.ICircleViewUpdate;
import com.lx.edu.comment.common.ISpanClick;
import com.lx.edu.comment.common.SnsPopupWindow;
import com.lx.edu.comment.common.User;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.ViewUtil;

import java.util.Iterator;
import java.util.List;

public class SpaceFavortComment implements ICircleViewUpdate {

    private LinearLayout mCommentBody;
    private FavortListView mfavortList;
    private AppNoScrollerListView mcommentList;
    private SnsPopupWindow snsPopupWindow;
    private Context mContext;
    private FavortListAdapter favortListAdapter;
    private CommentAdapter bbsAdapter;
    /**
     * Both lists stay null until ShowFacortComment succeeds, and the update2 callbacks add to or
     * remove from these same instances.
     */
    private List<FavortItem> mfavortDatas;
    private List<CommentItem> mcommentsDatas;
    private String mUserId;
    private CirclePresenter mPresenter;
    private Gson mGson;
    private CirclePublicCommentContral mCirclePublicCommentContral;
    /**
     * Overwritten on each ShowFacortComment call. The click listeners read these fields when
     * clicked, so they always act on the most recently shown item.
     */
    private String contentId;
    private String columnType;
    private String mUserName;
    
    public SpaceFavortComment(Context context, CirclePublicCommentContral CirclePublicCommentContral,
            FavortListView favortList, AppNoScrollerListView commentList, LinearLayout CommentBody) {
        this.mContext = context;
        this.mCirclePublicCommentContral = CirclePublicCommentContral;
        this.mfavortList = favortList;
        this.mcommentList = commentList;
        this.mCommentBody = CommentBody;
        // The presenter reports results back to this object through the ICircleViewUpdate methods
        // below.
        this.mPresenter = new CirclePresenter(this);
        SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
        // Missing preferences give an empty user id, and getCurUserFavortId returns "" for an
        // empty id, so such a user matches no like.
        mUserId = share.getString("userId", "");
        mUserName = share.getString("userName", "");
        mGson = new Gson();
        bbsAdapter = new CommentAdapter(context);
        favortListAdapter = new FavortListAdapter(context);
        snsPopupWindow = new SnsPopupWindow(context);
        // Adapters are attached once here. Later calls only replace their data and notify them.
        favortList.setAdapter(favortListAdapter);
        commentList.setAdapter(bbsAdapter);
        
        
    }

    /**
     * 展示点赞和评论
     * 
     * @param jsonData
     * @param snsBtnZan
     * @param snsBtn
     * @param mContentId
     * @param mColumnType
     */
    public void ShowFacortComment(String jsonData, final ImageView snsBtnZan, ImageView snsBtn, String mContentId, final String mColumnType) {
        Log.d(Rules.LOG, jsonData);
        contentId = mContentId;
        columnType = mColumnType;
        SpaceClassCommentAndFavortModel mSpaceClassCommentAndFavort = mGson.fromJson(jsonData, SpaceClassCommentAndFavortModel.class);
        if (mSpaceClassCommentAndFavort.getSuccess()) {
            mSpaceClassCommentAndFavort.getObj();
            List<FavortItem> favortDatas = DatasUtil.CreateFavort(mSpaceClassCommentAndFavort.getObj().getPraiseList());
            final List<CommentItem>commentsDatas = DatasUtil.CreateComment(mSpaceClassCommentAndFavort.getObj().getCommentList());
            boolean hasFavort = hasFavort(favortDatas);
            boolean hasComment = hasComment(commentsDatas);
            // Stored before getCurUserFavortId runs, because that method scans the field rather
            // than the local list.
            mfavortDatas = favortDatas;
            mcommentsDatas = commentsDatas;
            // A non-empty result means the current user already appears in the like list for this
            // item.
            final String curUserFavortId = getCurUserFavortId(mUserId);
            if (hasFavort || hasComment) {
                // 显示评论和点赞
                if (hasFavort) {
                    mfavortList.setSpanClickListener(new ISpanClick() {

                        @Override
                        public void onClick(int positions) {
                        }

                    });
                    // Turns the like button green when the current user has already liked the
                    // item.
                    if (!TextUtils.isEmpty(curUserFavortId)) {
                        snsBtnZan.setImageResource(R.drawable.ic_class_green_zan);
                    }
                    favortListAdapter.setDatas(favortDatas);
                    favortListAdapter.notifyDataSetChanged();
                    mfavortList.setVisibility(View.VISIBLE);
                } else {
                    mfavortList.setVisibility(View.GONE);
                }// 有数据
                if (hasComment) {
                    bbsAdapter.setDatasource(commentsDatas);
                    bbsAdapter.setCommentClickListener(new CommentAdapter.ICommentItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            // The position indexes the list captured at bind time, which is the
                            // same instance as mcommentsDatas, so comments appended later can be
                            // reached too.
                            CommentItem commentItem = commentsDatas.get(commentPosition);
                            // Tapping your own comment only shows a toast. Any other comment opens
                            // the input as a reply: the fourth argument is 1, matching the reply
                            // type in update2AddComment, and the author and comment id are passed
                            // along.
                            if (mUserId.equals(commentItem.getUser().getId())) {
                                // A duration of 0 equals Toast.LENGTH_SHORT.
                                Toast.makeText(mContext, "自己的评论", 0).show();
                            } else {
                                if (mCirclePublicCommentContral != null) {
                                    mCirclePublicCommentContral.editTextBodyVisible(View.VISIBLE, mPresenter, 0, 1, commentItem.getUser(),
                                            commentPosition, commentItem.getCommentId(), mColumnType);
                                }
                            }
                        }
                    });
                    bbsAdapter.notifyDataSetChanged();// 通知更新
                    mcommentList.setVisibility(View.VISIBLE);
                } else {
                    mcommentList.setVisibility(View.GONE);
                }// 有评论
                // The container is visible when at least one of the two lists has entries.
                mCommentBody.setVisibility(View.VISIBLE);
            } else {
                // 什么都不显示
                mCommentBody.setVisibility(View.GONE);
            }
            
            snsBtnZan.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Rechecks at click time instead of reusing curUserFavortId, since the like
                    // list may have changed after binding.
                    String curUserFavortIds = getCurUserFavortId(mUserId);
                    if (TextUtils.isEmpty(curUserFavortIds)) {
                        // Sends the like with position 0 and an empty last argument, and turns the
                        // icon green right away without waiting for the result.
                        mPresenter.addFavort(0, mContext, contentId, columnType, "");
                        snsBtnZan.setImageResource(R.drawable.ic_class_green_zan);
                    } else {
                        Toast.makeText(mContext, "已经点赞过", 0).show();
                    }
                }
            });
            snsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mCirclePublicCommentContral != null) {
                        // Opens the input for a public comment (type 0) on the current contentId,
                        // with no reply target.
                        mCirclePublicCommentContral.editTextBodyVisible(View.VISIBLE, mPresenter, 0, 0, null, 0, contentId, columnType);
                    }
                }
            });
        } else {
            // If the response reports failure, its msg is shown and no views or listeners are
            // changed.
            ViewUtil.shortToast(mContext,mSpaceClassCommentAndFavort.getMsg());
        }
    }
    
    /** 收藏或评论的数据是否不为空 */
    public boolean hasFavort(List<FavortItem> favorters) {
        // A null or empty list counts as having no entries.
        return favorters != null && favorters.size() > 0;
    }
    public boolean hasComment(List<CommentItem> comments) {
        return comments != null && comments.size() > 0;
    }
    
    /**
     * 判断当前的 用户 是否对 这个 说说进行过 点赞 过，
     * 
     * 如果有，返回 点赞表 的 id
     * 
     * 如果没有，返回 空 ''
     */
    public String getCurUserFavortId(String curUserId) {
        // Returns the id of the first like made by curUserId, or "" when the id is empty or there
        // are no likes. Example: with likes by users A and B and curUserId B, it returns B's like
        // id.
        if (!TextUtils.isEmpty(curUserId) && hasFavort(mfavortDatas)) {
            Iterator<FavortItem> iterator = mfavortDatas.iterator();
            while (iterator.hasNext()) {
                FavortItem item = iterator.next();
                if (curUserId.equals(item.getUser().getId())) {
                    return item.getId();
                }
            }
        }
        return "";
    }
    
    @Override
    public void update2DeleteCircle(String circleId) {
    }

    @Override
    public void update2AddFavorite(int circlePosition) {
        // Appends a like built for the current user, then makes the list and container visible
        // even if they were hidden. circlePosition is not used.
        FavortItem item = DatasUtil.createCurUserFavortItem(mContext);
        mfavortDatas.add(item);
        favortListAdapter.setDatas(mfavortDatas);
        mfavortList.setVisibility(View.VISIBLE);
        mCommentBody.setVisibility(View.VISIBLE);
        favortListAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<FavortItem> items = mfavortDatas;
        // Removes the first like whose id equals favortId and stops, so the shifted indices after
        // removal are never visited.
        for (int i = 0; i < items.size(); i++) {
            if (favortId.equals(items.get(i).getId())) {
                mfavortDatas.remove(i);
                favortListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, int type, User replyUser) {
         CommentItem newItem = null;
         String content = "";
         if (mCirclePublicCommentContral!=null) {
             // The text is read before clearEditText runs at the end of this method.
             content = mCirclePublicCommentContral.getEditTextString();
        }
         // 0: 公开评论, 1: 回复评论
         if (type == 0) {
        newItem = DatasUtil.createPublicComment(content,mContext);
       } else if (type == 1) {
           newItem = DatasUtil.createReplyComment(replyUser,content,mContext);
       }
       mcommentsDatas.add(newItem);
       bbsAdapter.setDatasource(mcommentsDatas);
       mcommentList.setVisibility(View.VISIBLE);
       mCommentBody.setVisibility(View.VISIBLE);
       bbsAdapter.notifyDataSetChanged();
       if (mCirclePublicCommentContral!=null) {
           // The input is cleared only after the comment has been added to the list.
           mCirclePublicCommentContral.clearEditText();
       }
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
    }
    /**
     * 点赞取消
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
         private long mLasttime = 0;
         private String mFavorId;
         private int mCirclePosition;

        public PopupItemClickListener(int circlePosition, String favortId) {
            this.mFavorId = favortId;
            this.mCirclePosition = circlePosition;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int positions) {
            switch (positions) {
                case 0:// 点赞,取消点赞
                  // Taps on the like action within 700 ms of the last accepted one are ignored.
                  if (System.currentTimeMillis() - mLasttime < 700) {
                      return;
                  }
                  mLasttime = System.currentTimeMillis();
                  // When the action title is "赞" a like is added; otherwise the like with the id
                  // given at construction is deleted.
                  if ("赞".equals(actionitem.mTitle.toString())) {
                      mPresenter.addFavort(mCirclePosition, mContext, contentId, columnType, "");
                  } else {
                      mPresenter.deleteFavort(mCirclePosition,mFavorId);
                  }
                  break;
                case 1:
                    if (mCirclePublicCommentContral!=null) {
                        mCirclePublicCommentContral.editTextBodyVisible(View.VISIBLE, mPresenter, mCirclePosition, 0, null, 0,contentId , columnType);
                    }
                    break;

                default:
                    break;
            }

        }

    }



}
