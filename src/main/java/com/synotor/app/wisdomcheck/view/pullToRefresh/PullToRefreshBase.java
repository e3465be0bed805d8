package com.synotor.app.wisdomcheck.view.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view (T) under a header: pulling the view down past the header's height and
 * letting go refreshes (OnRefreshListener.onPullDownToRefresh) until onPullDownRefreshComplete();
 * loading the next page (onPullUpToRefresh) lasts until onPullUpRefreshComplete(). Only one
 * refresh and one load run at a time; a request while one runs is ignored.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Called when the user (or doPullRefreshing) asks for a refresh, or for the next page. */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The header grows half as fast as the finger moves: 240 px of pull gives 120 px.
	 */
	private static final float OFFSET_RATIO = 2.0f;

	/**
	 * Posted work runs on the main thread, where the views and the listener are used.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinearLayout headerLayout;
	private final TextView headerHint;
	private final TextView headerTime;
	private final int headerHeight;
	private final int touchSlop;
	private final T refreshableView;

	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	private boolean pullRefreshing;
	private boolean pullLoading;

	private float downY;
	private boolean pullingDown;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		// 60 dp: the full header height, and the pull needed to refresh.
		headerHeight = (int) (60 * density + 0.5f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setTextColor(Color.DKGRAY);
		headerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerHint.setText("下拉可以刷新");
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTime.setVisibility(GONE);
		headerLayout.addView(headerHint);
		headerLayout.addView(headerTime);
		// Height 0 keeps the header hidden until a pull or refresh.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		refreshableView = createRefreshableView(context, attrs);
		// Weight 1 gives the refreshable view all the height the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** Makes the view that scrolls and refreshes (a ListView for PullToRefreshListView). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its last row, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	/** Whether scrolling to the last row loads the next page. */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return pullRefreshing;
	}

	public boolean isPullLoading() {
		return pullLoading;
	}

	/** Text shown under the header's hint, e.g. the time of the last refresh. */
	public void setLastUpdatedLabel(CharSequence label) {
		headerTime.setText("最后更新：" + label);
		// An empty or null label hides the line.
		headerTime.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	/**
	 * Refreshes as a pull down would: after delayMillis the header shows and the listener's
	 * onPullDownToRefresh is called (unless a refresh is already running). smoothScroll is
	 * accepted for the callers' form; the header is shown at once.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	/** Ends a refresh: the header closes and the next pull may start another. */
	public void onPullDownRefreshComplete() {
		// Does nothing unless a refresh is running, so a second call is harmless.
		if (pullRefreshing) {
			pullRefreshing = false;
			headerHint.setText("下拉可以刷新");
			setHeaderHeight(0);
		}
	}

	/** Ends a load of the next page. */
	public void onPullUpRefreshComplete() {
		// Clears the flag whether or not a load was running.
		pullLoading = false;
	}

	protected void startRefreshing() {
		if (pullRefreshing) {
			return;
		}
		// The flag is set before the listener runs, so a listener that completes at once still
		// closes the header.
		pullRefreshing = true;
		headerHint.setText("正在刷新数据...");
		setHeaderHeight(headerHeight);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		if (pullLoading) {
			return;
		}
		// Set before the listener runs, so a completion inside it clears the flag.
		pullLoading = true;
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
		// Skips the layout pass when the height is unchanged.
		if (lp.height != height) {
			lp.height = height;
			headerLayout.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullingDown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Takes over only when refreshing is allowed and idle, the finger has moved down past
			// the slop, and the view is at its top. From then on, this layout gets the gesture.
			if (!pullingDown && pullRefreshEnabled && !pullRefreshing && dy > touchSlop
					&& isReadyForPullDown()) {
				pullingDown = true;
				return true;
			}
			if (!pullingDown && pullLoadEnabled && !pullLoading && -dy > touchSlop
					&& isReadyForPullUp()) {
				// The load starts at once and the gesture stays with the view, so it keeps
				// scrolling.
				startLoading();
			}
			break;
		default:
			break;
		}
		// Once a pull down has started, every later event of the gesture stays here.
		return pullingDown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullingDown) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger travel, never below 0.
			int height = (int) Math.max(0, (ev.getY() - downY) / OFFSET_RATIO);
			setHeaderHeight(height);
			headerHint.setText(height >= headerHeight ? "松开可以刷新" : "下拉可以刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullingDown = false;
			// Only a release at full header height refreshes. A cancel always closes the header.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& (ev.getY() - downY) / OFFSET_RATIO >= headerHeight) {
				startRefreshing();
			} else {
				setHeaderHeight(0);
				headerHint.setText("下拉可以刷新");
			}
			return true;
		default:
			return true;
		}
	}
}
