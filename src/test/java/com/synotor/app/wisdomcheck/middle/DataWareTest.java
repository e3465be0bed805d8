package com.synotor.app.wisdomcheck.middle;

import com.synotor.app.wisdomcheck.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataWareTest extends AppTestBase {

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
		assertEquals("请求方法获取失败！", reply.getString("Message"));
	}

	@Test
	public void noServerListeningGivesTheConnectionError() throws Exception {
		server.stop();
		JSONObject reply = login(DRIVER, "123456");
		assertFalse(reply.getBoolean("IsSuccess"));
		assertTrue(reply.getString("Message").startsWith("服务器连接异常:"));
	}
}
