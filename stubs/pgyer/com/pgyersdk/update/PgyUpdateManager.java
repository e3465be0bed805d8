/*
 * Stand-in for the Pgyer (蒲公英) update SDK 2.x class com.pgyersdk.update.PgyUpdateManager (the
 * app distribution service's update check), which is not available here. Own code; only what the
 * app calls. There is no distribution server: the check answers "no update" unless a test's own
 * call to setUpdateForTest has published one.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PgyUpdateManager {

	private static Handler handler;

	/** The published newer version as the service's JSON answer, or null: no update. */
	private static String update;
	/** The FileProvider authority the last register named; startDownloadTask installs through it. */
	static String authority;
	private static Runnable pending;

	/**
	 * Starts an update check for activity. As with the SDK the answer comes later, on the main
	 * thread: onUpdateAvailable with the version's JSON, or onNoUpdateAvailable.
	 */
	public static void register(Activity activity, String fileProviderAuthority, final UpdateManagerListener listener) {
		unregister();
		authority = fileProviderAuthority;
		final String answer = update;
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				if (answer != null) {
					listener.onUpdateAvailable(answer);
				} else {
					listener.onNoUpdateAvailable();
				}
			}
		};
		handler = new Handler(Looper.getMainLooper());
		handler.post(pending);
	}

	/** Drops a check whose answer has not come yet. */
	public static void unregister() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	/**
	 * For tests only: publishes a newer version downloadable at downloadURL, so checks answer
	 * "update available" with it; null withdraws it (checks answer "no update" again).
	 */
	public static void setUpdateForTest(String versionName, String downloadURL) {
		if (downloadURL == null) {
			update = null;
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("versionName", versionName);
			data.put("downloadURL", downloadURL);
			JSONObject answer = new JSONObject();
			answer.put("code", 0);
			answer.put("message", "");
			answer.put("data", data);
			update = answer.toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
