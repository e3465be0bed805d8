/*
 * Settings for one button of a row's swipe menu. SwipeMenuLayout reads the background, icon and
 * width once, when it builds a row, so changes made later do not reach rows already built.
 */
package com.synotor.app.wisdomcheck.view.SwipListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** One button of a row's swipe menu: its background, width in pixels and icon. */
public class SwipeMenuItem {

	private final Context context;
	private Drawable background;
	private Drawable icon;
	/**
	 * In pixels. If left at 0, the button takes no room and adds nothing to the row's menu width.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setIcon(int resId) {
		// The resource is resolved at once through the item's context.
		this.icon = ContextCompat.getDrawable(context, resId);
	}

	public Drawable getIcon() {
		return icon;
	}
}
