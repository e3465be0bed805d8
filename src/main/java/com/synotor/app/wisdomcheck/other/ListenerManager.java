/*
 * Lazily created, process-wide singleton holding IListener callbacks; register and unregister edit
 * the list under the instance lock, and sendBroadCast calls refresh() on each listener on the
 * calling thread.
 */
package com.synotor.app.wisdomcheck.other;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新通知：注册的 IListener 在 sendBroadCast 时各自 refresh()。
 */
public class ListenerManager {

	private static ListenerManager listenerManager;

	private final List<IListener> iListenerList = new ArrayList<IListener>();

	private ListenerManager() {
	}

	public static synchronized ListenerManager getInstance() {
		if (listenerManager == null) {
			listenerManager = new ListenerManager();
		}
		return listenerManager;
	}

	/**
	 * 注册监听
	 */
	public synchronized void registerListener(IListener iListener) {
		// Duplicates are ignored, so a listener is refreshed once per broadcast however often it
		// registers.
		if (!iListenerList.contains(iListener)) {
			iListenerList.add(iListener);
		}
	}

	/**
	 * 注销监听
	 */
	public synchronized void unRegisterListener(IListener iListener) {
		iListenerList.remove(iListener);
	}

	/**
	 * 发送广播：通知所有注册的监听刷新
	 */
	public void sendBroadCast() {
		List<IListener> listeners;
		synchronized (this) {
			// Snapshot taken under the lock, so a listener can unregister inside refresh() without
			// a ConcurrentModificationException, and refresh runs without the lock held.
			listeners = new ArrayList<IListener>(iListenerList);
		}
		for (IListener iListener : listeners) {
			iListener.refresh();
		}
	}
}
