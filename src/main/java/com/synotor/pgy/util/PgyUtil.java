/*
 * Holds the Application in a static field for this module's helpers and registers the crash
 * manager; get returns null until init runs.
 */
package com.synotor.pgy.util;

import android.app.Application;
import android.support.annotation.NonNull;

import com.pgyersdk.crash.PgyCrashManager;

public class PgyUtil {

    private static Application context;

    public static void init(@NonNull Application application) {
        context = application;
        PgyCrashManager.register();
    }

    public static Application get() {
        return context;
    }
}
