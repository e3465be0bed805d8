package com.synotor.app.wisdomcheck.view.SwipListView;

/** Fills the swipe menu of a row; called once for each row view the list makes. */
public interface SwipeMenuCreator {
	/**
	 * Runs only for newly made rows. A reused row keeps the menu built for its view type.
	 */
	void create(SwipeMenu menu);
}
