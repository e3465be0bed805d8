/*
 * Covers registering from the login screen's register link with an SMS code. A driver is the
 * default type; choosing enterprise in the type picker makes the enterprise code and name
 * required. Form checks cover a bad phone, mismatched or short passwords and an empty name, and a
 * wrong code is rejected by the server. Replies lacking Result or the user, and a code reply
 * lacking its fields, must toast parse errors. The helpers open the screen, request and read the
 * code, and fill the form's four fields.
 */
package com.synotor.app.wisdomcheck.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomEntActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.activity.RegisterActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 register with an SMS code. */
public class RegisterTest extends StartTestBase {

	@Test
	public void driverRegistersWithAnSmsCode() throws Exception {
		Activity a = openRegister();
		String code = askCode(a, "13900000011");
		fill(a, code, "abc123", "abc123", "陈师傅");
		click(a, R.id.btn_register);
		assertOpens(HomeBottomDriverActivity.class, next());
		// Without picking a type the registration is a driver, saved with USER_TYPE 0.
		assertEquals("0", Config.user.getUSER_TYPE());
		assertEquals("13900000011", SharedPreUtils.getSharedString(a, "LOGIN_NO", ""));
		// the new user can log in
		assertOpens(HomeBottomDriverActivity.class, logIn("13900000011", "abc123"));
	}

	@Test
	public void enterpriseRegistersWithItsCodeAndName() throws Exception {
		Activity a = openRegister();
		click(a, R.id.et_userType);
		// The picker's list carries the tag options; item 1 is the enterprise entry, confirmed
		// with the positive button.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView options = picker.getWindow().getDecorView().findViewWithTag("options");
		options.performItemClick(null, 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(() -> "企业".equals(text(a, R.id.et_userType)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_qycodehint).getVisibility());
		String code = askCode(a, "13900000012");
		fill(a, code, "abc123", "abc123", "周经理");
		click(a, R.id.btn_register);
		// Missing enterprise fields are rejected in order: the code first, then the name.
		assertEquals("企业代码不能为空", toast());
		type(a, R.id.et_entcode, "4507960002");
		click(a, R.id.btn_register);
		assertEquals("企业名称不能为空", toast());
		type(a, R.id.et_entname, "钦州港新物流有限公司");
		click(a, R.id.btn_register);
		assertOpens(HomeBottomEntActivity.class, next());
		assertEquals("4507960002", Config.user.getTRADE_CODE());
	}

	@Test
	public void registerChecksTheFormAndTheCode() throws Exception {
		Activity a = openRegister();
		// A three-digit phone is rejected both when asking for a code and when registering.
		type(a, R.id.et_phone, "123");
		click(a, R.id.btn_yzm);
		assertEquals("请输入正确手机号码", toast());
		click(a, R.id.btn_register);
		assertEquals("请输入正确手机号码", toast());
		String code = askCode(a, "13900000013");
		fill(a, code, "abc123", "abc124", "陈师傅");
		click(a, R.id.btn_register);
		assertEquals("两次密码不一致，请重新输入", toast());
		fill(a, code, "abc12", "abc12", "陈师傅");
		// A five-character password shows the inline hint before submitting, then the same rule is
		// toasted on submit.
		assertEquals("至少输入6位字符", text(a, R.id.tv_info));
		click(a, R.id.btn_register);
		assertEquals("密码至少输入6位字符", toast());
		fill(a, code, "abc123", "abc123", "");
		click(a, R.id.btn_register);
		assertEquals("用户姓名不能为空", toast());
		// a wrong code: the stand-in's message, no home
		fill(a, code.equals("000000") ? "111111" : "000000", "abc123", "abc123", "陈师傅");
		click(a, R.id.btn_register);
		settle(() -> "验证码错误，请重新获取".equals(toast()));
		// The wrong code opens no screen; only the server's message is shown.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void repliesLackingTheirFieldsOrTheUserAreFailures() throws Exception {
		Activity a = openRegister();
		fill(a, askCode(a, "13900000014"), "abc123", "abc123", "陈师傅");
		JsonObject noResult = StubServer.ok(new JsonObject());
		noResult.remove("Result");
		// Each bad register reply must toast a parse error and start nothing.
		for (JsonObject reply : new JsonObject[] {noResult, StubServer.ok(new JsonPrimitive(""))}) {
			server.route("register", request -> reply);
			ShadowToast.reset();
			click(a, R.id.btn_register);
			settle(() -> toast() != null && toast().startsWith("数据解析异常:"));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		// a code reply lacking its fields shows its own error, not an earlier message
		runFor(60);
		server.route("getcode", request -> new JsonObject());
		click(a, R.id.btn_yzm);
		settle(() -> "数据解析异常:No value for IsSuccess".equals(toast()));
	}

	private static Activity openRegister() throws Exception {
		// The register screen is reached from the login screen's link, and its class is checked
		// before use.
		open(LoginActivity.class, null).findViewById(R.id.tv_register).performClick();
		Activity a = open(next());
		assertEquals(RegisterActivity.class, a.getClass());
		return a;
	}

	/** Taps 获取验证码 and reads the code the stand-in "sent" to the phone. */
	private String askCode(Activity a, String phone) throws Exception {
		type(a, R.id.et_phone, phone);
		click(a, R.id.btn_yzm);
		settle(() -> "验证码已发送，请注意查收".equals(toast()));
		// The code button showing its countdown confirms the request succeeded.
		assertTrue(text(a, R.id.btn_yzm).contains("倒计时"));
		return code(phone);
	}

	/**
	 * Fills the code, password, password again and name, so each call overwrites all four fields
	 * together.
	 */
	private static void fill(Activity a, String code, String password, String again, String name) {
		type(a, R.id.ev_yzm, code);
		type(a, R.id.et_password, password);
		type(a, R.id.et_sure_password, again);
		type(a, R.id.et_name, name);
	}
}
