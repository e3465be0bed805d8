/*
 * Covers resetting a forgotten password from the login screen with an SMS code, and the driver
 * changing the password from the account and safety screen. Both end on the login screen opened
 * with CLEAR_TASK, after which the new password must log in. The change also clears the saved
 * password and takes the driver's reported position off the server. The last test gives both
 * screens replies lacking their message or fields, expects parse-error toasts and checks nothing
 * was started or changed.
 */
package com.synotor.app.wisdomcheck.start;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.FindPasswordActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomEntActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.activity.my.PasswordActivity;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 find a forgotten password, J12 change the password. */
public class PasswordTest extends StartTestBase {

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		open(LoginActivity.class, null).findViewById(R.id.tv_mima).performClick();
		Activity a = open(next());
		assertEquals(FindPasswordActivity.class, a.getClass());
		type(a, R.id.et_phone, ENTERPRISE);
		click(a, R.id.btn_yzm);
		settle(() -> "验证码已发送，请注意查收".equals(toast()));
		// code reads the verification code the server generated for that phone after the request.
		type(a, R.id.et_yzm, code(ENTERPRISE));
		type(a, R.id.et_password, "newpass1");
		type(a, R.id.et_sure_password, "newpass2");
		click(a, R.id.btn_checkin);
		// The mismatch is caught on the screen and toasted at once, with no request sent.
		assertEquals("两次密码不一致，请重新输入", toast());
		type(a, R.id.et_sure_password, "newpass1");
		click(a, R.id.btn_checkin);
		Intent login = next();
		assertOpens(LoginActivity.class, login);
		assertEquals("操作成功", toast());
		// CLEAR_TASK means the login screen replaces the whole back stack.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertOpens(HomeBottomEntActivity.class, logIn(ENTERPRISE, "newpass1"));
	}

	@Test
	public void driverChangesThePasswordFromAccountAndSafety() throws Exception {
		// Reporting is started first so that the later wait can show the password change takes the
		// driver's position off.
		placeDevice(21.70, 108.66);
		Activity home = home(DRIVER);
		settle(() -> reportedAt(DRIVER, 21.70));
		tab(home, "my").findViewById(R.id.rl_zhanghao).performClick();
		open(next()).findViewById(R.id.rl_password).performClick();
		Activity a = open(next());
		assertEquals(PasswordActivity.class, a.getClass());
		assertEquals("修改密码", text(a, R.id.title_tv));
		// The user-name field is prefilled with the logged-in driver's number.
		assertEquals(DRIVER, text(a, R.id.et_yonghuming));
		click(a, R.id.btn_yzm);
		settle(() -> "验证码已发送，请注意查收".equals(toast()));
		type(a, R.id.et_yzm, code(DRIVER));
		type(a, R.id.et_newpassword, "drv654321");
		type(a, R.id.et_qrpassword, "drv654321");
		click(a, R.id.login_button);
		Intent login = next();
		assertOpens(LoginActivity.class, login);
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// The saved password is blanked, so the splash cannot log back in with the old one.
		assertEquals("", SharedPreUtils.getSharedString(a, "PASSWORD", ""));
		settle(() -> located(DRIVER) == null);
		assertOpens(HomeBottomDriverActivity.class, logIn(DRIVER, "drv654321"));
	}

	@Test
	public void repliesLackingTheirMessageAreFailuresThatChangeNothing() throws Exception {
		login(DRIVER);
		// Saved so the final assertion can show a failed change leaves it as it was.
		SharedPreUtils.setSharedString(RuntimeEnvironment.getApplication(), "PASSWORD", "123456");
		JsonObject noMessage = StubServer.ok(new JsonObject());
		noMessage.remove("Message");
		// The reset reply is an ok envelope missing Message; the code reply is an empty object.
		server.route("findpassword", request -> noMessage);
		server.route("getcode", request -> new JsonObject());
		Activity find = open(FindPasswordActivity.class, null);
		type(find, R.id.et_phone, DRIVER);
		Activity change = open(PasswordActivity.class, null);
		for (Activity a : new Activity[] {find, change}) {
			ShadowToast.reset();
			// The two screens submit through different buttons but must fail the same way.
			click(a, a == find ? R.id.btn_checkin : R.id.login_button);
			settle(() -> toast() != null && toast().startsWith("数据解析异常:"));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			ShadowToast.reset();
			click(a, R.id.btn_yzm);
			// The empty code reply must produce the parse error naming the missing IsSuccess
			// field.
			settle(() -> "数据解析异常:No value for IsSuccess".equals(toast()));
		}
		assertEquals("123456", SharedPreUtils.getSharedString(change, "PASSWORD", ""));
	}
}
