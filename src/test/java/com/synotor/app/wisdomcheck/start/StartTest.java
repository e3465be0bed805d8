/*
 * Drives the app's launch path under Robolectric: the splash screen (LoadActivity) is built, and
 * the intent of the next started activity shows which screen the app chose. The tests cover a
 * first start, an update offered at start, update replies that arrive after their screen is gone,
 * a saved log-in that skips the login screen, and log-out from two places. Helpers from
 * StartTestBase clear preferences before and after each test and restore the crash handler that
 * LoadActivity installs. Config.user is a process-wide static, so the tests check it directly to
 * see whether a user is held.
 */
package com.synotor.app.wisdomcheck.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pgyersdk.update.PgyUpdateManager;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.HomeBottomEntActivity;
import com.synotor.app.wisdomcheck.activity.LoadActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.activity.TabMyActivity;
import com.synotor.app.wisdomcheck.activity.YingyongActivity;
import com.synotor.app.wisdomcheck.activity.my.MySafetyActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 the start and J14 log out. */
public class StartTest extends StartTestBase {

	@Test
	public void firstStartGoesFromTheSplashToTheLoginScreen() throws Exception {
		// Preferences start empty, so there is nothing to log in with and the splash hands over to
		// LoginActivity with no user set.
		assertOpens(LoginActivity.class, launch());
		assertNull(Config.user);
	}

	@Test
	public void anUpdateIsOfferedAtTheStart() throws Exception {
		// The update check is told to report version "2.0"; the finally block resets it to null so
		// the pending update cannot reach later tests that build the splash.
		PgyUpdateManager.setUpdateForTest("2.0", Config.URL + "app.apk");
		try {
			Robolectric.buildActivity(LoadActivity.class).setup();
			// The dialog appears only after background work, so the main looper is run until a
			// dialog exists instead of asserting at once.
			settle(() -> ShadowDialog.getLatestDialog() != null);
			TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			assertEquals("检测到您有新版本,请立即更新", message.getText().toString());
		} finally {
			PgyUpdateManager.setUpdateForTest(null, null);
		}
	}

	@Test
	public void anUpdateAnswerAfterItsScreenClosedIsDropped() throws Exception {
		PgyUpdateManager.setUpdateForTest("2.0", Config.URL + "app.apk");
		try {
			login(ENTERPRISE);
			// Each screen starts a version check through tv_version and is then torn down;
			// runFor(1) moves the looper clock one second, so any reply is handled after the
			// screen is destroyed.
			for (Class<? extends Activity> screen : new Class[] {YingyongActivity.class, TabMyActivity.class}) {
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
				click(controller.get(), R.id.tv_version);
				controller.pause().stop().destroy();
				runFor(1);
			}
			// Across both screens, no reply that arrived late may have shown a dialog.
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			PgyUpdateManager.setUpdateForTest(null, null);
		}
	}

	@Test
	public void savedLogInOpensTheRoleHome() throws Exception {
		// These two keys are what the splash reads to log in by itself, which is why the launch
		// opens the role home and not LoginActivity.
		SharedPreUtils.setSharedString(RuntimeEnvironment.getApplication(), "LOGIN_NO", ENTERPRISE);
		SharedPreUtils.setSharedString(RuntimeEnvironment.getApplication(), "PASSWORD", "123456");
		assertOpens(HomeBottomEntActivity.class, launch());
		assertEquals("4507960001", Config.user.getTRADE_CODE());
		// WLURL is set after the home opens, so the test waits for it rather than asserting it.
		settle(() -> "http://127.0.0.1:18082/".equals(Config.WLURL));
	}

	@Test
	public void logOutReturnsToLoginAndTheNextStartDoesNotLogIn() throws Exception {
		// The device is placed at latitude 21.70 so that reportedAt can confirm the position
		// reached the server; located(...) == null afterwards then shows that log-out removed it.
		placeDevice(21.70, 108.66);
		Activity home = home(DRIVER);
		Activity my = tab(home, "my");
		settle(() -> reportedAt(DRIVER, 21.70));
		click(my, R.id.quitbutton);
		assertOpens(LoginActivity.class, next());
		settle(() -> located(DRIVER) == null);
		assertNull(Config.user);
		assertTrue(my.isFinishing());   // on a device finishFromChild closes the home too
		// Log-out empties LOGIN_NO, so the launch that follows finds no saved account and lands on
		// LoginActivity again.
		assertEquals("", SharedPreUtils.getSharedString(my, "LOGIN_NO", ""));
		assertOpens(LoginActivity.class, launch());

		// 账号与安全 → 退出登录 does the same, clearing the task
		Activity home2 = home(ENTERPRISE);
		// Second path: the account and security row on the "my" tab opens MySafetyActivity, which
		// has its own quit button.
		tab(home2, "my").findViewById(R.id.rl_zhanghao).performClick();
		Activity safety = open(next());
		assertEquals(MySafetyActivity.class, safety.getClass());
		click(safety, R.id.rl_quit);
		Intent login = next();
		assertOpens(LoginActivity.class, login);
		// The flag is tested as a bit in the intent's flags, because other flags may be set
		// alongside it.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertOpens(LoginActivity.class, launch());
	}
}
