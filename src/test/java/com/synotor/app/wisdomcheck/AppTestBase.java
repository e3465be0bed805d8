package com.synotor.app.wisdomcheck;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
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
		// Cleared so the login of an earlier test does not carry over.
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
		// The first area in the reply supplies the logistics address.
		JSONObject area = areas.getJSONObject(0);
		Config.WLURL = "http://" + area.getString("API_IP") + ":" + area.getString("API_PORT") + "/";
		return Config.user;
	}

	/**
	 * Runs the main looper, its clock moving with real time, until the condition holds (background
	 * tasks run on real threads).
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Gives up after 30 seconds with a failure.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the looper clock 20 ms so delayed posts run; the sleep gives
			// background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Waits for every load task queued so far (they run one after another) and runs what they posted. */
	public static void awaitQueuedTasks() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// The serial executor runs tasks in order, so this marker runs only after every task
		// queued before it; the final idle runs what they posted.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		await(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Answers the key with 25 copies of the seeded array's first row (field P1 to P25), ten a page by
	 * pageField; the first ask for page 2 gets a reply without IsSuccess.
	 */
	protected void secondPageFailsOnce(String key, String array, String pageField, String field) {
		JsonArray rows = new JsonArray();
		// Reads the server's data under the server's lock.
		synchronized (server) {
			for (int i = 1; i <= 25; i++) {
				// A deep copy, so the seeded row itself is not changed.
				JsonObject row = server.data.getAsJsonArray(array).get(0).getAsJsonObject().deepCopy();
				row.addProperty(field, "P" + i);
				rows.add(row);
			}
		}
		AtomicBoolean failed = new AtomicBoolean();
		// compareAndSet lets only the first page-2 request fail; later asks get the rows. A
		// missing page field counts as page 1, and with 25 rows page 3 holds five.
		server.route(key, request -> request.getInt(pageField, 1) == 2 && failed.compareAndSet(false, true)
				? new JsonObject() : StubServer.ok(StubServer.page(rows, request.getInt(pageField, 1)), rows.size()));
	}

	/** Scrolls the list to its last row, again after a failed load-more, until it holds more than count rows. */
	public static void loadMore(ListView list, ListAdapter rows, int count) throws Exception {
		await(() -> {
			// Selecting the last row on every poll retries the load after a failed one.
			list.setSelection(rows.getCount() - 1);
			// Calls the list's scroll listener with IDLE, as the end of a real scroll would.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			return rows.getCount() > count;
		});
	}

	/**
	 * Pulls the list (at its first two pages) down and scrolls it for the next page before the refresh
	 * has answered: the refresh still replaces the rows with page 1 and the next page adds page 2.
	 */
	public static void refreshOvertaken(ListView list, ListAdapter rows) throws Exception {
		int before = rows.getCount();
		int[] loads = { 0 };
		// Counts data changes: one for the refresh, one for the next page.
		rows.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loads[0]++;
			}
		});
		// Called by name because the methods are not public. The refresh starts first, and the
		// load starts before it answers.
		ReflectionHelpers.callInstanceMethod(list.getParent(), "startRefreshing");
		ReflectionHelpers.callInstanceMethod(list.getParent(), "startLoading");
		await(() -> loads[0] == 2);
		// Page 1 plus page 2 gives the count the list held before.
		assertEquals(before, rows.getCount());
	}
}
