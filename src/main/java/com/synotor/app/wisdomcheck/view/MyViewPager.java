package com.synotor.app.wisdomcheck.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be switched off (setScrollble(false)); pages then
 * change only through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

	private boolean scrollble = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** true: pages follow the finger; false: touches are left to the pages' own views. */
	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets touches go to the pages' views. The same check in onTouchEvent
		// stops the pager from dragging.
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble && super.onTouchEvent(ev);
	}
}
