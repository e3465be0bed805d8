/*
 * Drives the gate in/out check list and the vehicle map screens under Robolectric against the
 * StubServer that AppTestBase provides. Each test logs in as a role, starts the activity with the
 * keyCode the menu passes, and waits on the main looper for replies. The gate tests read the
 * activity's private adapter, carArr and containerArr fields through ReflectionHelpers, so they
 * depend on those field names. The add form is a popup window, and each of its fields opens an
 * AlertDialog picker that pick() answers by position. The map tests count markers on the MapView
 * and find cars by marker title.
 */
package com.synotor.app.wisdomcheck.check;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.check.ApproachCheckActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.MapActivity;
import com.synotor.app.wisdomcheck.adapter.CheckAdapter;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 gate in/out check records and J25 the vehicle map, opened as the menu opens them. */
public class ApproachAndMapTest extends AppTestBase {

	/**
	 * Checks that a saved record appears in the reloaded list with the search text kept, and that
	 * its fields and in/out flag show correctly.
	 */
	@Test
	public void addGateRecordAndFindItInTheList() throws Exception {
		login(SITE);
		ApproachCheckActivity a = openApproach();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
		// The adapter is read from the activity's private field, and the seeded gate list gives it
		// two rows.
		CheckAdapter rows = ReflectionHelpers.getField(a, "adapter");
		assertEquals(2, rows.getCount());
		// a search that finds nothing yet
		((TextView) a.findViewById(R.id.mi_decl_search)).setText("C11111");
		// Refreshing with the plate in the search field must empty the list, which proves that no
		// record with this plate exists before the save.
		a.refresh();
		await(() -> rows.getCount() == 0 && !((PullToRefreshListView) a.findViewById(R.id.lv_goods)).isPullRefreshing());
		View form = addForm(a);
		// Options are chosen by position: plate 2, container 0 and in/out flag 1; the assert below
		// checks which plate option 2 gave.
		pick(form, R.id.tv_carno, 2);
		pick(form, R.id.tv_container_before, 0);
		pick(form, R.id.tv_ie_flag, 1);
		assertEquals("桂C11111", ((TextView) form.findViewById(R.id.tv_carno)).getText().toString());
		form.findViewById(R.id.btn_save).performClick();
		// The save is followed by a list reload, so the test waits for the success toast and also
		// for a filled, settled list.
		await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()) && rows.getCount() > 0
				&& !((PullToRefreshListView) a.findViewById(R.id.lv_goods)).isPullRefreshing());
		// the list is reloaded from page 1 with the search kept: only the new record
		assertEquals(1, rows.getCount());
		// The first row is the new record, carrying the picked plate and the container that option
		// 0 gave.
		LogiGatHead added = (LogiGatHead) rows.getItem(0);
		assertEquals("桂C11111", added.getVEH_NO());
		assertEquals("TGHU0001001", added.getF_CONTA_NO());
		// A fresh row view for the record shows in/out flag option 1 as 出.
		View row = rows.getView(0, null, lv);
		assertEquals("出", ((TextView) row.findViewById(R.id.tv_ie_flag)).getText().toString());
	}

	/**
	 * A row expanded by its arrow and then recycled for another position must come back collapsed,
	 * so expanded state does not carry over to other records.
	 */
	@Test
	public void aReusedRowStartsCollapsed() throws Exception {
		login(SITE);
		ApproachCheckActivity a = openApproach();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
		CheckAdapter rows = ReflectionHelpers.getField(a, "adapter");
		// The row is expanded on a view built with no convertView; it is then passed back as
		// convertView for position 1.
		View row = rows.getView(0, null, lv);
		row.findViewById(R.id.iv_path).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_detail_approach).getVisibility());
		rows.getView(1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.ll_detail_approach).getVisibility());
		// The arrow's background must be the xia drawable again, as well as the detail block being
		// GONE.
		assertEquals(R.drawable.xia, shadowOf(row.findViewById(R.id.iv_path).getBackground()).getCreatedFromResId());
	}

	@Test
	public void plateIsRequired() throws Exception {
		login(CUSTOMS);
		ApproachCheckActivity a = openApproach();
		View form = addForm(a);
		// The save is refused before anything is sent: the toast names the empty plate, and the
		// server's gateChecks still hold the two seeded records.
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.data.getAsJsonArray("gateChecks").size());
	}

	@Test
	public void pickerWithoutBaseDataSaysSo() throws Exception {
		login(SITE);
		// An empty container list leaves the container picker with no options.
		server.data.add("examContainers", new JsonArray());
		ApproachCheckActivity a = openApproach();
		a.findViewById(R.id.iv_add).performClick();
		// the container list is asked for first, the plates after it
		await(() -> ReflectionHelpers.getField(a, "carArr") != null);
		View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		form.findViewById(R.id.tv_container_before).performClick();
		// With no options, tapping the field shows 没有数据 and opens no picker dialog.
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void mapShowsTheCarsAfterAFix() throws Exception {
		login(CUSTOMS);
		// The location permissions and a last known GPS fix let the map locate itself before it
		// asks for the cars.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(21.69);
		fix.setLongitude(108.65);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("keyCode", "400003");
		MapActivity a = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		MapView map = (MapView) a.findViewById(R.id.map);
		// For this role the screen settles at three markers.
		await(() -> map.getMap().getMapScreenMarkers().size() == 3);
		// once the cars have run, each stands on its row's end point
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		for (JsonElement e : server.data.getAsJsonArray("vehicleLocations")) {
			JsonObject row = e.getAsJsonObject();
			Marker car = car(map, row.get("VehNo").getAsString());
			assertEquals(row.get("LatitudeEnd").getAsDouble(), car.getPosition().latitude, 1e-6);
			assertEquals(row.get("LongitudeEnd").getAsDouble(), car.getPosition().longitude, 1e-6);
		}
		// put sets the cars back on their begin points
		a.findViewById(R.id.put).performClick();
		JsonObject first = server.data.getAsJsonArray("vehicleLocations").get(0).getAsJsonObject();
		boolean found = false;
		for (Marker m : map.getMap().getMapScreenMarkers()) {
			found |= m.getPosition().equals(new LatLng(first.get("LatitudeBegin").getAsDouble(),
					first.get("LongitudeBegin").getAsDouble()));
		}
		assertTrue(found);
		assertEquals(3, map.getMap().getMapScreenMarkers().size());
	}

	@Test
	public void driversMapShowsItsOwnCar() throws Exception {
		login(DRIVER);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("keyCode", "800006");
		MapActivity a = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		MapView map = (MapView) a.findViewById(R.id.map);
		// the centre and the driver's own car only
		await(() -> map.getMap().getMapScreenMarkers().size() == 2);
		car(map, "桂A12345");
		// put leaves the count at two, so no other cars are added for the driver.
		a.findViewById(R.id.put).performClick();
		assertEquals(2, map.getMap().getMapScreenMarkers().size());
	}

	@Test
	public void gateListSaysABadReplyAndAsksAFailedPageAgain() throws Exception {
		login(SITE);
		// The shared paging walk from CheckPlanTest runs here with the gate list's request key and
		// its seeded rows.
		CheckPlanTest.pages(server, ApproachCheckActivity.class, "gatquery", "gateChecks");
	}

	@Test
	public void badBaseDataAndSaveRepliesAreShownAsFailures() throws Exception {
		login(SITE);
		// This reply claims success but has no Result or Message field; it answers both the
		// container list and the save.
		JsonObject bare = new JsonObject();
		bare.addProperty("IsSuccess", true);
		server.route("getExamContainerList", request -> bare);
		server.route("WLaddInCheck", request -> bare);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApproachCheckActivity.class).putExtra("keyCode", "400002");
		ApproachCheckActivity a = Robolectric.buildActivity(ApproachCheckActivity.class, intent).setup().get();
		// the base data is asked for before the list has answered
		a.findViewById(R.id.iv_add).performClick();
		// The container reply lacks Result, so the parse error names that field.
		await(() -> "数据解析异常:No value for Result".equals(ShadowToast.getTextOfLatestToast()));
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_goods);
		// The plates must be loaded and the list filled and settled before the form is used.
		await(() -> ReflectionHelpers.getField(a, "carArr") != null && ((CheckAdapter) ReflectionHelpers.getField(a, "adapter")).getCount() > 0
				&& !lv.isPullRefreshing());
		View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick(form, R.id.tv_carno, 2);
		form.findViewById(R.id.btn_save).performClick();
		// The save reply lacks Message; the parse error shows it, and the form popup stays open.
		await(() -> "数据解析异常:No value for Message".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void mapKeepsItsCarsWhenALocationReplyLacksItsFlag() throws Exception {
		login(CUSTOMS);
		MapActivity a = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("keyCode", "400003")).setup().get();
		MapView map = (MapView) a.findViewById(R.id.map);
		await(() -> map.getMap().getMapScreenMarkers().size() == 3);
		Marker before = car(map, "桂A12345");
		AtomicInteger asked = new AtomicInteger();
		// From here the location query gets an empty JSON object, and each time it is asked is
		// counted.
		server.route("queryLocation", request -> {
			asked.incrementAndGet();
			return new JsonObject();
		});
		// the next fix, 30 s on, asks again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// Once the empty reply has been handled, the same Marker object must still be on the map,
		// so the cars were neither cleared nor rebuilt.
		await(() -> asked.get() > 0);
		awaitQueuedTasks();
		assertSame(before, car(map, "桂A12345"));
	}

	@Test
	public void mapOfAUserWithoutLocatingPutsAndRunsNoCars() throws Exception {
		// No location permission is granted here, and put and run must leave only one marker on
		// the map.
		login(ENTERPRISE);
		MapActivity a = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("keyCode", "800006")).setup().get();
		a.findViewById(R.id.put).performClick();
		a.findViewById(R.id.run).performClick();
		assertEquals(1, ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
	}

	// ---- helpers ----

	private ApproachCheckActivity openApproach() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApproachCheckActivity.class).putExtra("keyCode", "400002");
		ApproachCheckActivity a = Robolectric.buildActivity(ApproachCheckActivity.class, intent).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_goods);
		// Returns only once the first load has filled the adapter and the pull refresh has ended.
		await(() -> ((CheckAdapter) ReflectionHelpers.getField(a, "adapter")).getCount() > 0 && !lv.isPullRefreshing());
		return a;
	}

	/** Opens the add form and waits for its base data (plates and containers). */
	private static View addForm(ApproachCheckActivity a) throws Exception {
		a.findViewById(R.id.iv_add).performClick();
		// Both arrays must be set before the form's pickers have options to offer.
		await(() -> ReflectionHelpers.getField(a, "carArr") != null && ReflectionHelpers.getField(a, "containerArr") != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the field, picks option i in its picker and confirms. */
	private static void pick(View form, int field, int i) {
		form.findViewById(field).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The options list is found by its options tag on the dialog's decor view;
		// performItemClick passes the position as both the position and the id.
		ListView options = (ListView) picker.getWindow().getDecorView().findViewWithTag("options");
		options.performItemClick(null, i, i);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work the confirm posts run before the caller reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first marker whose title equals the plate, or fails with an AssertionError that
	 * names the plate.
	 */
	private static Marker car(MapView map, String vehNo) {
		for (Marker m : map.getMap().getMapScreenMarkers()) {
			if (vehNo.equals(m.getTitle())) {
				return m;
			}
		}
		throw new AssertionError("no car " + vehNo);
	}
}
