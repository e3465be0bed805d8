/*
 * Robolectric tests for the logistics screens: goods status, first- and second-line arrivals,
 * transports with their history tab, the QR list, history documents, the detail screen and the
 * gate flow diagram. Each screen is built by start with a keyCode extra and loads from the stub
 * server; settle then runs the main looper until the expected rows, texts or toasts appear. Before
 * a screen is built, tests edit server.data or replace routes with empty, failing or held replies
 * to shape what it receives. The rows and row helpers unwrap the pull-to-refresh list's adapter
 * and bind fresh row views, so assertions read what the adapter would display. Config statics and
 * ShadowToast are shared state that some assertions read.
 */
package com.synotor.app.wisdomcheck.wuliu;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.my.SelectAreaActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.DeclareGoodsActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.GoodsStatusActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.HistoryDataActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuDetailActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuGuidActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuQueryActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.YundiQuery502Activity;
import com.synotor.app.wisdomcheck.activity.wuliu.YundiQuery506Activity;
import com.synotor.app.wisdomcheck.check.CheckPlanTest;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.fragment.wuliu.GoodsFragment;
import com.synotor.app.wisdomcheck.fragment.wuliu.LightCarFragment;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J31-J36: goods status, arrival queries, transports, QR list, history, detail, flow diagram. */
public class WuLiuTest extends AppTestBase {

	@Test
	public void goodsStatusByPlateOrReleaseNumberOpensTheDetail() throws Exception {
		login(DRIVER);
		Activity a = start(GoodsStatusActivity.class, "700001");
		assertEquals("货物查询", text(a, R.id.title_tv));
		// The list loads after a delay, so the count is awaited; the full list has 4 rows and the
		// search for "桂B" narrows it to 1.
		settle(() -> rows(a).getCount() == 4);
		search(a, "桂B");
		settle(() -> rows(a).getCount() == 1);
		View row = row(a, 0);
		assertEquals("桂B67890", text(row, R.id.tv_wuliu_carid));
		assertEquals("未过卡", text(row, R.id.tv_wuliu_date));
		search(a, "QZ45072612080003");
		// The count is already 1 from the previous search, so the condition also checks the plate;
		// waiting on the count alone could read the old row.
		settle(() -> rows(a).getCount() == 1 && text(row(a, 0), R.id.tv_wuliu_carid).equals("桂A12345"));
		row(a, 0).findViewById(R.id.ll_wuliu).performClick();
		// The activity shadow records the started intent without launching it, so the detail is
		// built by hand from that intent.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("HWCX", next.getStringExtra("flag"));
		Activity d = Robolectric.buildActivity(WuLiuDetailActivity.class, next).setup().get();
		settle(() -> text(d, R.id.tv_wuliu_declno).equals("QZ45072612080003"));
		assertEquals("CSNU1111111", text(d, R.id.tv_wuliu_container));
		assertEquals("***", text(d, R.id.tv_wuliu_mainitem));
		// When opened with flag "HWCX", the detail hides the guide row.
		assertEquals(View.GONE, d.findViewById(R.id.ll_wuliu_guide).getVisibility());
	}

	@Test
	public void firstAndSecondLineArrivalsBySearchOnly() throws Exception {
		login(ENTERPRISE);
		Activity a = start(YundiQuery506Activity.class, "700002");
		// Two seconds pass on the looper clock with no search, and the list stays empty: this
		// screen loads only when searched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, rows(a).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.check_notice_ll).getVisibility());
		search(a, "0102");
		settle(() -> rows(a).getCount() == 1);
		assertEquals("720820261210000102", text(row(a, 0), R.id.tv_yundi_number));
		assertEquals("未发送", text(row(a, 0), R.id.tv_status));
		// The notice row appears only once there are results; the no-match search below empties
		// the list and hides it again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.check_notice_ll).getVisibility());
		search(a, "9999");
		settle(() -> rows(a).getCount() == 0 && a.findViewById(R.id.check_notice_ll).getVisibility() == View.GONE);

		Activity b = start(YundiQuery502Activity.class, "700003");
		assertEquals("二线运抵", text(b, R.id.title_tv));
		search(b, "2346");
		settle(() -> rows(b).getCount() == 1);
		assertEquals("720820261000012346", text(row(b, 0), R.id.tv_yundi_number));
	}

	@Test
	public void driversTransportsWithQrCodeAndTrackThenHistoryTab() throws Exception {
		login(DRIVER);
		// The cast is needed because the fragment helper goes through the support fragment
		// manager.
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		assertEquals("作业车辆", text(a, R.id.wuliu_rb1));
		View goods = fragment(a, GoodsFragment.class);
		settle(() -> rows(goods).getCount() == 2);
		View row = row(goods, 0);
		assertEquals("QZ45072612100001", text(row, R.id.tv_wuliu_declno));
		// A driver's rows carry a QR image, and the nested lv_wl list holds that transport's 2
		// track steps.
		assertNotNull(((ImageView) row.findViewById(R.id.tv_wuliu_qrcode)).getDrawable());
		assertEquals(2, ((ListView) row.findViewById(R.id.lv_wl)).getAdapter().getCount());

		a.findViewById(R.id.wuliu_rb2).performClick();
		// Clicking the second radio button moves the ViewPager to page 1, the history tab.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		View history = fragment(a, LightCarFragment.class);
		settle(() -> rows(history).getCount() == 1);
		View old = row(history, 0);
		assertEquals(View.VISIBLE, old.findViewById(R.id.ll_short).getVisibility());
		assertEquals("QZ45072612080003", text(old, R.id.tv_short_declno));
		assertEquals("2026-12-08 10:00:00", text(old, R.id.tv_short_date));
	}

	@Test
	public void reusedTransportRowsShowOnlyTheirOwnTrack() throws Exception {
		login(DRIVER);
		JsonArray transports = server.data.getAsJsonArray("transports");
		// The second transport gets an empty track and a copy with the text track "暂无" is
		// appended, giving 3 rows to bind through one reused view.
		transports.get(1).getAsJsonObject().addProperty("WL_TRACK", "");
		JsonObject textOnly = transports.get(1).getAsJsonObject().deepCopy();
		textOnly.addProperty("WL_TRACK", "暂无");
		transports.add(textOnly);
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		View goods = fragment(a, GoodsFragment.class);
		settle(() -> rows(goods).getCount() == 3);
		// A null convertView makes a fresh row; its nested track list is then watched while the
		// same view is rebound for other positions.
		View row = rows(goods).getView(0, null, list(goods));
		ListView track = (ListView) row.findViewById(R.id.lv_wl);
		assertEquals(2, track.getAdapter().getCount());
		// assertSame proves the adapter reused the view, so the track must be emptied to 0 steps
		// rather than keep row 0's 2.
		assertSame(row, rows(goods).getView(1, row, list(goods)));
		assertEquals(0, track.getAdapter().getCount());
		// Row 2's text-only track hides the list; rebinding row 0 shows it again with 2 steps, so
		// each bind resets both visibility and content.
		rows(goods).getView(2, row, list(goods));
		assertEquals(View.GONE, track.getVisibility());
		rows(goods).getView(0, row, list(goods));
		assertEquals(View.VISIBLE, track.getVisibility());
		assertEquals(2, track.getAdapter().getCount());
	}

	@Test
	public void transportWithoutTrackShowsAnEmptyStepList() throws Exception {
		login(DRIVER);
		// Here the key is removed entirely, not emptied, and row 1 still binds with an empty step
		// list.
		server.data.getAsJsonArray("transports").get(1).getAsJsonObject().remove("WL_TRACK");
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		View goods = fragment(a, GoodsFragment.class);
		settle(() -> rows(goods).getCount() == 2);
		assertEquals(0, ((ListView) row(goods, 1).findViewById(R.id.lv_wl)).getAdapter().getCount());
	}

	@Test
	public void openingTheAreasTicksOnlyTheAreaOfTheCurrentAddress() throws Exception {
		login(DRIVER);
		// WLURL is read before the area screen opens, to show that opening it leaves the address
		// unchanged.
		String current = Config.WLURL;
		JsonObject other = new JsonObject();
		other.addProperty("AREA_NAME", "北海");
		other.addProperty("API_IP", "127.0.0.1");
		other.addProperty("API_PORT", "1808");
		// A third area is added so the list has 3 entries; only the first may be ticked.
		server.data.getAsJsonArray("areas").add(other);
		Activity areas = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
		ListView lv = (ListView) areas.findViewById(R.id.my_area_list);
		// The wait uses child views because the checkboxes are read from laid-out rows.
		settle(() -> lv.getChildCount() == 3);
		assertEquals(current, Config.WLURL);
		assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.item_cb)).isChecked());
		assertFalse(((CheckBox) lv.getChildAt(2).findViewById(R.id.item_cb)).isChecked());
	}

	@Test
	public void enterprisesTransportsWithoutQrCodeThenHistoryTab() throws Exception {
		login(ENTERPRISE);
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		// Signed in as the enterprise account, the first tab is labelled "二维码", while the driver's
		// is labelled "作业车辆".
		assertEquals("二维码", text(a, R.id.wuliu_rb1));
		View goods = fragment(a, GoodsFragment.class);
		settle(() -> rows(goods).getCount() == 3);
		// Enterprise rows hide the QR layout.
		assertEquals(View.GONE, row(goods, 2).findViewById(R.id.ll_wuliu_qrcode).getVisibility());
		assertEquals("桂B67890", text(row(goods, 2), R.id.tv_wuliu_carid));
		View history = fragment(a, LightCarFragment.class);
		settle(() -> rows(history).getCount() == 2);
		assertEquals("2026-12-05 15:30:00", text(row(history, 1), R.id.tv_short_date));
	}

	@Test
	public void choosingAnotherAreaReloadsBothLists() throws Exception {
		login(DRIVER);
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		View goods = fragment(a, GoodsFragment.class);
		View history = fragment(a, LightCarFragment.class);
		settle(() -> rows(goods).getCount() == 2 && rows(history).getCount() == 1);
		// The area picker is built while the list screen still exists, so picking an area there
		// reaches both of its lists.
		Activity areas = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
		ListView lv = (ListView) areas.findViewById(R.id.my_area_list);
		settle(() -> lv.getChildCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Both lists must have finished refreshing before the area changes, so the counts awaited
		// later come from the reload.
		settle(() -> !loading(goods) && !loading(history));
		// the driver's first transport is done now: it belongs in the history list
		server.data.getAsJsonArray("transports").get(0).getAsJsonObject().addProperty("IS_CIRCLE", "1");
		// Picking row 1 moves transport 0, now marked IS_CIRCLE "1", out of the goods list and
		// into history: goods go from 2 to 1 rows, history from 1 to 2.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		settle(() -> rows(goods).getCount() == 1 && rows(history).getCount() == 2);
		assertEquals("防城港", Config.areaname);
	}

	@Test
	public void qrCodeListOfTheDriversCurrentTransports() throws Exception {
		login(DRIVER);
		Activity a = start(DeclareGoodsActivity.class, "800002");
		assertEquals("二维码", text(a, R.id.title_tv));
		settle(() -> rows(a).getCount() == 2);
		assertNotNull(((ImageView) row(a, 1).findViewById(R.id.tv_wuliu_qrcode)).getDrawable());
		row(a, 0).findViewById(R.id.ll_main).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("QZ45072612100001", next.getStringExtra("KernelNo"));
		// Clicking a QR row opens the detail with its kernel number and the flag "goods".
		assertEquals("goods", next.getStringExtra("flag"));
	}

	@Test
	public void rowWithoutKernelNoHasNoDetail() throws Exception {
		login(DRIVER);
		Activity a = start(DeclareGoodsActivity.class, "800002");
		settle(() -> rows(a).getCount() == 2);
		row(a, 1).findViewById(R.id.ll_main).performClick();
		// Row 1 has no kernel number, so a toast is shown and nothing is started.
		assertEquals("核放单号为空值,没有详情", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void historyDocumentsOpenTheDetailWithQrCodeAndTrack() throws Exception {
		login(DRIVER);
		Activity a = start(HistoryDataActivity.class, "800003");
		assertEquals("历史单证", text(a, R.id.title_tv));
		settle(() -> rows(a).getCount() == 1);
		row(a, 0).findViewById(R.id.ll_main).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("lightCar", next.getStringExtra("flag"));

		Activity d = Robolectric.buildActivity(WuLiuDetailActivity.class, next).setup().get();
		ListView track = (ListView) d.findViewById(R.id.lv_wl);
		// The plate and the track come from separate requests, so the wait covers both before the
		// step count (3) is read.
		settle(() -> text(d, R.id.tv_wuliu_carid).equals("桂A12345") && track.getAdapter() != null);
		assertEquals(3, track.getAdapter().getCount());
		assertEquals("2026-12-08 16:40:00", text(d, R.id.tv_wuliu_date));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_wuliu_qrcode).getVisibility());
		assertNotNull(((ImageView) d.findViewById(R.id.tv_wuliu_qrcode)).getDrawable());
		d.findViewById(R.id.tv_wuliu_qrcode).performClick();
		// Clicking the QR image opens a popup with the large picture, found as the application's
		// latest popup window.
		PopupWindow big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(big.isShowing());
		assertNotNull(((ImageView) big.getContentView().findViewById(R.id.big_pic)).getDrawable());
		big.dismiss();
		d.findViewById(R.id.rl_see).performClick();
		Intent guide = shadowOf(d).getNextStartedActivity();
		assertEquals(WuLiuGuidActivity.class.getName(), guide.getComponent().getClassName());
		// The guide intent carries the kernel type and begin and end areas that choose the
		// diagram.
		assertEquals("Q", guide.getStringExtra("KERNEL_TYPE"));
		assertEquals("RG02", guide.getStringExtra("BEG_AREA"));
		assertEquals("RG01", guide.getStringExtra("END_AREA"));
	}

	@Test
	public void transportWithoutTrackShowsNone() throws Exception {
		login(ENTERPRISE);
		Activity d = Robolectric.buildActivity(WuLiuDetailActivity.class, new Intent()
				.putExtra("KernelNo", "QZ45072612050004").putExtra("flag", "lightCar")).setup().get();
		// With no track, the guide text shows "暂无", and this enterprise document hides its QR
		// layout.
		settle(() -> text(d, R.id.tv_wuliu_guide).equals("暂无"));
		assertEquals("木材", text(d, R.id.tv_wuliu_mainitem));
		assertEquals(View.GONE, d.findViewById(R.id.ll_wuliu_qrcode).getVisibility());
	}

	@Test
	public void gateFlowDiagramIsDownloadedOnceThenShownFromTheCache() throws Exception {
		login(DRIVER);
		Activity a = start(DeclareGoodsActivity.class, "800002");
		settle(() -> rows(a).getCount() == 2);
		row(a, 0).findViewById(R.id.ll_see).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("RG03", next.getStringExtra("END_AREA"));
		// The diagram is cached at this path under external storage; it is absent before the first
		// show and non-empty after it.
		File cached = new File(Environment.getExternalStorageDirectory(), "MyDownLoad/ydcy/gif_a1_b1.gif");
		assertFalse(cached.exists());
		Activity g = Robolectric.buildActivity(WuLiuGuidActivity.class, next).setup().get();
		assertEquals("卡口流向图", text(g, R.id.title_tv));
		settle(() -> ((ImageView) g.findViewById(R.id.gif1)).getDrawable() != null);
		assertTrue(cached.length() > 0);

		// Downloads now fail, yet a second screen shows the image and no toast appears, so it was
		// read from the cached file.
		failDownloads();
		Activity again = Robolectric.buildActivity(WuLiuGuidActivity.class, next).setup().get();
		settle(() -> ((ImageView) again.findViewById(R.id.gif1)).getDrawable() != null);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedFlowDiagramDownloadIsReported() throws Exception {
		login(DRIVER);
		// Downloads fail before the screen is built: the screen shows the failure toast and no
		// image.
		failDownloads();
		Activity g = Robolectric.buildActivity(WuLiuGuidActivity.class, new Intent()
				.putExtra("KERNEL_TYPE", "Q").putExtra("BEG_AREA", "RG02").putExtra("END_AREA", "RG01")).setup().get();
		settle(() -> "获取卡口流向图失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ImageView) g.findViewById(R.id.gif1)).getDrawable());
	}

	@Test
	public void unknownRouteShowsTheStillFallback() throws Exception {
		login(DRIVER);
		// A kernel type with no begin or end areas gets the still image jingtaitu.jpg, which is
		// written to storage and shown.
		Activity g = Robolectric.buildActivity(WuLiuGuidActivity.class, new Intent().putExtra("KERNEL_TYPE", "X")).setup().get();
		settle(() -> ((ImageView) g.findViewById(R.id.gif1)).getDrawable() != null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MyDownLoad/ydcy/jingtaitu.jpg").length() > 0);
	}

	@Test
	public void listRepliesWithoutTheirFlagAreReportedNotShown() throws Exception {
		login(DRIVER);
		for (String key : new String[] {"gatbyvehdeclare", "WLgetLogiCheckPassPageList", "WLgetChkList502", "WLgetChkList506"}) {
			// Each list route answers with an empty object, which the screens report through a
			// toast starting "数据解析异常:".
			server.route(key, request -> new JsonObject());
		}
		for (Class<? extends Activity> screen : Arrays.asList(DeclareGoodsActivity.class, GoodsStatusActivity.class,
				HistoryDataActivity.class, YundiQuery502Activity.class, YundiQuery506Activity.class)) {
			// The toast is reset for each screen, so a previous screen's toast cannot satisfy the
			// wait.
			ShadowToast.reset();
			Activity a = start(screen, "800002");
			// Searching triggers a load on the screens that load only on search.
			search(a, "QZ");
			settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数据解析异常:"));
			assertEquals(0, rows(a).getCount());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listsAskAFailedPageAgainAndEachLoadKeepsItsKind() throws Exception {
		login(DRIVER);
		Object[][] lists = { { DeclareGoodsActivity.class, "gatbyvehdeclare", "transports" },
				{ GoodsStatusActivity.class, "WLgetLogiCheckPassPageList", "passes" }, { HistoryDataActivity.class, "gatbyvehdeclare", "transports" },
				{ YundiQuery502Activity.class, "WLgetChkList502", "arrivals502" }, { YundiQuery506Activity.class, "WLgetChkList506", "arrivals506" } };
		for (Object[] list : lists) {
			// Each triple gives CheckPlanTest.pages the screen, the route it calls and the
			// server.data array it pages through.
			CheckPlanTest.pages(server, (Class<? extends Activity>) list[0], (String) list[1], (String) list[2]);
		}
	}

	@Test
	public void detailRepliesWithoutTheirFlagAreReported() throws Exception {
		login(DRIVER);
		server.route("gatquerybykernelno", request -> new JsonObject());
		server.route("track", request -> new JsonObject());
		Activity d = Robolectric.buildActivity(WuLiuDetailActivity.class, new Intent()
				.putExtra("KernelNo", "QZ45072612080003").putExtra("flag", "lightCar")).setup().get();
		// Both detail requests fail to parse, so exactly two toasts are awaited, one per request.
		settle(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常:"));
		assertEquals(View.GONE, d.findViewById(R.id.tv_wuliu_guide).getVisibility());
	}

	@Test
	public void flowDiagramScreenRecreatedDuringTheDownloadShowsIt() throws Exception {
		login(DRIVER);
		// The latch keeps the download reply waiting on the server thread for up to 30 s, so the
		// screen can be recreated while the request is in flight.
		CountDownLatch held = new CountDownLatch(1);
		server.raw("wisdomcheck/", (exchange, body) -> {
			try {
				held.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			StubServer.send(exchange, 200, "image/gif", StubServer.readAll(getClass().getResourceAsStream("/stubserver/wisdomcheck/gif_oa2.gif")));
		});
		ActivityController<WuLiuGuidActivity> screen = Robolectric.buildActivity(WuLiuGuidActivity.class, new Intent()
				.putExtra("KERNEL_TYPE", "Q").putExtra("BEG_AREA", "RG02").putExtra("END_AREA", "RG01")).setup();
		// The screen is recreated first and the reply released after, so the image must reach the
		// new instance.
		screen.recreate();
		held.countDown();
		// The first instance's progress dialog is no longer showing after recreation.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		settle(() -> ((ImageView) screen.get().findViewById(R.id.gif1)).getDrawable() != null);
	}

	@Test
	public void unreadableListRepliesAreReportedAndAddNoRows() throws Exception {
		login(DRIVER);
		server.route("gatbyvehdeclare", request -> new JsonObject());
		server.route("gatquerybyveh", request -> new JsonObject());
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		// Two empty replies, one per list, give two parse toasts, and neither list gains a row.
		settle(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常:"));
		assertEquals(0, rows(fragment(a, GoodsFragment.class)).getCount());
		assertEquals(0, rows(fragment(a, LightCarFragment.class)).getCount());
	}

	@Test
	public void recreatedListsShowTheirRowsAndFailures() throws Exception {
		login(DRIVER);
		ActivityController<WuLiuQueryActivity> c = Robolectric.buildActivity(WuLiuQueryActivity.class,
				new Intent().putExtra("keyCode", "800001")).setup();
		settle(() -> rows(fragment(c.get(), GoodsFragment.class)).getCount() == 2);
		// After the first load, the other list's route answers with a failure, and only then is
		// the activity recreated.
		server.route("gatquerybyveh", request -> StubServer.fail("查询失败"));
		c.recreate();
		View goods = fragment(c.get(), GoodsFragment.class);
		// The recreated goods list shows its 2 rows again while the failure message is toasted.
		settle(() -> rows(goods).getCount() == 2 && "查询失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("QZ45072612100001", text(row(goods, 0), R.id.tv_wuliu_declno));
	}

	@Test
	public void failedNextPageIsAskedForAgain() throws Exception {
		login(DRIVER);
		secondPageFailsOnce("gatbyvehdeclare", "transports", "PageIndex", "KERNEL_NO");
		secondPageFailsOnce("gatquerybyveh", "transports", "PageIndex", "KERNEL_NO");
		FragmentActivity a = (FragmentActivity) start(WuLiuQueryActivity.class, "800001");
		for (Class<? extends Fragment> type : Arrays.asList(GoodsFragment.class, LightCarFragment.class)) {
			View root = fragment(a, type);
			settle(() -> rows(root).getCount() == 10);
			// Each list first holds 10 rows; after loadMore, row 10 has kernel number "P11" and
			// the latest toast starts with the parse-error text.
			loadMore(list(root), rows(root), 10);
			assertEquals("P11", ((LogiGatHead) rows(root).getItem(10)).getKERNEL_NO());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常"));
			refreshOvertaken(list(root), rows(root));
		}
	}

	// ---- helpers ----

	/** From now on the stand-in answers every flow-diagram download with an error. */
	private void failDownloads() {
		// Every request to "wisdomcheck/" now gets status 500 with an empty body, so any download
		// after this fails.
		server.raw("wisdomcheck/", (exchange, body) -> StubServer.send(exchange, 500, "text/plain", new byte[0]));
	}

	private static Activity start(Class<? extends Activity> screen, String keyCode) {
		// Every screen here reads its keyCode extra, so start always supplies one.
		return Robolectric.buildActivity(screen, new Intent().putExtra("keyCode", keyCode)).setup().get();
	}

	/** Runs the main looper, clock included (the lists load after a 500 ms delay), until the condition holds. */
	private static void settle(Callable<Boolean> condition) throws Exception {
		// The deadline is 60 s of wall-clock time. Each round moves the looper clock 100 ms and
		// sleeps 20 ms so that server threads can answer; a 500 ms load delay takes at least 5
		// rounds.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void search(Activity a, String keyword) {
		EditText box = (EditText) a.findViewById(R.id.mi_decl_search);
		box.setText(keyword);
		// The editor action is fired as the keyboard's search key would fire it, which is what
		// starts the search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static View fragment(FragmentActivity a, Class<? extends Fragment> type) {
		// The view of the first fragment of the given type is returned; if there is none, the test
		// fails with an AssertionError.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView list(View root) {
		// Both the fragments and the activity screens hold their list under lv_goods, so one
		// lookup serves every screen here.
		return ((PullToRefreshListView) root.findViewById(R.id.lv_goods)).getRefreshableView();
	}

	private static boolean loading(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.lv_goods)).isPullRefreshing();
	}

	private static ListAdapter rows(Activity a) {
		return rows(a.getWindow().getDecorView());
	}

	private static ListAdapter rows(View root) {
		ListAdapter adapter = list(root).getAdapter();
		// The pull-to-refresh list wraps its adapter with header and footer rows, so it is
		// unwrapped to count and bind data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(Activity a, int position) {
		return row(a.getWindow().getDecorView(), position);
	}

	private static View row(View root, int position) {
		// A null convertView binds a fresh row view that is not attached to the list, so it
		// reflects only the data at that position.
		return rows(root).getView(position, null, list(root));
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
