package com.synotor.app.wisdomcheck.view.SwipListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The menu items a row shows when swiped, for rows of one view type of the adapter. */
public class SwipeMenu {

	private final Context context;
	/**
	 * Items appear left to right in the order they were added.
	 */
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int viewType;

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	/** The adapter's view type (getItemViewType) of the row this menu belongs to. */
	public int getViewType() {
		return viewType;
	}

	/**
	 * The list's adapter sets this before the creator runs, so create() can branch on it.
	 */
	void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
