package com.synotor.app.wisdomcheck.start;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.LoadActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the start, log-in and home tests: the screens as the app joins them. */
@Config(shadows = {LegacyToastShadow.class, SandboxIntentShadow.class})
public abstract class StartTestBase extends AppTestBase {

	// The default handler found before each test, put back after it.
	private Thread.UncaughtExceptionHandler handler;

	@Before
	public void prepareHost() {
		// Taken before LoadActivity can replace it.
		handler = Thread.getDefaultUncaughtExceptionHandler();
		// Cleared before as well as after, so a preference cache left by another test class cannot
		// leak in.
		forgetPreferences();
		// the user allows what LoadActivity asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void restoreHandler() {
		// LoadActivity registers CrashHandler for the whole process
		Thread.setDefaultUncaughtExceptionHandler(handler);
		forgetPreferences();
	}

	/** As in a fresh process: SharedPreUtils keeps the preferences in static fields. */
	private static void forgetPreferences() {
		// These names must match the private static fields of SharedPreUtils; a rename there makes
		// this call fail.
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "mySharedPreferences", null);
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "editor", null);
	}

	/** Starts the app as the launcher does, through the splash; returns the next screen's intent. */
	protected static Intent launch() throws Exception {
		// The same action and category the launcher sends, so the splash takes its normal start
		// path.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(LoadActivity.class, main).setup();
		return next();
	}

	/** Logs in through the login screen; returns the intent of the home it opens. */
	protected static Intent logIn(String loginNo, String password) throws Exception {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.account_et, loginNo);
		type(login, R.id.password_et, password);
		click(login, R.id.login_button);
		return next();
	}

	/** Logs in through the login screen and opens the home, once its message list has loaded. */
	protected static Activity home(String loginNo) throws Exception {
		// Every account in these tests uses the password 123456.
		Activity home = open(logIn(loginNo, "123456"));
		// The home is handed back only once the message tab has rows, so callers do not race its
		// first load.
		settle(() -> rows(tab(home, "message")).getCount() > 0);
		return home;
	}

	protected static Activity open(Class<? extends Activity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected static Activity open(Intent intent) throws Exception {
		// The class comes from the intent's component; an intent without one throws here.
		return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The next activity any screen started, waiting for background work. */
	protected static Intent next() throws Exception {
		Intent[] found = new Intent[1];
		// The array lets the lambda keep the intent; getNextStartedActivity consumes it, so each
		// started intent is returned once.
		settle(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return found[0];
	}

	protected static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Runs the main looper, its clock too, until the condition holds. */
	protected static void settle(Callable<Boolean> condition) throws Exception {
		// A 60-second wall-clock limit makes a condition that never holds fail instead of hanging.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			// Each pass moves the looper clock 100 ms so delayed posts run; the short sleep lets
			// background threads post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Puts the device (Android's LocationManager, which the AMap stand-in reads) at this point. */
	protected static void placeDevice(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The position the stand-in holds for the phone (updateLocation writes it, deleteVehicle takes it off). */
	protected JsonObject located(String phone) {
		synchronized (server) {
			JsonArray rows = server.data.getAsJsonArray("vehicleLocations");
			// No vehicleLocations array and no row for the phone both give null.
			JsonObject row = rows == null ? null : StubServer.findBy(rows, "PhoneNo", phone);
			// A copy, so the caller can read it outside the lock without seeing later changes by
			// the server.
			return row == null ? null : row.deepCopy();
		}
	}

	/** Whether the stand-in holds the phone's last position at this latitude. */
	protected boolean reportedAt(String phone, double latitude) {
		JsonObject row = located(phone);
		// Exact double comparison: the latitude passed to placeDevice has to arrive unchanged.
		return row != null && row.get("LatitudeEnd").getAsDouble() == latitude;
	}

	/** The SMS code the stand-in "sent" to the phone. */
	protected String code(String phone) {
		synchronized (server) {
			return server.smsCodes.get(phone);
		}
	}

	/** Lets this much time pass on the main looper's clock (the location client's interval is 30 s). */
	protected static void runFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static Activity tab(Activity home, String id) {
		// The home is an ActivityGroup; each tab is a local activity found by its id, such as
		// "message" or "my".
		return ((ActivityGroup) home).getLocalActivityManager().getActivity(id);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The rows of the message list. */
	protected static ListAdapter rows(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.tab_message_list)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// The pull-to-refresh list wraps its adapter to add headers; unwrapping makes getCount
		// count data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The menu cell of this FUN_CODE (MenuUtils tags each cell with it). */
	protected static TextView cell(Activity tab, String funCode) {
		// Gives null when no cell carries this code.
		return tab.getWindow().getDecorView().findViewWithTag(funCode);
	}
}
