package com.synotor.app.wisdomcheck.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal tab strip of the detail screens. The content (tab buttons and their indicator)
 * scrolls; the left arrow shows while tabs are hidden on the left, the right arrow while tabs
 * are hidden on the right, and both are hidden when all tabs fit.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View navContent;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private Activity activity;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The scrolled content, the two arrows it shows and hides, and the screen holding them. */
	public void setSomeParam(View navContent, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.navContent = navContent;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.activity = activity;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow(l);
	}

	private void showAndHideArrow(int scrollX) {
		// Does nothing until setSomeParam is called, or once the screen is finishing.
		if (navContent == null || leftArrow == null || rightArrow == null
				|| (activity != null && activity.isFinishing())) {
			return;
		}
		// The padding is left out, as the content is only seen between it.
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentWidth = navContent.getWidth();
		if (contentWidth <= visibleWidth) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			return;
		}
		leftArrow.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		// With content 800, visible 300 and scrollX 500, the right arrow hides, since 800 is not
		// less than 800.
		rightArrow.setVisibility(scrollX + visibleWidth < contentWidth ? View.VISIBLE : View.GONE);
	}
}
