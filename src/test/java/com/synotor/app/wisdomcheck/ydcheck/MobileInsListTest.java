/*
 * Covers the mobile inspection list and its three sibling list screens: rows with their check-item
 * chips, one-key submit, paging and bad replies. Each test logs in, opens a screen through
 * DeclListTestBase.open and reads rows with adapter and row. Replies are changed with
 * server.route, and list asks DataWare what a listing key now returns. Two tests pair a loop index
 * with a list of screens, so MobileInsActivity, ResultQueryActivity, ZhongheQueryActivity and
 * ManCheckActivity map in that order to qureyInfoList0 through qureyInfoList3.
 */
package com.synotor.app.wisdomcheck.ydcheck;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.ManCheckActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsFormActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ResultQueryActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ZhongheQueryActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 移动查验: the awaiting list with its check-item chips, and 一键提交. */
public class MobileInsListTest extends DeclListTestBase {

	@Test
	public void listsAwaitingDeclarationsAndOneKeySubmitMovesOneOn() throws Exception {
		login(CUSTOMS);
		Activity screen = open(MobileInsActivity.class, new Intent());
		assertEquals("移动查验", ((TextView) screen.findViewById(R.id.myTitle)).getText().toString());
		// Three declarations await inspection at the start.
		assertEquals(3, adapter(screen).getCount());

		View row = row(screen, "450700118000101");
		assertEquals("钦州港海运物流有限公司", text(row, R.id.entName));
		assertEquals("待查验", text(row, R.id.checkStatusName));
		TableRow chips = (TableRow) ((TableLayout) row.findViewById(R.id.checkList)).getChildAt(0);
		TextView wood = (TextView) chips.getChildAt(0), goods = (TextView) chips.getChildAt(1);
		assertEquals("集装箱木质包装查验", wood.getText().toString());
		assertEquals("进口商品检验检疫", goods.getText().toString());
		// no result yet → form_normal; result "10" → form_check
		assertEquals(R.drawable.form_normal, shadowOf(wood.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.form_check, shadowOf(goods.getBackground()).getCreatedFromResId());

		goods.performClick();
		Intent form = shadowOf(screen).getNextStartedActivity();
		assertEquals(MobileInsFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("450700118000101", form.getStringExtra("formDeclNo"));
		assertEquals("70", form.getStringExtra("formItemNo"));
		// Clicking a chip also sets the static Config.flag to MI for the form it opens.
		assertEquals("MI", Config.flag);

		assertEquals("一键提交", text(row, R.id.decl_btn));
		row.findViewById(R.id.decl_btn).performClick();
		await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// One-key submit removes the row: the list drops from 3 to 2, key 0 no longer lists the
		// declaration and key 1 shows it finished.
		assertEquals(2, adapter(screen).getCount());
		assertEquals(0, list("qureyInfoList0", "450700118000101").getInt("total"));
		assertEquals("查验完毕", list("qureyInfoList1", "450700118000101").getJSONArray("data")
				.getJSONObject(0).getString("checkStatusName"));
	}

	@Test
	public void oneKeySubmitOfADeclarationFinishedMeanwhileShowsTheReason() throws Exception {
		login(CUSTOMS);
		Activity screen = open(MobileInsActivity.class, new Intent());
		View row = row(screen, "450700118000102");
		// another inspector submits it first
		new DataWare().GetSaveByNo(screen, "450700118000102", "oneKeySubmit");
		row.findViewById(R.id.decl_btn).performClick();
		await(() -> "该报关单不在待查验状态".equals(ShadowToast.getTextOfLatestToast()));
		// The refused submit leaves all three rows in place.
		assertEquals(3, adapter(screen).getCount());
	}

	@Test
	public void listRepliesWithoutTheirFlagAreReportedNotShown() throws Exception {
		login(CUSTOMS);
		for (int i = 0; i < 4; i++) {
			// Every list key answers with an empty object without a success flag, so each screen
			// must toast the parse error and show no rows.
			server.route("qureyInfoList" + i, request -> new JsonObject());
		}
		for (Class<? extends Activity> screen : Arrays.asList(MobileInsActivity.class, ResultQueryActivity.class,
				ZhongheQueryActivity.class, ManCheckActivity.class)) {
			ShadowToast.reset();
			Activity a = open(screen, new Intent());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常:"));
			assertEquals(0, adapter(a).getCount());
		}
	}

	@Test
	public void listsAskAFailedPageAgainAndEachLoadKeepsItsKind() throws Exception {
		login(CUSTOMS);
		JsonArray rows = new JsonArray();
		// 25 copies of the first declaration, more than the 20 rows one page shows, so a second
		// page exists.
		for (int i = 0; i < 25; i++) {
			rows.add(server.data.getAsJsonArray("decls").get(0));
		}
		List<Class<? extends Activity>> screens = Arrays.asList(MobileInsActivity.class, ResultQueryActivity.class,
				ZhongheQueryActivity.class, ManCheckActivity.class);
		for (int i = 0; i < screens.size(); i++) {
			List<Integer> asked = new CopyOnWriteArrayList<Integer>();
			AtomicInteger next = new AtomicInteger(); // 1: the next ask fails, 2: it waits for hold
			CountDownLatch hold = new CountDownLatch(1);
			server.route("qureyInfoList" + i, request -> {
				int page = request.filter().get("pageNum").getAsInt();
				asked.add(page);
				// compareAndSet lets each mode apply to a single ask and then resets it to 0.
				if (next.compareAndSet(1, 0)) {
					return StubServer.fail2("网络繁忙");
				}
				if (next.compareAndSet(2, 0)) {
					hold.await(20, TimeUnit.SECONDS);
				}
				return StubServer.ok2(StubServer.page(rows, page), 25);
			});
			Activity a = open(screens.get(i), new Intent());
			PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.mi_pullListView);
			List<?> shown = ReflectionHelpers.getField(a, "mData");
			// Asks from the initial load are dropped so only the paged loads below are recorded.
			asked.clear();
			next.set(1);
			// startLoading is the list's private next-page load; the first one fails on page 2 and
			// the second must ask page 2 again rather than moving on to page 3.
			ReflectionHelpers.callInstanceMethod(lv, "startLoading");
			settle();
			ReflectionHelpers.callInstanceMethod(lv, "startLoading");
			settle();
			// a next page asked for while a pull-down refresh is on its way: the refresh still replaces the list
			next.set(2);
			lv.doPullRefreshing(false, 0);
			// The refresh asks page 1 and blocks on hold inside the route; waiting for three asks
			// confirms it is in flight before the next-page load starts.
			await(() -> asked.size() == 3);
			ReflectionHelpers.callInstanceMethod(lv, "startLoading");
			hold.countDown();
			settle();
			// Expected order: failed page 2, retried page 2, refresh page 1, then the page 2
			// started during the refresh.
			assertEquals(screens.get(i).getSimpleName(), "[2, 2, 1, 2]", asked.toString());
			// mData must end with exactly the refresh's 20 rows, not with page 2's five appended.
			assertEquals(20, shown.size());
		}
	}

	@Test
	public void twoQuickSubmitsEachMoveTheirOwnOnAndRepliesWithoutFieldsChangeNothing() throws Exception {
		login(CUSTOMS);
		Activity screen = open(MobileInsActivity.class, new Intent());
		View first = row(screen, "450700118000101"), second = row(screen, "450700118000102");
		// Both clicks come before either reply; each must remove its own row, leaving only 103.
		first.findViewById(R.id.decl_btn).performClick();
		second.findViewById(R.id.decl_btn).performClick();
		settle();
		assertEquals(1, adapter(screen).getCount());
		assertEquals("450700118000103", ((CiqmsDecl) adapter(screen).getItem(0)).getDeclNo());

		// An empty-object reply gives a parse-error toast and the row stays.
		server.route("oneKeySubmit", request -> new JsonObject());
		View last = row(screen, "450700118000103");
		last.findViewById(R.id.decl_btn).performClick();
		settle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常:"));
		assertEquals(1, adapter(screen).getCount());
		// the detail opens only with a declaration in the reply
		for (JsonObject reply : new JsonObject[] {new JsonObject(), StubServer.ok2(JsonNull.INSTANCE, 0)}) {
			// Neither an object without fields nor a success with null data may open the detail
			// screen.
			server.route("queryInfoByNo", request -> reply);
			last.findViewById(R.id.declNo).performClick();
			settle();
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}
}
