/*
 * Exercises the crash handler that launching the app installs as the JVM's default
 * uncaught-exception handler. Each test launches, sometimes logs in, then kills a worker thread
 * with an uncaught exception and checks the screen that opens next. A saved log-in leads back to
 * the role's home, and no saved log-in leads to the login screen. Replies without their fields
 * still lead to a screen, with a parse-error toast. A handler installed before launch still
 * receives a crash raised on the test's own thread.
 */
package com.synotor.app.wisdomcheck.start;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.other.CrashHandler;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** J42: LoadActivity registers CrashHandler; a crash logs the saved user back in and reopens the role's home. */
public class CrashHandlerTest extends StartTestBase {

	@Test
	public void crashLogsTheSavedUserBackIn() throws Exception {
		assertOpens(LoginActivity.class, launch());
		// Launching must have made the CrashHandler singleton the process-wide default, or a
		// worker's crash would never reach it.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertOpens(HomeBottomDriverActivity.class, logIn(DRIVER, "123456"));
		// With the in-memory user cleared, the crash can reopen the driver home only from the
		// log-in saved by the earlier logIn, and the assertion on the user proves it.
		Config.user = null;
		crashAWorker();
		Intent home = next();
		assertOpens(HomeBottomDriverActivity.class, home);
		assertEquals(DRIVER, Config.user.getLOGIN_NO());
	}

	@Test
	public void crashWithoutSavedLogInOpensLogin() throws Exception {
		assertOpens(LoginActivity.class, launch());
		// No log-in happened in this test, so nothing is saved and the handler falls back to the
		// login screen.
		crashAWorker();
		assertOpens(LoginActivity.class, next());
	}

	@Test
	public void crashWithRepliesWithoutFieldsToastsTheFailure() throws Exception {
		assertOpens(LoginActivity.class, launch());
		assertOpens(HomeBottomDriverActivity.class, logIn(DRIVER, "123456"));
		// Waits for the log-in's own area load to fill WLURL first; otherwise that load could
		// refill it after it is cleared below and mask the crash path's fallback.
		settle(() -> !ToolUtils.isNullOrEmpty(Config.WLURL));   // the login screen's own area load
		// An empty reply lacks the field the area list reads, so the crash path toasts a parse
		// error and must fall back to Config.IP, which the later assertion checks.
		server.route("getAreaRouteList", request -> new JsonObject());
		Config.WLURL = null;
		crashAWorker();
		assertOpens(HomeBottomDriverActivity.class, next());
		settle(() -> String.valueOf(toast()).startsWith("数据解析异常:"));
		assertEquals(Config.IP, Config.WLURL);
		// An empty log-in reply plus no in-memory user leaves the crash path nobody to restore, so
		// it opens the login screen.
		server.route("login", request -> new JsonObject());
		Config.user = null;
		crashAWorker();
		assertOpens(LoginActivity.class, next());
	}

	@Test
	public void mainThreadCrashGoesOnToTheSystemHandler() throws Exception {
		Throwable[] handed = new Throwable[1];
		// Installed before launch, so this recording handler is the default that the app's handler
		// replaces and must pass main-thread crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
		assertOpens(LoginActivity.class, launch());
		IllegalStateException crash = new IllegalStateException("崩溃");
		// Calls the current default directly on the test's own thread, unlike crashAWorker, so the
		// handler sees a crash on this thread rather than on a background one.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handed[0]);
	}

	/** A background thread dies of an uncaught exception; the JVM hands it to the default handler. */
	private static void crashAWorker() throws InterruptedException {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("崩溃");
		});
		worker.start();
		// The JVM runs the default handler on the dying thread before it ends, so join guarantees
		// the handler's screen start has happened before next() reads it.
		worker.join();
	}
}
