/*
 * Wraps a ListView as the refreshable view of the pull-to-refresh base and tells the base when the
 * list is at its top, for pull-down, or at its last data row, for pull-up. The list's scroll
 * listener calls startLoading when the list comes to rest at the bottom. The footer text is chosen
 * again whenever hasMoreData changes, a load starts or a pull-up completes.
 */
package com.synotor.app.wisdomcheck.view.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView. With scroll load on, a footer row says whether more rows can be
 * loaded, and when the list comes to rest with its last row in view while there is more data,
 * the listener's onPullUpToRefresh loads the next page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private ListView listView;
	private TextView footer;
	private boolean hasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		listView = new ListView(context);
		// The scroll listener is attached when the list is created, so onScrollStateChanged can
		// start page loads from the first scroll.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// An empty list, or one not yet laid out, has no child to measure, so it counts as being
		// at the top.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// The list is at the top only when adapter row 0 is shown and its top edge is not above
		// the padding; first visible 0 with child top -5 and padding 0 means partly scrolled, so
		// the result is false.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListAdapter adapter = listView.getAdapter();
		// Footer rows are subtracted so the footer never counts as data: 11 adapter items with one
		// footer give 10 rows, and the list is ready once position 9 is visible.
		int rows = adapter == null ? 0 : adapter.getCount() - listView.getFooterViewsCount();
		if (rows <= 0) {
			return false;
		}
		return listView.getLastVisiblePosition() >= rows - 1;
	}

	/** false: all rows are loaded; the footer says so and scrolling no longer loads. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateFooter();
	}

	public boolean hasMoreData() {
		return hasMoreData;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// The footer is built only once; enabling again just refreshes its text. It is added
			// as not selectable.
			if (footer == null) {
				footer = new TextView(getContext());
				// 12dp converted to pixels with the screen density, for example 24 px at density
				// 2.
				int padding = (int) (12 * getResources().getDisplayMetrics().density);
				footer.setPadding(padding, padding, padding, padding);
				footer.setGravity(Gravity.CENTER);
				footer.setTextColor(Color.GRAY);
				footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				listView.addFooterView(footer, null, false);
			}
			updateFooter();
		} else if (footer != null) {
			// Dropping the reference makes updateFooter return early, and a later enable builds a
			// new footer.
			listView.removeFooterView(footer);
			footer = null;
		}
	}

	@Override
	protected void startLoading() {
		// With no more data the request is dropped before the base is called, and the footer keeps
		// its text.
		if (!hasMoreData) {
			return;
		}
		super.startLoading();
		// The footer is refreshed after the base call, so its text is picked from the state that
		// call leaves.
		updateFooter();
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		updateFooter();
	}

	private void updateFooter() {
		if (footer == null) {
			return;
		}
		// Text priority: no more data first, then a running load, otherwise the prompt to pull up.
		if (!hasMoreData) {
			footer.setText("没有更多数据了");
		} else if (isPullLoading()) {
			footer.setText("正在加载...");
		} else {
			footer.setText("上拉加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle and fling states start a load, not touch scrolling; each such event at the
		// bottom calls startLoading again.
		if (isScrollLoadEnabled() && hasMoreData
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	/**
	 * Left empty because loading is decided only when the scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
