/*
 * Drives the role home screens for the driver, site and enterprise users, each reached through the
 * base class's home helper. The tests check their tabs and menu cells, the message list with its
 * deletes and paging, and the links on the my page. They also cover the driver's location
 * reporting and clearing the download folder. Server state lives in the shared server object and
 * its data; the device position is set with placeDevice and time is moved on with runFor, so the
 * reporting tests alternate those two and then wait on what the server has recorded.
 */
package com.synotor.app.wisdomcheck.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.TabMessageActivity;
import com.synotor.app.wisdomcheck.activity.check.PrePlanActivity;
import com.synotor.app.wisdomcheck.activity.my.*;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuGuidActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuQueryActivity;
import com.synotor.app.wisdomcheck.domain.ItfAppMessage;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.*;

/** J5 the role homes, J6 messages, J7 the my page, J11 location reporting, J13 clearing downloads. */
public class HomeTest extends StartTestBase {

	@Test
	public void roleHomesShowTheirTabsAndMenusAndBackTwiceExits() throws Exception {
		Activity driver = home(DRIVER);
		// The driver home has no check tab at all; its menu lives on the wuliu tab.
		assertNull(tab(driver, "check"));
		assertEquals("物流查询", cell(tab(driver, "wuliu"), "800001").getText().toString());
		cell(tab(driver, "wuliu"), "800001").performClick();
		Intent menu = next();
		assertOpens(WuLiuQueryActivity.class, menu);
		// The clicked cell's code travels to the query screen as the keyCode extra.
		assertEquals("800001", menu.getStringExtra("keyCode"));
		((RadioGroup) driver.findViewById(R.id.tab_rg)).check(R.id.tab_my);
		// Checking the my radio button moves the pager to page index 2.
		assertEquals(2, ((ViewPager) driver.findViewById(R.id.FramePager)).getCurrentItem());
		driver.onBackPressed();
		// The first back press only warns and keeps the activity alive; the second, checked just
		// after, finishes it.
		assertEquals("再按一次退出", toast());
		assertFalse(driver.isFinishing());
		driver.onBackPressed();
		assertTrue(driver.isFinishing());

		Activity site = home(SITE);
		assertNull(tab(site, "wuliu"));
		// Code 100001 is on the enterprise check tab but absent from the site's, so the same menu
		// code is filtered per role.
		assertNull(cell(tab(site, "check"), "100001"));
		cell(tab(site, "check"), "200003").performClick();
		assertOpens(PrePlanActivity.class, next());

		Activity ent = home(ENTERPRISE);
		assertNotNull(cell(tab(ent, "wuliu"), "800004"));
		// 800004 appears only under wuliu for the enterprise, not duplicated under check.
		assertNull(cell(tab(ent, "check"), "800004"));
		assertNotNull(cell(tab(ent, "check"), "100001"));
	}

	@Test
	public void messagesListNewestFirstAndDelete() throws Exception {
		Activity messages = tab(home(ENTERPRISE), "message");
		// The enterprise user starts with three messages, and the plate-titled one sorts first by
		// date.
		assertEquals(3, rows(messages).getCount());
		View first = rows(messages).getView(0, null, null);
		assertEquals("桂B67890", text(first, R.id.tv_title));
		assertEquals("[物流]   桂B67890   已放行   QZ45072612080006", text(first, R.id.tv_text));
		assertEquals("2026-12-12 09:10:00", text(first, R.id.tv_date));
		assertEquals("457220181000012346", text(rows(messages).getView(1, null, null), R.id.tv_title));
		first.findViewById(R.id.bt_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(() -> "删除成功！".equals(toast()));
		assertEquals(2, rows(messages).getCount());
		// The server's data is read while holding its monitor, so the lookup is not interleaved
		// with other code synchronizing on the same object.
		synchronized (server) {
			assertNull(StubServer.findBy(server.data.getAsJsonArray("messages"), "MESSAGE_ID", "M0006"));
		}
	}

	@Test
	public void failedLoadMoreOfMessagesIsToastedAndAskedAgain() throws Exception {
		login(ENTERPRISE);
		// The second page of queryMessage is made to fail once, so the first load-more gets a
		// failure and a later one succeeds.
		secondPageFailsOnce("queryMessage", "messages", "PageIndex", "MESSAGE_ID");
		Activity messages = open(TabMessageActivity.class, null);
		settle(() -> rows(messages).getCount() == 10);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.tab_message_list)).getRefreshableView();
		// Scrolls past the ten loaded rows to trigger loading more; afterwards row index 10 is
		// message P11, and the failure was toasted along the way.
		loadMore(list, rows(messages), 10);
		assertEquals("P11", ((ItfAppMessage) rows(messages).getItem(10)).getMESSAGE_ID());
		assertTrue(toast().startsWith("数据解析异常"));
		refreshOvertaken(list, rows(messages));
	}

	@Test
	public void twoDeletesEachDropTheirOwnRowAndABadReplyKeepsTheRow() throws Exception {
		Activity messages = tab(home(ENTERPRISE), "message");
		String last = text(rows(messages).getView(2, null, null), R.id.tv_title);
		// Three rows minus two deletes leaves one, and the row left must be the one that started
		// third.
		for (int row = 0; row < 2; row++) {   // both confirmed before either reply is in
			rows(messages).getView(row, null, null).findViewById(R.id.bt_delete).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		settle(() -> rows(messages).getCount() == 1);
		assertEquals(last, text(rows(messages).getView(0, null, null), R.id.tv_title));
		// The third delete gets an empty reply, so it must toast a parse error and keep the row.
		server.route("removeMessage", request -> new JsonObject());
		rows(messages).getView(0, null, null).findViewById(R.id.bt_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(() -> toast().startsWith("数据解析异常:"));
		assertEquals(1, rows(messages).getCount());
	}

	@Test
	public void myPageShowsTheUserAndOpensItsScreens() throws Exception {
		Activity my = tab(home(DRIVER), "my");
		assertEquals("当前车牌号：桂A12345", text(my, R.id.tv_carinfo));
		assertTrue(text(my, R.id.tv_version).startsWith("版本信息:"));
		// The two arrays pair by index: each clicked view must open the screen at the same
		// position, the plate text opening WuLiuGuidActivity.
		int[] rows = {R.id.rl_zhanghao, R.id.rl_carrelation, R.id.rl_userinfo, R.id.rl_carinfo, R.id.rl_carlocation,
				R.id.rl_passwordinfo, R.id.rl_yingyong, R.id.tv_carinfo};
		Class<?>[] screens = {MySafetyActivity.class, SelectAreaActivity.class, YonghuActivity.class, CarInfoActivity.class,
				MyLocationActivity.class, MyYinsiActivity.class, MyYingyongActivity.class, WuLiuGuidActivity.class};
		for (int i = 0; i < rows.length; i++) {
			my.findViewById(rows[i]).performClick();
			assertOpens(screens[i], next());
		}
		Activity entMy = tab(home(ENTERPRISE), "my");
		// For an enterprise user that field shows the phone number instead of a plate, and both
		// car rows are hidden.
		assertEquals("13800000002", text(entMy, R.id.tv_carinfo));
		assertEquals(View.GONE, entMy.findViewById(R.id.rl_carinfo).getVisibility());
		assertEquals(View.GONE, entMy.findViewById(R.id.rl_carlocation).getVisibility());
	}

	@Test
	public void driverReportsEachFixUntilMoreThan10kmAway() throws Exception {
		placeDevice(21.70, 108.66);
		home(DRIVER);
		// The first fix is reported with the driver's plate and AND in Reserved1.
		settle(() -> reportedAt(DRIVER, 21.70));
		JsonObject row = located(DRIVER);
		assertEquals("桂A12345", row.get("VehNo").getAsString());
		assertEquals("AND", row.get("Reserved1").getAsString());
		placeDevice(21.75, 108.66);   // about 6.7 km from the centre: still reported
		runFor(30);
		settle(() -> reportedAt(DRIVER, 21.75));
		// LatitudeBegin stays at the first fix, 21.70, which is the centre later fixes are
		// measured from.
		assertEquals(21.70, located(DRIVER).get("LatitudeBegin").getAsDouble(), 1e-9);
		placeDevice(21.80, 108.66);   // about 12 km away: reporting stops and the position is taken off
		runFor(30);
		settle(() -> located(DRIVER) == null);
		placeDevice(21.70, 108.66);
		// Back inside the circle, but once stopped, reporting does not resume however long time
		// runs.
		runFor(90);
		// Settles with a condition already met, so the absent row is checked after that pass
		// instead of being waited for.
		settle(() -> true);
		assertNull(located(DRIVER));
	}

	@Test
	public void failedFixBeforeThePhoneHasAPositionLeavesReportingOn() throws Exception {
		// The fix taken before any position exists fails, yet the later fix with a position is
		// still reported.
		home(DRIVER);
		runFor(30);
		placeDevice(21.70, 108.66);
		runFor(30);
		settle(() -> reportedAt(DRIVER, 21.70));
	}

	@Test
	public void closingTheDriverHomeStopsReporting() throws Exception {
		placeDevice(21.70, 108.66);
		// Built through a controller instead of home() so the activity can be driven to destroy.
		ActivityController<HomeBottomDriverActivity> home = Robolectric.buildActivity(HomeBottomDriverActivity.class,
				logIn(DRIVER, "123456")).setup();
		settle(() -> reportedAt(DRIVER, 21.70));
		home.pause().stop().destroy();
		placeDevice(21.75, 108.66);
		runFor(30);
		logIn(DRIVER, "123456");   // its task runs after any upload a fix started
		// The row still holds 21.70, so the 21.75 fix placed after destroy was never sent.
		assertTrue(reportedAt(DRIVER, 21.70));
	}

	@Test
	public void clearingDownloadsEmptiesTheFolder() throws Exception {
		// The file sits two folders deep under MyDownLoad/ydcy.
		File file = new File(Environment.getExternalStorageDirectory(), "MyDownLoad/ydcy/apsb/a.pdf");
		assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
		tab(home(ENTERPRISE), "my").findViewById(R.id.rl_zhanghao).performClick();
		open(next()).findViewById(R.id.rl_clear).performClick();
		assertEquals("清除成功！", toast());
		assertFalse(file.exists());
		// Clearing removes the apsb folder itself, leaving MyDownLoad/ydcy with no entries.
		assertEquals(0, file.getParentFile().getParentFile().list().length);
	}
}
