/*
 * Callback with one refresh method that asks the implementer to refresh itself.
 */
package com.synotor.app.wisdomcheck.other;

public interface MyCarInterface {
	/**
	 * 刷新
	 */
	public void refresh();
}
