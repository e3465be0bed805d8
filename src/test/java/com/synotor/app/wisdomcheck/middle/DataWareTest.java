/*
 * Calls DataWare.GetSaveData and HttpUtils.getResponse directly. A service key the settings lack
 * gives a failure object without a request being made, and a stopped server gives a
 * connection-error failure. GET parameters holding spaces, ampersands, equals signs, plus signs
 * and Chinese characters reach the stub server unchanged.
 */
package com.synotor.app.wisdomcheck.middle;

import com.google.gson.JsonPrimitive;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.utils.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataWareTest extends AppTestBase {

	/**
	 * Builds the LOGIN_NO and PASSWORD map and sends it to the login service with an empty third
	 * argument.
	 */
	private JSONObject login(String loginNo, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("LOGIN_NO", loginNo);
		map.put("PASSWORD", password);
		return new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), map, "", "login");
	}

	@Test
	public void aKeyMissingFromTheSettingsSendsNothing() throws Exception {
		server.stop();   // a request would now answer 服务器连接异常
		JSONObject reply = new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), null, "", "noSuchService");
		assertFalse(reply.getBoolean("IsSuccess"));
		// Getting the lookup message rather than the connection one shows that no request was
		// attempted.
		assertEquals("请求方法获取失败！", reply.getString("Message"));
	}

	@Test
	public void noServerListeningGivesTheConnectionError() throws Exception {
		server.stop();
		JSONObject reply = login(DRIVER, "123456");
		assertFalse(reply.getBoolean("IsSuccess"));
		assertTrue(reply.getString("Message").startsWith("服务器连接异常:"));
	}

	@Test
	public void aGetSendsItsValuesWhole() throws Exception {
		// The route echoes both received values joined by a bar, so any change in encoding shows
		// up in the result.
		server.route("login", request -> StubServer.ok(new JsonPrimitive(request.get("LOGIN_NO") + "|" + request.get("PASSWORD"))));
		String value = "a b&c=d 钦州";
		JSONObject reply = HttpUtils.getResponse(RuntimeEnvironment.getApplication(), Config.URL + "api/User/Login",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("LOGIN_NO", value), new BasicNameValuePair("PASSWORD", "1+1")),
				"", HttpUtils.GET);
		// For example PASSWORD must come back as 1+1; a plus sign decoded as a space would fail
		// this.
		assertEquals(value + "|1+1", reply.getString("Result"));
	}
}
