package com.synotor.app.wisdomcheck.start;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The ActivityGroup homes launch their tabs through ActivityThread, which on SDK 35 first asks
 * whether the intent starts an SDK-sandbox activity, through a system context and package-manager
 * call Robolectric lacks. An app's own tab intents never do.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class SandboxIntentShadow {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false: the app's own tab intents never target a sandbox, and answering here skips
		// the system lookup that Robolectric cannot make.
		return false;
	}
}
