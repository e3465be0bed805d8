/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush Android SDK 3.x, the push
 * service), which is not available here. Own code with only what the app uses: the extras key of a
 * push, the notification-opened action, and setTags. There is no push server: a test's own call
 * to deliverNotificationOpened plays the user opening a pushed notification.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	/** Intent extra holding the push's custom key/values as a JSON string. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Broadcast the SDK sends to the app when the user opens a pushed notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/**
	 * Replaces the device's tags (pushes are addressed by tag). Like the SDK the answer comes
	 * later, on the main thread: responseCode 0 with the tags now set.
	 */
	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		final Set<String> set = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Always 0 in this stub, with the tags unchecked; the SDK answers a non-zero
					// code when setting them fails.
					callback.gotResult(0, null, set);
				}
			});
		}
	}

	/**
	 * For tests: what the SDK does when the user opens a pushed notification whose custom
	 * values are extrasJson (e.g. {"declNo":"..."}): it broadcasts ACTION_NOTIFICATION_OPENED to
	 * this app with the values under EXTRA_EXTRA.
	 */
	public static void deliverNotificationOpened(Context context, String extrasJson) {
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		context.sendBroadcast(intent);
	}
}
