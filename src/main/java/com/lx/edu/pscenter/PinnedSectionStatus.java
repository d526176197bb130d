/*
 * Draws the header of the current section on top of the list. After the normal children are drawn,
 * dispatchDraw asks updatePinnedView which header to show and how far up to push it, and then
 * draws that view at the top padding. A DataSetObserver clears the cached header whenever the
 * adapter's data changes. dispatchDraw and dispatchTouchEvent both use the same calculation, so a
 * tap on the drawn header is cancelled instead of reaching the row hidden under it.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：适配器实现 {@link PinnedSectionListAdapter}，其中
 * isItemViewTypePinned 为真的那类行是分组标题。滚动时当前分组的标题画在列表最上面，
 * 下一个标题顶上来时把它推走。
 */
public class PinnedSectionStatus extends ListView {

	/**
	 * 带吸顶分组标题的列表适配器
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/** 这种类型的行是否为吸顶的分组标题 */
		boolean isItemViewTypePinned(int viewType);
	}

	/** 当前吸顶的标题行 */
	private View mPinnedView;
	/** 吸顶标题对应的位置，-1 为没有 */
	private int mPinnedPosition = -1;
	/** 吸顶标题往上推的距离（不大于 0） */
	private int mTranslateY;
	/** 按下时落在吸顶标题上 */
	private boolean mTouchOnPinned;
	/**
	 * Y of the down event, used to tell a tap from a drag on the header.
	 */
	private float mDownY;
	private int mTouchSlop;

	/**
	 * A cached header built from old data would show stale content, so any change drops it and the
	 * next draw builds it again.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetPinnedView();
		}

		@Override
		public void onInvalidated() {
			resetPinnedView();
		}
	};

	private ListAdapter mObservedAdapter;

	public PinnedSectionStatus(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public PinnedSectionStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public PinnedSectionStatus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The observer is taken off the old adapter first, so a previous adapter cannot reset this
	 * list later. It is added only to adapters that support pinning.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mObservedAdapter != null) {
			mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
			mObservedAdapter = null;
		}
		super.setAdapter(adapter);
		if (adapter instanceof PinnedSectionListAdapter) {
			adapter.registerDataSetObserver(mDataSetObserver);
			mObservedAdapter = adapter;
		}
		// Runs even for an adapter without pinning, so no header from the old adapter is reused as
		// a convertView.
		resetPinnedView();
	}

	private void resetPinnedView() {
		mPinnedView = null;
		mPinnedPosition = -1;
		invalidate();
	}

	private PinnedSectionListAdapter getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof PinnedSectionListAdapter) {
			return (PinnedSectionListAdapter) adapter;
		}
		return null;
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		// A position outside the adapter, for example -1 when the list is empty, counts as not a
		// header.
		if (position < 0 || position >= adapter.getCount()) {
			return false;
		}
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	/** 第一个可见行所在分组的标题位置，没有则为 -1 */
	private int findSectionPosition(PinnedSectionListAdapter adapter, int fromPosition) {
		// Walks back from the first visible row to the nearest header. It returns -1 if rows come
		// before any header.
		for (int position = fromPosition; position >= 0; position--) {
			if (isPinned(adapter, position)) {
				return position;
			}
		}
		return -1;
	}

	/** 计算要吸顶的标题，返回是否需要画 */
	private boolean updatePinnedView() {
		PinnedSectionListAdapter adapter = getPinnedAdapter();
		// Without a pinning adapter or any laid-out child there is nothing to pin, and the cache
		// is cleared.
		if (adapter == null || getChildCount() == 0) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return false;
		}
		int firstVisible = getFirstVisiblePosition();
		View firstChild = getChildAt(0);
		// 标题行自己正好贴在顶上时不用另画
		if (isPinned(adapter, firstVisible) && firstChild.getTop() >= getPaddingTop()) {
			return false;
		}
		int sectionPosition = findSectionPosition(adapter, firstVisible);
		if (sectionPosition < 0) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return false;
		}
		// getView runs only when the section changes. The old header view is offered back as
		// convertView, so the adapter can reuse it.
		if (mPinnedView == null || mPinnedPosition != sectionPosition) {
			View convertView = mPinnedView;
			mPinnedView = adapter.getView(sectionPosition, convertView, this);
			mPinnedPosition = sectionPosition;
			// The width is the list's width minus the side padding. The height is exact if the
			// layout parameters set a positive height, and otherwise the view picks its own.
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
			int heightSpec;
			AbsListView.LayoutParams lp = null;
			if (mPinnedView.getLayoutParams() instanceof AbsListView.LayoutParams) {
				lp = (AbsListView.LayoutParams) mPinnedView.getLayoutParams();
			}
			if (lp != null && lp.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			mPinnedView.measure(widthSpec, heightSpec);
			// Laid out at 0,0; dispatchDraw moves it into place with a canvas translate.
			mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
		}
		// 下一个标题顶上来时把当前标题推上去
		mTranslateY = 0;
		int pinnedHeight = mPinnedView.getHeight();
		// Example: the pinned header is 40 high, the top padding is 0, and the next header's top
		// is at 25. Then mTranslateY is 25 - 40 = -15, which lifts the pinned header 15 px. The
		// scan stops at the first child that starts below the header's height.
		for (int i = 1; i < getChildCount(); i++) {
			int position = firstVisible + i;
			View child = getChildAt(i);
			if (child.getTop() - getPaddingTop() > pinnedHeight) {
				break;
			}
			if (isPinned(adapter, position)) {
				mTranslateY = Math.min(0, child.getTop() - getPaddingTop() - pinnedHeight);
				break;
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so that it sits on top of them.
		if (updatePinnedView() && mPinnedView != null) {
			int saveCount = canvas.save();
			// The clip keeps a header that is pushed up from drawing over the top padding or the
			// sides.
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			drawChild(canvas, mPinnedView, getDrawingTime());
			canvas.restoreToCount(saveCount);
		}
	}

	/** 吸顶标题此刻是否盖在 y 处 */
	private boolean isOnPinnedView(float y) {
		// Computes the header again from the current scroll, so the hit test uses the same
		// position as the last frame drawn.
		if (mPinnedView == null || mPinnedPosition < 0 || !updatePinnedView()) {
			return false;
		}
		float top = getPaddingTop() + mTranslateY;
		return y >= top && y < top + mPinnedView.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 在吸顶标题上轻点不算点到下面被盖住的行；拖动照常滚动
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchOnPinned = isOnPinnedView(ev.getY());
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchOnPinned) {
				mTouchOnPinned = false;
				// Lifting within the touch slop is a tap. It goes down as ACTION_CANCEL, so the
				// covered row does not register a click. A longer move goes through as a normal
				// scroll.
				if (Math.abs(ev.getY() - mDownY) < mTouchSlop) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					boolean handled = super.dispatchTouchEvent(cancel);
					// The copy made by obtain is recycled once it has been dispatched.
					cancel.recycle();
					return handled;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchOnPinned = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
