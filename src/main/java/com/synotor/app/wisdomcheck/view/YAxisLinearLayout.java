/*
 * A vertical LinearLayout that draws a time line in its left padding: one dot beside each visible
 * child and a grey line from the first dot to the last. The line and dots are drawn before the
 * children, so the rows paint over them.
 */
package com.synotor.app.wisdomcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical time line: the rows are stacked top to bottom and a Y axis is drawn in the left
 * padding, with a node beside each row and a line joining the first node to the last.
 */
public class YAxisLinearLayout extends LinearLayout {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public YAxisLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		int axisSpace = dp(24);
		// Makes sure there is at least 24dp on the left for the axis and keeps any larger padding.
		// The axis is centred in this padding.
		if (getPaddingLeft() < axisSpace) {
			setPadding(axisSpace, getPaddingTop(), getPaddingRight(), getPaddingBottom());
		}
		linePaint.setColor(Color.parseColor("#cccccc"));
		linePaint.setStrokeWidth(dp(2));
		nodePaint.setColor(Color.parseColor("#1e88e5"));
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: at density 2.75, 24dp is 66.5, which becomes 66.
		return (int) (value * density + 0.5f);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float x = getPaddingLeft() / 2f;
		float firstY = -1;
		float lastY = -1;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The dot sits at the child's vertical middle, but at most 20dp below its top. A row
			// shorter than 40dp gets a centred dot, and taller rows get it near the top.
			float y = child.getTop() + Math.min(child.getHeight() / 2f, dp(20));
			if (firstY < 0) {
				firstY = y;
			}
			lastY = y;
		}
		// The line is drawn only when at least two visible children have dots at different
		// heights.
		if (firstY >= 0 && lastY > firstY) {
			canvas.drawLine(x, firstY, x, lastY, linePaint);
		}
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				float y = child.getTop() + Math.min(child.getHeight() / 2f, dp(20));
				canvas.drawCircle(x, y, dp(5), nodePaint);
			}
		}
		super.dispatchDraw(canvas);
	}
}
