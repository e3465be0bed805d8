package com.synotor.app.wisdomcheck;

import android.os.Looper;

import com.google.gson.Gson;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.UserBean;
import com.synotor.app.wisdomcheck.middle.DataWare;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in back-end for each test and logs in the way the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** Seeded users (stubs/server/data/seed.json), password 123456. */
	public static final String DRIVER = "13800000001", ENTERPRISE = "13800000002", SITE = "13800000003", CUSTOMS = "13800000009";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		Config.user = null;
		Config.WLURL = null;
		server = new StubServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in through DataWare as LoginActivity does, and takes the area's logistics address. */
	protected UserBean login(String loginNo) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("LOGIN_NO", loginNo);
		map.put("PASSWORD", "123456");
		map.put("DEVICE_TYPE", "1");
		JSONObject reply = new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), map, "", "login");
		if (!reply.getBoolean("IsSuccess")) {
			fail(reply.toString());
		}
		Config.user = new Gson().fromJson(reply.getString("Result"), UserBean.class);
		JSONArray areas = new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), null,
				Config.user.getTonken(), "getAreaRouteList").getJSONArray("Result");
		JSONObject area = areas.getJSONObject(0);
		Config.WLURL = "http://" + area.getString("API_IP") + ":" + area.getString("API_PORT") + "/";
		return Config.user;
	}

	/**
	 * Runs the main looper, its clock moving with real time, until the condition holds (background
	 * tasks run on real threads).
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}
}
