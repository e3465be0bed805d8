package com.synotor.app.wisdomcheck.start;

import android.content.Intent;

import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.other.CrashHandler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** J42: LoadActivity registers CrashHandler; a crash logs the saved user back in and reopens the role's home. */
public class CrashHandlerTest extends StartTestBase {

	@Test
	public void crashLogsTheSavedUserBackIn() throws Exception {
		assertOpens(LoginActivity.class, launch());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertOpens(HomeBottomDriverActivity.class, logIn(DRIVER, "123456"));
		Config.user = null;
		crashAWorker();
		Intent home = next();
		assertOpens(HomeBottomDriverActivity.class, home);
		assertEquals(DRIVER, Config.user.getLOGIN_NO());
	}

	@Test
	public void crashWithoutSavedLogInOpensLogin() throws Exception {
		assertOpens(LoginActivity.class, launch());
		crashAWorker();
		assertOpens(LoginActivity.class, next());
	}

	/** A background thread dies of an uncaught exception; the JVM hands it to the default handler. */
	private static void crashAWorker() throws InterruptedException {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("崩溃");
		});
		worker.start();
		worker.join();
	}
}
