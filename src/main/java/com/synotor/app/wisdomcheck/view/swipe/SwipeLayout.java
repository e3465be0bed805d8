/*
 * Lays out a back child pinned to the right edge and a front child shifted left by offset, and
 * moves the front child sideways while the user drags or while an animation runs. ACTION_DOWN
 * records the start point and offset. startDrag claims a move that is mostly horizontal and beyond
 * the touch slop. On release, settle slides to open or closed, and finish sets status and notifies
 * the listener.
 */
package com.synotor.app.wisdomcheck.view.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that swipes open to the left. It holds two children: the first is the back view
 * (e.g. the delete button) at the right edge, the second is the front view that covers it and
 * slides left by the back view's width. The listener hears when a row starts to open or close
 * and when it is fully open or closed.
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onStartClose(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	/**
	 * SWIPING covers both a finger drag and a running animation; finish replaces it with OPEN or
	 * CLOSE.
	 */
	private enum Status { CLOSE, SWIPING, OPEN }

	private final int touchSlop;
	private SwipeListener swipeListener;
	private Status status = Status.CLOSE;
	/** Left position of the front view: 0 closed, -back width open. */
	private int offset;
	private float downX;
	private float downY;
	/**
	 * Offset at ACTION_DOWN, so the drag moves from where the front view was: open at -120 and
	 * dragged right by 50 gives -70.
	 */
	private int downOffset;
	private boolean dragging;
	/**
	 * The running settle animation, or null.
	 */
	private ValueAnimator animator;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListener(SwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	private View backView() {
		// With a single child there is no back view: that child is the front, range is 0 and
		// nothing can swipe.
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private View frontView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private int range() {
		View back = backView();
		return back == null ? 0 : back.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		View back = backView();
		if (back != null) {
			// The back view keeps its measured width and fills the height at the right edge.
			back.layout(width - back.getMeasuredWidth(), 0, width, height);
		}
		// A relayout while open takes the offset again from the back width, so the front stays
		// fully open; while swiping, the current offset is kept.
		if (status == Status.OPEN) {
			offset = -range();
		}
		View front = frontView();
		if (front != null) {
			front.layout(offset, 0, offset + width, height);
		}
	}

	private void moveFront(int newOffset) {
		// Clamps to the range -range() to 0: with a 120 px back view, -150 becomes -120 and 30
		// becomes 0.
		newOffset = Math.max(-range(), Math.min(0, newOffset));
		View front = frontView();
		if (front != null && newOffset != offset) {
			// The front view is shifted by the difference, so its position stays in step with
			// offset without a new layout.
			front.offsetLeftAndRight(newOffset - offset);
			invalidate();
		}
		offset = newOffset;
	}

	/** Shows the back view. smooth: slides there; notify: tells the listener. */
	public void open(boolean smooth, boolean notify) {
		settle(-range(), smooth, notify);
	}

	/** Covers the back view again. smooth: slides there; notify: tells the listener. */
	public void close(boolean smooth, boolean notify) {
		settle(0, smooth, notify);
	}

	private void settle(final int target, boolean smooth, final boolean notify) {
		if (animator != null) {
			// Cancelling first means only one animator moves the front view.
			animator.cancel();
			animator = null;
		}
		final Status from = status;
		// Start events fire only when leaving a settled state, closing from OPEN or opening from
		// CLOSE. From SWIPING a drag has already sent its start event.
		if (notify && swipeListener != null && target != offset) {
			if (target == 0 && from == Status.OPEN) {
				swipeListener.onStartClose(this);
			} else if (target != 0 && from == Status.CLOSE) {
				swipeListener.onStartOpen(this);
			}
		}
		// Jumps and finishes at once, so onOpen or onClose can still fire when status was SWIPING.
		if (!smooth || target == offset) {
			moveFront(target);
			finish(target, notify);
			return;
		}
		status = Status.SWIPING;
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveFront((Integer) animation.getAnimatedValue());
				// The last update, at fraction 1, clears the animator and settles the status.
				if (animation.getAnimatedFraction() >= 1f) {
					animator = null;
					finish(target, notify);
				}
			}
		});
		animator.start();
	}

	private void finish(int target, boolean notify) {
		Status old = status;
		status = target == 0 ? Status.CLOSE : Status.OPEN;
		// The listener hears onOpen or onClose only when status changes, so closing a row that is
		// already closed says nothing.
		if (notify && swipeListener != null && old != status) {
			if (status == Status.OPEN) {
				swipeListener.onOpen(this);
			} else {
				swipeListener.onClose(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// The start point is recorded in both the intercept and the touch handler, since
			// ACTION_DOWN reaches onTouchEvent only when no child takes it.
			downOffset = offset;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child, which then gets a cancel; later
			// events come to onTouchEvent.
			if (startDrag(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A drag needs a back view, horizontal travel beyond the slop, and more horizontal than
		// vertical motion, so vertical list scrolling passes through: slop 8, dx -12 and dy 5
		// start a drag.
		if (!dragging && range() > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			if (getParent() != null) {
				// Keeps the parent list from taking over the gesture once the row swipes.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (swipeListener != null) {
				if (dx < 0 && status == Status.CLOSE) {
					swipeListener.onStartOpen(this);
				} else if (dx > 0 && status == Status.OPEN) {
					swipeListener.onStartClose(this);
				}
			}
			// SWIPING here stops the later settle from sending a second start event.
			status = Status.SWIPING;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			// Returning true on down keeps the rest of the gesture coming here when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startDrag(ev)) {
				moveFront(downOffset + (int) (ev.getX() - downX));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Released past half the back width the row opens, otherwise it closes: with range
				// 120, offset -61 opens and -60 closes.
				if (offset < -range() / 2) {
					open(true, true);
				} else {
					close(true, true);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
