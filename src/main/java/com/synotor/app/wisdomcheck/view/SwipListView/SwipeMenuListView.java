/*
 * Decides for each touch gesture whether it is a row swipe or an ordinary list scroll or click.
 * handleDown records the start point and the row under it. checkSwipe switches to swiping once the
 * sideways move passes the touch slop and outweighs the vertical one. onTouchEvent then scrolls
 * that row, and on lift snaps it open or shut at half the menu width. openView remembers the open
 * row so the next touch elsewhere closes it. MenuAdapter wraps every row in a SwipeMenuLayout and
 * builds its menu once for each new row view.
 */
package com.synotor.app.wisdomcheck.view.SwipListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows swipe left to show a menu of buttons. The menu of each row is made by the
 * SwipeMenuCreator (per view type of the adapter); tapping a button calls the
 * OnMenuItemClickListener with the row's position and the button's index, and the menu closes
 * unless the listener returns true. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Pixels the finger must move sideways before a swipe starts, scaled for the screen.
	 */
	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * The row left open after the last gesture, or null.
	 */
	private SwipeMenuLayout openView;
	/**
	 * The row under the current gesture, or null when the touch lands on no swipe row.
	 */
	private SwipeMenuLayout touchView;
	private float downX;
	private float downY;
	/**
	 * The row's scroll at touch down, so dragging an already open row continues from its open
	 * position.
	 */
	private int startScroll;
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openView = null;
		touchView = null;
		// Rows of the old adapter are gone, so the references to them are cleared first.
		// getAdapter now returns the wrapper, and the caller's adapter is reached through
		// getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	void onMenuItemClicked(SwipeMenuLayout layout, int index) {
		boolean keepOpen = false;
		if (onMenuItemClickListener != null) {
			keepOpen = onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
		// Closes the row unless the listener returned true. With no listener set, the row always
		// closes.
		if (!keepOpen) {
			layout.closeMenu();
			if (openView == layout) {
				openView = null;
			}
		}
	}

	private void handleDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int position = pointToPosition((int) downX, (int) downY);
		// The child index is the position minus the first visible position. Rows that are not
		// SwipeMenuLayouts, such as headers, leave touchView null.
		View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
		// Touching another row or empty space closes the open row. Touching the open row itself
		// keeps it, so it can be dragged shut.
		if (openView != null && openView != touchView) {
			openView.closeMenu();
			openView = null;
		}
		startScroll = touchView == null ? 0 : touchView.getScrollX();
	}

	/** Starts a swipe of the touched row once the finger moves sideways more than up or down. */
	private boolean checkSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (!swiping && touchView != null && touchView.getMenuWidth() > 0
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
			// The cancel makes ListView drop its pressed state, pending click and long press, and
			// its own scroll tracking for this gesture.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handleDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture away from the row's children, and the following
			// moves arrive in onTouchEvent.
			if (checkSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Recorded here as well, so the gesture is set up even when the intercept step was
			// skipped for this down.
			handleDown(ev);
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			checkSwipe(ev);
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// For example, startScroll 0 and a finger moved 80 px left give swipeTo(80). An open
			// row at 200 dragged 50 px right gives 150.
			touchView.swipeTo(startScroll - (int) (ev.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Half the menu decides: with menuWidth 200, a release at 101 opens the row and one at
			// 100 closes it.
			if (touchView.getScrollX() > touchView.getMenuWidth() / 2) {
				touchView.openMenu();
				openView = touchView;
			} else {
				touchView.closeMenu();
				if (openView == touchView) {
					openView = null;
				}
			}
			break;
		default:
			break;
		}
		// While swiping, ListView gets no more events from this gesture, so the list does not
		// scroll.
		return true;
	}

	/** Wraps each row of the caller's adapter in a SwipeMenuLayout. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A reused row is closed first so it does not show the previous item's menu open.
				// It keeps the menu built for it, which relies on ListView reusing only views of
				// the same view type.
				layout.closeMenu();
				if (openView == layout) {
					openView = null;
				}
				layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
			} else {
				View content = adapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu(getContext());
				// The view type is set before create so the creator can build a different menu for
				// each type.
				menu.setViewType(adapter.getItemViewType(position));
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
			}
			// The position is set on every bind so menu callbacks report the item now shown.
			layout.setPosition(position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
