/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (JPush Android SDK 3.x), which is not
 * available here: the callback the tag call answers through. Own code; only what the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** responseCode 0 means the tags (or alias) were set. */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
