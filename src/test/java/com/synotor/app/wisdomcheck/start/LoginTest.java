/*
 * Exercises logging in from the login form and the splash screen's automatic log-in with saved
 * credentials. One test walks all four roles through the form and checks the home each opens, the
 * saved login number and the loaded area address. Others check a wrong password and log-in replies
 * lacking their Result or user, which must toast a parse error and leave nobody logged in. A last
 * test shows an area-list reply lacking its flag still opens the home and falls back to Config.IP.
 */
package com.synotor.app.wisdomcheck.start;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomEntActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomGyActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 log in. */
public class LoginTest extends StartTestBase {

	@Test
	public void eachRoleLogsInToItsHome() throws Exception {
		String[] users = {DRIVER, ENTERPRISE, SITE, CUSTOMS};
		// Site and customs users share HomeBottomGyActivity, so the two arrays pair users to homes
		// by index.
		Class<?>[] homes = {HomeBottomDriverActivity.class, HomeBottomEntActivity.class, HomeBottomGyActivity.class, HomeBottomGyActivity.class};
		for (int i = 0; i < users.length; i++) {
			// Cleared each round so the wait at the end proves this round's log-in loaded the area
			// address, not an earlier one.
			Config.WLURL = null;
			Activity login = open(LoginActivity.class, null);
			View button = login.findViewById(R.id.login_button);
			// The button enables only once both account and password hold text.
			assertFalse(button.isEnabled());
			type(login, R.id.account_et, users[i]);
			assertFalse(button.isEnabled());
			type(login, R.id.password_et, "123456");
			assertTrue(button.isEnabled());
			button.performClick();
			assertOpens(homes[i], next());
			assertEquals(users[i], Config.user.getLOGIN_NO());
			// The login number is saved to shared preferences, which is what the splash's
			// automatic log-in reads.
			assertEquals(users[i], SharedPreUtils.getSharedString(login, "LOGIN_NO", ""));
			settle(() -> "http://127.0.0.1:18082/".equals(Config.WLURL));
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.account_et, DRIVER);
		type(login, R.id.password_et, "654321");
		click(login, R.id.login_button);
		settle(() -> "用户名或密码错误".equals(toast()));
		// No home opened and no user set: the server's own message is shown and the form stays.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(Config.user);
		assertFalse(login.isFinishing());
	}

	@Test
	public void aLogInReplyLackingItsFieldsOrItsUserLogsNobodyIn() throws Exception {
		// Two bad replies: the ok envelope with Result removed, and one whose result is an empty
		// JSON string.
		JsonObject noResult = StubServer.ok(new JsonObject());
		noResult.remove("Result");
		for (JsonObject reply : new JsonObject[] {noResult, StubServer.ok(new JsonPrimitive(""))}) {
			server.route("login", request -> reply);
			// Resets toasts so a parse-error toast from the previous round cannot satisfy this
			// round's wait.
			ShadowToast.reset();
			Activity login = open(LoginActivity.class, null);
			type(login, R.id.account_et, ENTERPRISE);
			type(login, R.id.password_et, "123456");
			click(login, R.id.login_button);
			settle(() -> toast() != null && toast().startsWith("数据解析异常:"));
			assertNull(shadowOf(login).getNextStartedActivity());
			assertNull(Config.user);
			// the splash's saved log-in reads the same reply
			ShadowToast.reset();
			// Saved credentials make launch attempt the automatic log-in against the same bad
			// reply, which must still land on the login screen.
			SharedPreUtils.setSharedString(login, "LOGIN_NO", ENTERPRISE);
			SharedPreUtils.setSharedString(login, "PASSWORD", "123456");
			assertOpens(LoginActivity.class, launch());
			assertTrue(toast().startsWith("数据解析异常:"));
			assertNull(Config.user);
		}
	}

	@Test
	public void anAreaListReplyLackingItsFlagStillOpensTheHome() throws Exception {
		// An empty area-list reply lacks the flag, yet the log-in itself already succeeded.
		server.route("getAreaRouteList", request -> new JsonObject());
		assertOpens(HomeBottomEntActivity.class, logIn(ENTERPRISE, "123456"));
		settle(() -> toast() != null && toast().startsWith("数据解析异常:"));
		// the splash's saved log-in takes the list too, and falls back to the main address
		ShadowToast.reset();
		// Cleared so the fallback to Config.IP after the splash's log-in is observable.
		Config.WLURL = null;
		assertOpens(HomeBottomEntActivity.class, launch());
		settle(() -> Config.IP.equals(Config.WLURL));
		assertTrue(toast().startsWith("数据解析异常:"));
	}
}
