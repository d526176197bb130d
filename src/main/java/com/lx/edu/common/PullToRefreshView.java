/*
 * Holds one scrollable content view in a vertical LinearLayout, between a header pushed above the
 * top by a negative top margin and a footer placed below the content. Both pull directions work
 * only by changing the header's top margin. Raising it toward zero brings the header into view,
 * and lowering it below minus the header height slides the content up so the footer shows.
 * onInterceptTouchEvent takes over a move once isRefreshViewScroll finds the content at the
 * matching edge. onTouchEvent then moves the margin at half the finger speed, and a release past
 * the threshold starts a refresh and calls the listener. That refresh blocks new pulls until the
 * matching complete method restores the margin.
 */
package com.lx.edu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lx.edu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的容器。
 * <p>
 * 竖直的 LinearLayout：最上面是 refresh_header（上边距为负，平时藏在上方），中间是布局里写的
 * 一个内容（ListView、GridView 等 AdapterView 或 ScrollView，也可以包在别的布局里；高度用
 * match_parent），最下面是 refresh_footer（平时在下方看不到）。内容滚到顶再往下拉出现头部，松手后回调
 * {@link OnHeaderRefreshListener}；内容滚到底再往上拉出现底部，松手后回调
 * {@link OnFooterRefreshListener}。加载完调用 {@link #onHeaderRefreshComplete()} /
 * {@link #onFooterRefreshComplete()} 收起。没有设置监听的方向不能拉动。
 */
public class PullToRefreshView extends LinearLayout {

	/** 拉动中，未到松开刷新的位置 */
	private static final int PULL_TO_REFRESH = 2;
	/** 已到松开刷新的位置 */
	private static final int RELEASE_TO_REFRESH = 3;
	/** 正在刷新 */
	private static final int REFRESHING = 4;

	/** 没有在拉 */
	private static final int PULL_NONE = -1;
	/** 上拉（底部） */
	private static final int PULL_UP_STATE = 0;
	/** 下拉（头部） */
	private static final int PULL_DOWN_STATE = 1;

	/** 手指移动距离与头部移动距离之比 */
	private static final float PULL_RATIO = 0.5f;

	/**
	 * Raw screen y of the last handled touch, reset on every down. In onTouchEvent it moves with
	 * each handled move, so deltas there are per event.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	/**
	 * The edge the current gesture is pulling. It stays PULL_NONE until isRefreshViewScroll picks
	 * a direction, and is reset on down and on release.
	 */
	private int mPullState = PULL_NONE;

	private View mHeaderView;
	private View mFooterView;
	/** 内容是（或包着）列表时为该列表 */
	private AdapterView<?> mAdapterView;
	/** 其它内容（ScrollView 等）：用 canScrollVertically 判断是否到顶、到底 */
	private View mContentView;
	/**
	 * Measured once when the header is added. Its negation is the hidden top margin, and both
	 * release thresholds build on it.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;

	/**
	 * Each state goes from PULL_TO_REFRESH to RELEASE_TO_REFRESH while dragging, and to REFRESHING
	 * on a release past the threshold. While either state is REFRESHING, no new pull can start.
	 */
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Moves shorter than the touch slop never start a pull, so taps and small jitters still
		// reach the content.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Only the header is added here. The footer is added in setupContent, after the XML
		// children, so it ends up last.
		addHeaderView();
	}

	private void addHeaderView() {
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header has not been laid out yet, so its height comes from measuring it by hand with
		// measureHeight.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 头部藏在上方
		params.topMargin = -mHeaderViewHeight;
		// Index 0 keeps the header above every content child.
		addView(mHeaderView, 0, params);
	}

	private void addFooterView() {
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		// 高度写死，内容占满之后底部仍有自己的高度，只是在下方看不到
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
		addView(mFooterView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupContent();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 代码里创建的（没有经过 inflate）在这里补上底部
		setupContent();
	}

	/**
	 * Runs from both onFinishInflate and onAttachedToWindow. The null checks keep the footer from
	 * being added twice and keep a content view once it has been found.
	 */
	private void setupContent() {
		if (mFooterView == null) {
			addFooterView();
		}
		if (mAdapterView != null || mContentView != null) {
			return;
		}
		// Only the first child other than the header and footer becomes the content; later
		// children are not used for edge checks.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view == mHeaderView || view == mFooterView) {
				continue;
			}
			View target = findScrollTarget(view);
			if (target instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) target;
			} else {
				// Content with no list or ScrollView inside falls back to the child itself, which
				// is then tested with canScrollVertically.
				mContentView = target != null ? target : view;
			}
			return;
		}
	}

	/**
	 * 内容里第一个 AdapterView 或 ScrollView（内容本身或包在里面的），没有则为 null
	 */
	private View findScrollTarget(View view) {
		// Searches depth first in child order, so the first list or ScrollView found wins.
		if (view instanceof AdapterView<?> || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View target = findScrollTarget(group.getChildAt(i));
				if (target != null) {
					return target;
				}
			}
		}
		return null;
	}

	/**
	 * Measures a view that has not been laid out. The width follows its own layout params against
	 * an unspecified zero size. The height is exact when the params fix it, and unbounded
	 * otherwise, which gives the natural height of wrap_content.
	 */
	private int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view with no params is measured as match_parent wide and wrap_content high.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// The direction is cleared on every down, so each gesture must pass
			// isRefreshViewScroll again.
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionY is not updated here, so the delta runs from the down point and a slow
			// drag still reaches the slop. Example: with a slop of 16 and moves of 5px each, the
			// fourth move (20px) is intercepted.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				// Returning true sends this and later events to onTouchEvent, and the content
				// child receives a cancel.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 内容没有接住的按下（比如空白处）也由这里接着处理
			mLastMotionY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// When this view took the gesture at its own down, no direction is set yet, so the
			// move is checked here. Until the move qualifies it is consumed without updating the
			// position, so the delta keeps growing from the down point.
			if (mPullState == PULL_NONE) {
				if (!isRefreshViewScroll(deltaY)) {
					return true;
				}
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Once a direction is set, deltas are per event, because the margin already holds the
			// sum of the earlier moves.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both directions are judged by the header margin alone. A margin of 0 or more means
			// the header is fully shown. A margin at or below minus the header height minus the
			// footer height means the footer is fully shown. Example: with a header of 80 and a
			// footer of 60, a pull-up starts loading once the margin reaches -140.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// A short pull snaps straight back to the hidden margin with no animation.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断这次移动是不是要拉出头部或底部，是的话记下方向
	 * 
	 * @param deltaY
	 *            手指从按下到现在移动的距离，向下为正
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// While a refresh is running, no pull can start in either direction.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// The sign of the delta picks the direction: a downward move pulls the header and an
		// upward move pulls the footer. Each needs its listener set and the content at that edge.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mOnFooterRefreshListener != null && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(0);
			// An adapter view with no children counts as being at both the top and the bottom.
			if (child == null) {
				// 列表为空
				return true;
			}
			// At the top means the first item is shown and not scrolled above the list's top
			// padding.
			return mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop();
		}
		if (mContentView != null) {
			return !mContentView.canScrollVertically(-1);
		}
		// When no content view was found, both edges count as reached.
		return true;
	}

	private boolean isContentAtBottom() {
		if (mAdapterView != null) {
			int count = mAdapterView.getChildCount();
			if (count == 0) {
				return true;
			}
			View lastChild = mAdapterView.getChildAt(count - 1);
			// At the bottom means the last adapter item is on screen and its bottom lies within
			// the list's height minus its bottom padding.
			return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& lastChild.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
		}
		if (mContentView != null) {
			return !mContentView.canScrollVertically(1);
		}
		return true;
	}

	/**
	 * The label and arrow change only when the margin crosses 0, so they are set once per
	 * crossing, not on every move.
	 */
	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Works like the header, but the threshold is the margin's distance below zero reaching the
	 * header height plus the footer height. With 80 and 60, going past -140 shows the release
	 * label.
	 */
	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按手指移动改变头部的上边距，下拉时不高过藏起的位置，上拉时不低过藏起的位置
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The margin moves half the finger distance: a drag of 100px moves it 50px.
		float newTopMargin = params.topMargin + deltaY * PULL_RATIO;
		if (mPullState == PULL_DOWN_STATE) {
			// A downward pull cannot move the header above its hidden position, so dragging back
			// up stops there instead of turning into a pull-up. The limit on the other side
			// applies only once the view has a height.
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
			// 最多拉出一个屏幕高
			if (getHeight() > 0) {
				newTopMargin = Math.min(newTopMargin, getHeight());
			}
		} else if (mPullState == PULL_UP_STATE) {
			// Mirrors the downward case: the margin stays at or below the hidden position, and the
			// content can be shifted up by at most the view's height.
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
			if (getHeight() > 0) {
				newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight - getHeight());
			}
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/**
	 * Fixes the header fully in view and shows the progress bar before calling the listener, so
	 * the listener may call onHeaderRefreshComplete right away.
	 */
	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderImageView.setImageDrawable(null);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the content shifted up so the whole footer stays visible while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterImageView.setImageDrawable(null);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 头部刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Hides the header and resets its arrow and label whatever state it was in.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		// The update time is written in year-month-day hour:minute form only after a real refresh,
		// not when this is called while idle.
		if (mHeaderState == REFRESHING) {
			mHeaderUpdateTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		}
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 底部加载完成，收起底部
	 */
	public void onFooterRefreshComplete() {
		// The footer is hidden by restoring the header's hidden margin, which also moves the
		// content back down.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * With a null listener, no pull can start in that direction.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * 上拉松开后回调
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * 下拉松开后回调
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
