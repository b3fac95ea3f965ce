/*
 * Touches on the list go through onInterceptTouchEvent and onTouchEvent to down, startSwipe,
 * endSwipe and tapMenu, which share mState, mTouchRow and mOpenRow, so that at most one row holds
 * an open menu at a time. MenuAdapter wraps each row view the app's adapter makes in a Row. A
 * row's swipe offset is the horizontal translation of its content and menu strip, held between
 * minus the menu width and zero.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Stands in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no package
 * registry serves; only what the app calls.
 * A ListView whose rows each carry the menu the creator fills, hidden right of the row. Dragging a
 * row left slides the row and its menu strip; let go past half the menu's width the menu stays
 * open. While a menu is open the next tap is the list's: on one of its items it calls the listener
 * with the row's position and the item's index; then (and on a tap anywhere else) the menu closes.
 */
public class SwipeMenuListView extends ListView {
	private static final int STATE_NONE = 0;
	private static final int STATE_SWIPE = 1;
	private static final int STATE_MENU_TAP = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;

	private final int mTouchSlop;
	private int mState = STATE_NONE;
	private float mDownX;
	private float mDownY;
	private float mBaseOffset;
	private Row mTouchRow;
	private Row mOpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				down(ev);
				if (mState == STATE_MENU_TAP) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (startSwipe(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (action == MotionEvent.ACTION_MOVE) {
			int before = mState;
			if (startSwipe(ev) && before == STATE_NONE) {
				// the list had this touch so far: end its press and scroll tracking
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (mState == STATE_NONE) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE && mState == STATE_SWIPE) {
			mTouchRow.setOffset(mBaseOffset + ev.getX() - mDownX);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mState == STATE_SWIPE) {
				endSwipe();
			} else {
				tapMenu(ev, action == MotionEvent.ACTION_UP);
			}
			mState = STATE_NONE;
		}
		return true;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = getChildAt(position - getFirstVisiblePosition());
		mTouchRow = child instanceof Row ? (Row) child : null;
		mState = mOpenRow != null ? STATE_MENU_TAP : STATE_NONE;
	}

	/** a drag mostly sideways past the touch slop on a row with a menu starts a swipe */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (mState == STATE_SWIPE || mTouchRow == null || mTouchRow.mMenuWidth == 0
				|| Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.setOffset(0);
		}
		mOpenRow = null;
		mBaseOffset = mTouchRow.getOffset();
		mState = STATE_SWIPE;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mOnSwipeListener != null) {
			mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
		}
		return true;
	}

	private void endSwipe() {
		boolean open = mTouchRow.getOffset() < -mTouchRow.mMenuWidth / 2f;
		// The row jumps straight to open or closed in this stub, with no animation, unlike the
		// library, which scrolls the menu open or shut smoothly.
		mTouchRow.setOffset(open ? -mTouchRow.mMenuWidth : 0);
		mOpenRow = open ? mTouchRow : null;
		if (mOnSwipeListener != null) {
			mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
		}
	}

	private void tapMenu(MotionEvent ev, boolean up) {
		Row row = mOpenRow;
		mOpenRow = null;
		if (row == null) {
			return;
		}
		int index = up && row == mTouchRow ? row.indexAt(ev.getX() - row.getLeft()) : -1;
		if (index >= 0 && mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
		}
		row.setOffset(0);
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/** hands the app's adapter on, wrapping each of its row views in a Row */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = (Row) convertView;
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new Row(getContext(), menu);
			}
			row.setContent(content);
			row.mPosition = position;
			if (row == mOpenRow) {
				mOpenRow = null;
			}
			row.setOffset(0);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/** a row: the app's row view with its menu strip laid out just right of it; both slide together */
	private static class Row extends ViewGroup {
		final SwipeMenu mMenu;
		final LinearLayout mStrip;
		final int mMenuWidth;
		View mContent;
		int mPosition;

		Row(Context context, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mStrip = new LinearLayout(context);
			int width = 0;
			for (SwipeMenuItem item : menu.mItems) {
				ImageView view = new ImageView(context);
				view.setBackground(item.mBackground);
				if (item.mIcon != 0) {
					view.setImageResource(item.mIcon);
				}
				view.setScaleType(ImageView.ScaleType.CENTER);
				mStrip.addView(view, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
				width += item.mWidth;
			}
			mMenuWidth = width;
			addView(mStrip);
		}

		void setContent(View content) {
			if (content != mContent) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				addView(content);
			}
		}

		float getOffset() {
			return mContent.getTranslationX();
		}

		void setOffset(float offset) {
			offset = Math.max(-mMenuWidth, Math.min(0, offset));
			mContent.setTranslationX(offset);
			mStrip.setTranslationX(offset);
		}

		/** index of the menu item at x (row coordinates), or -1 */
		int indexAt(float x) {
			float left = mStrip.getLeft() + mStrip.getTranslationX();
			for (int i = 0; i < mStrip.getChildCount(); i++) {
				View item = mStrip.getChildAt(i);
				if (x >= left + item.getLeft() && x < left + item.getRight()) {
					return i;
				}
			}
			return -1;
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
			int height = mContent.getMeasuredHeight();
			mStrip.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			mContent.layout(0, 0, width, mContent.getMeasuredHeight());
			mStrip.layout(width, 0, width + mMenuWidth, b - t);
		}
	}
}
