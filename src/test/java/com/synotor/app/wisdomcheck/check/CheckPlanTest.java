/*
 * Drives each check-plan list screen and its details screen under Robolectric, opened with the
 * keyCode the menu passes. Each test acts on a seeded record and then reads the result back from
 * the StubServer through DataWare, the client the app itself uses. Rows are found in the list
 * adapter by EXAM_REC_ID. Popups and pickers are reached as Robolectric's latest popup window or
 * dialog. Details screens are built from the intent the list screen started. Every wait goes
 * through settle(), which steps the main looper in 100 ms slices while replies come in; pages() is
 * public and static so other test classes can reuse it for their paged lists.
 */
package com.synotor.app.wisdomcheck.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.check.CheckNoticeActivity;
import com.synotor.app.wisdomcheck.activity.check.CheckNoticeDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.CheckPlanActivity;
import com.synotor.app.wisdomcheck.activity.check.CheckPlanDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.JobManageActivity;
import com.synotor.app.wisdomcheck.activity.check.JobManageDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.LiuChengTraceActivity;
import com.synotor.app.wisdomcheck.activity.check.LiuChengTraceDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanDestoryActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanDestoryDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanQueryActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanQueryDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.PrePlanActivity;
import com.synotor.app.wisdomcheck.activity.check.PrePlanDetailsActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.fragment.AppointInfoFragment;
import com.synotor.app.wisdomcheck.fragment.CheckFragment;
import com.synotor.app.wisdomcheck.fragment.ConfirmInfoFragment;
import com.synotor.app.wisdomcheck.fragment.GoodFragment;
import com.synotor.app.wisdomcheck.fragment.JobManageFragment;
import com.synotor.app.wisdomcheck.fragment.OperationFragment;
import com.synotor.app.wisdomcheck.fragment.ShouliInfoFragment;
import com.synotor.app.wisdomcheck.fragment.TrackTimeFragment;
import com.synotor.app.wisdomcheck.fragment.YuyueInfoFragment;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The check-plan jobs (J17-J23): each list screen as the menu opens it, a row acted on, the stand-in read back. */
public class CheckPlanTest extends AppTestBase {

	/**
	 * Seeded EXAM_REC_IDs, by how the tests use them: NOTICE is confirmed from the notice list,
	 * AWAITING is booked from the 200001 list, BOOKED and BOOKED2 are the two rows of the 200002
	 * list, ACCEPTED carries the work steps, and CLOSED is looked up.
	 */
	static final String NOTICE = "EX2026120001", AWAITING = "EX2026120003", BOOKED = "EX2026120004",
			BOOKED2 = "EX2026120005", ACCEPTED = "EX2026120006", CLOSED = "EX2026120007";

	/**
	 * Confirming moves NOTICE out of the notice list while the next notice stays shown. It sets
	 * the head's StatusId to 100100, puts the record in the 200001 list and records a CONF
	 * operation; the popup opens with the contact phone already filled in.
	 */
	@Test
	public void confirmNotice() throws Exception {
		login(ENTERPRISE);
		CheckNoticeActivity a = open(CheckNoticeActivity.class, "100001");
		View popup = popup(a, NOTICE, "确认");
		assertEquals("13800000002", text(popup, R.id.et_phone));
		popup.findViewById(R.id.btn_qr).performClick();
		toast("确认成功");
		assertFalse(shown(a, NOTICE));
		assertTrue(shown(a, "EX2026120002"));
		assertEquals("100100", head(NOTICE).getString("StatusId"));
		assertTrue(listed("200001").contains(NOTICE));
		assertEquals("CONF", lastOperation(NOTICE));
	}

	/**
	 * Booking with a remark moves AWAITING from the 200001 list to the 200002 list and records a
	 * DECL operation.
	 */
	@Test
	public void book() throws Exception {
		login(ENTERPRISE);
		CheckPlanActivity a = open(CheckPlanActivity.class, "200001");
		View popup = popup(a, AWAITING, "预约");
		assertEquals("预约原因", text(popup, R.id.tv_remark));
		((EditText) popup.findViewById(R.id.remark_pre)).setText("请安排上午查验");
		popup.findViewById(R.id.btn_qr).performClick();
		toast("预约成功");
		assertFalse(shown(a, AWAITING));
		assertTrue(listed("200002").contains(AWAITING));
		assertEquals("DECL", lastOperation(AWAITING));
	}

	/**
	 * Each empty field is refused with its own toast before any request is sent, so AWAITING stays
	 * in the 200001 list.
	 */
	@Test
	public void contactIsRequired() throws Exception {
		login(ENTERPRISE);
		CheckPlanActivity a = open(CheckPlanActivity.class, "200001");
		View popup = popup(a, AWAITING, "预约");
		((EditText) popup.findViewById(R.id.et_name)).setText("");
		popup.findViewById(R.id.btn_qr).performClick();
		assertEquals("联系人不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.et_name)).setText("李经理");
		((EditText) popup.findViewById(R.id.et_phone)).setText("");
		popup.findViewById(R.id.btn_qr).performClick();
		assertEquals("联系方式不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(listed("200001").contains(AWAITING));
	}

	/**
	 * The void popup hides the contact block. Voiding leaves only BOOKED2 in the 200002 list, sets
	 * StatusId 100900 and records ABOL.
	 */
	@Test
	public void voidBooking() throws Exception {
		login(ENTERPRISE);
		PlanDestoryActivity a = open(PlanDestoryActivity.class, "200002");
		View popup = popup(a, BOOKED, "作废");
		assertEquals(View.GONE, popup.findViewById(R.id.ll_lianxiren).getVisibility());
		popup.findViewById(R.id.btn_qr).performClick();
		toast("作废成功");
		assertFalse(shown(a, BOOKED));
		assertEquals("[" + BOOKED2 + "]", listed("200002").toString());
		assertEquals("100900", head(BOOKED).getString("StatusId"));
		assertEquals("ABOL", lastOperation(BOOKED));
	}

	@Test
	public void voidTwoClosingEachPopupBeforeItsReplyThenAReplyWithoutFields() throws Exception {
		login(ENTERPRISE);
		PlanDestoryActivity a = open(PlanDestoryActivity.class, "200002");
		View[] rows = {row(a, BOOKED), row(a, BOOKED2)};   // the list's two rows, in its order
		// The two records sit at adjacent positions, so both row views are built before either is
		// removed.
		assertEquals(position(a, BOOKED) + 1, position(a, BOOKED2));
		for (View row : rows) {   // both sent, each popup closed, before either reply is in
			row.findViewById(R.id.bt_shouli).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			popup.findViewById(R.id.btn_qr).performClick();
			popup.findViewById(R.id.btn_tc).performClick();
		}
		// Both rows leave the list even though each popup was closed before its reply came.
		settle(() -> !shown(a, BOOKED) && !shown(a, BOOKED2), 0);
		assertTrue(listed("200002").isEmpty());

		// From here the booking reply is an empty JSON object, so a parse error shows and AWAITING
		// stays listed.
		server.route("operateExamResePlat", request -> new JsonObject());
		CheckPlanActivity plans = open(CheckPlanActivity.class, "200001");
		popup(plans, AWAITING, "预约").findViewById(R.id.btn_qr).performClick();
		settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数据解析异常:"), 0);
		assertTrue(shown(plans, AWAITING));
	}

	@Test
	public void acceptAndClose() throws Exception {
		login(SITE);
		PrePlanActivity a = open(PrePlanActivity.class, "200003");
		popup(a, BOOKED, "受理").findViewById(R.id.btn_qr).performClick();
		toast("受理成功");
		assertFalse(shown(a, BOOKED));
		assertTrue(listed("400001").contains(BOOKED));
		// The accepted row was hidden locally; reloading brings it back into the 200003 list with
		// 结案 on its button, and its popup has the cancel button disabled.
		a.refresh();
		View popup = popup(a, BOOKED, "结案");
		assertFalse(popup.findViewById(R.id.btn_tc).isEnabled());
		popup.findViewById(R.id.btn_qr).performClick();
		toast("结案成功");
		// Closing takes BOOKED out of the 200003 list, sets StatusId 100500 and records CLSE.
		assertFalse(listed("200003").contains(BOOKED));
		assertEquals("100500", head(BOOKED).getString("StatusId"));
		assertEquals("CLSE", lastOperation(BOOKED));
	}

	@Test
	public void confirmAndBookInDetails() throws Exception {
		login(ENTERPRISE);
		// press() waits until the reply hides the confirm button, which is when NOTICE should be
		// in the 200001 list.
		press(operation(open(CheckNoticeActivity.class, "100001"), CheckNoticeDetailsActivity.class, NOTICE, "确认信息",
				ConfirmInfoFragment.class), R.id.btn_qr);
		toast("确认成功");
		assertTrue(listed("200001").contains(NOTICE));
		View page = operation(open(CheckPlanActivity.class, "200001"), CheckPlanDetailsActivity.class, NOTICE, "预约信息",
				YuyueInfoFragment.class);
		((EditText) page.findViewById(R.id.et_name)).setText("");
		page.findViewById(R.id.btn_qr).performClick();
		assertEquals("联系人不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.et_name)).setText("李经理");
		press(page, R.id.btn_qr);
		// the server's reply, not the last check's message
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertTrue(listed("200002").contains(NOTICE));
		assertEquals("DECL", lastOperation(NOTICE));
	}

	@Test
	public void voidInDetailsSendsTheReason() throws Exception {
		login(ENTERPRISE);
		View page = operation(open(PlanDestoryActivity.class, "200002"), PlanDestoryDetailsActivity.class, BOOKED, "预约作废",
				AppointInfoFragment.class);
		((EditText) page.findViewById(R.id.remark_pre)).setText("货物未到港");
		press(page, R.id.btn_zuofei);
		toast("作废成功");
		assertEquals("100900", head(BOOKED).getString("StatusId"));
		// The last operation record carries the ABOL type, the typed reason as RES_REMARK, and a
		// DEVICE_TYPE of 1.
		JSONArray operations = byId("getOperationRecordList", BOOKED);
		JSONObject last = operations.getJSONObject(operations.length() - 1);
		assertEquals("ABOL", last.getString("OPER_TYPE"));
		assertEquals("货物未到港", last.getString("RES_REMARK"));
		assertEquals("1", last.getString("DEVICE_TYPE"));
	}

	@Test
	public void acceptAndCloseInDetails() throws Exception {
		login(SITE);
		View page = operation(open(PrePlanActivity.class, "200003"), PrePlanDetailsActivity.class, BOOKED, "受理信息",
				ShouliInfoFragment.class);
		((EditText) page.findViewById(R.id.et_name)).setText("");
		page.findViewById(R.id.btn_tc).performClick(); // here 作废 wants the contact too
		assertEquals("联系人不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.et_name)).setText("王场站");
		press(page, R.id.btn_qr);
		toast("受理成功");
		// After accepting, the cancel button is hidden; reopening the details turns the confirm
		// button into 结案 with cancel disabled.
		assertEquals(View.GONE, page.findViewById(R.id.btn_tc).getVisibility());
		assertTrue(listed("400001").contains(BOOKED));
		page = operation(open(PrePlanActivity.class, "200003"), PrePlanDetailsActivity.class, BOOKED, "受理信息",
				ShouliInfoFragment.class);
		assertEquals("结案", text(page, R.id.btn_qr));
		assertFalse(page.findViewById(R.id.btn_tc).isEnabled());
		press(page, R.id.btn_qr);
		toast("结案成功");
		assertEquals("100500", head(BOOKED).getString("StatusId"));
		assertEquals("CLSE", lastOperation(BOOKED));
	}

	@Test
	public void lookUp() throws Exception {
		login(SITE);
		PlanQueryActivity a = open(PlanQueryActivity.class, "200004");
		// Rows start with their detail block collapsed, and after iv_expand in the activity is
		// tapped, a newly built row view shows it.
		assertEquals(View.GONE, row(a, CLOSED).findViewById(R.id.ll_detail).getVisibility());
		a.findViewById(R.id.iv_expand).performClick();
		assertEquals(View.VISIBLE, row(a, CLOSED).findViewById(R.id.ll_detail).getVisibility());
		row(a, CLOSED).findViewById(R.id.ll_short).performClick();
		FragmentActivity d = details(a, PlanQueryDetailsActivity.class, CLOSED);
		assertEquals("TGHU0007001,TGHU0007002", text(fragment(d, CheckFragment.class).getView(), R.id.tv_cy_jzxno));
		tab(d, 1);
		// Tab 1 lists the record's two goods, and tab 2 has one line for each operation record on
		// the server.
		assertEquals(2, ((ListView) fragment(d, GoodFragment.class).getView().findViewById(R.id.check_notice_list)).getCount());
		tab(d, 2);
		ListView operations = (ListView) fragment(d, OperationFragment.class).getView().findViewById(R.id.lv);
		assertEquals(byId("getOperationRecordList", CLOSED).length(), operations.getCount());
		assertEquals(4, operations.getCount());
	}

	@Test
	public void traceFlow() throws Exception {
		login(SITE);
		LiuChengTraceActivity a = open(LiuChengTraceActivity.class, "300001");
		row(a, ACCEPTED).findViewById(R.id.ll_short).performClick();
		FragmentActivity d = details(a, LiuChengTraceDetailsActivity.class, ACCEPTED);
		ListView steps = (ListView) fragment(d, TrackTimeFragment.class).getView().findViewById(R.id.lv);
		JSONArray expected = byId("getWorkManageList", ACCEPTED);
		assertEquals(3, steps.getCount());
		// The steps are shown in the server's order, compared by STEP_NAME.
		for (int i = 0; i < expected.length(); i++) {
			assertEquals(expected.getJSONObject(i).getString("STEP_NAME"), text(steps.getAdapter().getView(i, null, steps), R.id.tv_step_name));
		}
	}

	@Test
	public void addAndSaveJobTimeNode() throws Exception {
		login(SITE);
		ViewGroup line = timeLine(open(JobManageActivity.class, "400001"));
		// The seeded record has three time nodes, and the added node goes in at index 0.
		assertEquals(3, line.getChildCount());
		addNode(line);
		assertEquals("开始查验时间", text(line.getChildAt(0), R.id.tx_action));
		// A second add is refused while the new node is unsaved.
		line.getRootView().findViewById(R.id.tx_action_add).performClick();
		assertEquals("请先保存，再增加时间节点", ShadowToast.getTextOfLatestToast());
		line.getChildAt(0).findViewById(R.id.tx_action_option).performClick();
		toast("保存成功！");
		// The save adds the E0105 step on the server, bringing the count to four.
		JSONArray steps = byId("getWorkManageList", ACCEPTED);
		assertEquals(4, steps.length());
		assertTrue(steps.toString().contains("\"STEP_CODE\":\"E0105\""));
	}

	@Test
	public void jobTimeNodeOnlyOnceAndEachRowLocksOnItsOwnSave() throws Exception {
		login(SITE);
		Map<String, String> node = new HashMap<String, String>();
		node.put("STEP_TYPE", "E01");
		node.put("STEP_CODE", "E0105");
		node.put("STEP_NAME", "开始查验时间");
		node.put("STEP_DATE", "2026-12-12 09:30:00");
		node.put("REMARK", "");
		node.put("EXAM_REC_ID", ACCEPTED);
		// The E0105 node is saved straight through DataWare before the screen opens, so the server
		// already has four steps.
		assertTrue(new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), node, Config.user.getTonken(),
				"editWorkManage").getBoolean("IsSuccess"));
		ViewGroup line = timeLine(open(JobManageActivity.class, "400001"));
		addNode(line);
		// The picker again preselects E0105, so this save is refused with a toast, the unsaved row
		// is taken off the line, and the server keeps four steps.
		line.getChildAt(0).findViewById(R.id.tx_action_option).performClick();
		toast("该节点已维护，无法再次维护");
		assertEquals(4, line.getChildCount());
		assertEquals(4, byId("getWorkManageList", ACCEPTED).length());
		// the next row locks by its own save's reply
		addNode(line);
		View row = line.getChildAt(0);
		((TextView) row.findViewById(R.id.tx_action)).setText("查验结束时间");
		row.findViewById(R.id.tx_action_option).performClick();
		toast("保存成功！");
		// A saved row locks: both of its buttons are hidden and its remark field is disabled.
		assertEquals(View.GONE, row.findViewById(R.id.tx_action_option).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tx_action_option_cancel).getVisibility());
		assertFalse(row.findViewById(R.id.et_action_remark).isEnabled());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listsSayABadReplyAndAskAFailedPageAgain() throws Exception {
		login(SITE);
		// Each list screen paired with the request key that loads its pages.
		Object[][] lists = { { CheckNoticeActivity.class, "getExamNotifyList" }, { CheckPlanActivity.class, "getExamResePlatList" },
				{ PlanDestoryActivity.class, "getExamResePlatList" }, { PrePlanActivity.class, "getExamResePlatList" },
				{ PlanQueryActivity.class, "getExamResePlatList" }, { LiuChengTraceActivity.class, "getExamResePlatList" },
				{ JobManageActivity.class, "getExamResePlatList" } };
		for (Object[] list : lists) {
			// Each list walks the same paging sequence over the seeded examRecords.
			pages(server, (Class<? extends Activity>) list[0], (String) list[1], "examRecords");
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void detailsWithoutTheirResultSaySoAndBuildNoPages() throws Exception {
		login(SITE);
		// This reply claims success but has no Result; it answers every detail load.
		JsonObject bare = new JsonObject();
		bare.addProperty("IsSuccess", true);
		for (String key : new String[] { "getExamNotifyDetail", "getOperationRecordList", "getWorkManageList" }) {
			server.route(key, request -> bare);
		}
		// each screen with the number of its loads
		Object[][] screens = { { CheckNoticeDetailsActivity.class, 1 }, { CheckPlanDetailsActivity.class, 2 },
				{ JobManageDetailsActivity.class, 3 }, { LiuChengTraceDetailsActivity.class, 3 },
				{ PlanDestoryDetailsActivity.class, 2 }, { PlanQueryDetailsActivity.class, 2 }, { PrePlanDetailsActivity.class, 2 } };
		for (Object[] screen : screens) {
			int before = ShadowToast.shownToastCount();
			Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) screen[0];
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("examRecId", ACCEPTED);
			FragmentActivity d = Robolectric.buildActivity(type, intent).setup().get();
			// The test waits for the expected number of toasts, then runs five more rounds so that
			// any extra toast is caught by the count assert.
			settle(() -> ShadowToast.shownToastCount() - before == (Integer) screen[1], 0);
			settle(() -> false, 5);
			assertEquals(type.getSimpleName(), screen[1], ShadowToast.shownToastCount() - before);
			assertEquals("数据解析异常:No value for Result", ShadowToast.getTextOfLatestToast());
			// Without a Result, no tab fragment is added.
			assertTrue(d.getSupportFragmentManager().getFragments().isEmpty());
		}
	}

	@Test
	public void unreadableRepliesAreFailuresThatKeepTheButtons() throws Exception {
		// The routes are replaced before login, so these buttons get an empty JSON object with no
		// IsSuccess.
		for (String key : new String[] { "operateExamResePlat", "confirmExamNotifyInfo", "editWorkManage" }) {
			server.route(key, request -> new JsonObject());
		}
		login(ENTERPRISE);
		unreadable(operation(open(CheckNoticeActivity.class, "100001"), CheckNoticeDetailsActivity.class, NOTICE, "确认信息",
				ConfirmInfoFragment.class), R.id.btn_qr);
		unreadable(operation(open(CheckPlanActivity.class, "200001"), CheckPlanDetailsActivity.class, AWAITING, "预约信息",
				YuyueInfoFragment.class), R.id.btn_qr);
		unreadable(operation(open(PlanDestoryActivity.class, "200002"), PlanDestoryDetailsActivity.class, BOOKED, "预约作废",
				AppointInfoFragment.class), R.id.btn_zuofei);
		// Accepting and the time line need the site role, so the user logs in again.
		login(SITE);
		unreadable(operation(open(PrePlanActivity.class, "200003"), PrePlanDetailsActivity.class, BOOKED, "受理信息",
				ShouliInfoFragment.class), R.id.btn_qr);
		ViewGroup line = timeLine(open(JobManageActivity.class, "400001"));
		addNode(line);
		unreadable(line.getChildAt(0), R.id.tx_action_option);
	}

	@Test
	public void detailScreensBuildTheirPagesAgainWhenRecreated() throws Exception {
		login(SITE);
		for (Class<? extends FragmentActivity> type : Arrays.asList(CheckNoticeDetailsActivity.class, CheckPlanDetailsActivity.class,
				JobManageDetailsActivity.class, LiuChengTraceDetailsActivity.class, PlanDestoryDetailsActivity.class,
				PlanQueryDetailsActivity.class, PrePlanDetailsActivity.class)) {
			ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(type,
					new Intent().putExtra("examRecId", ACCEPTED)).setup();
			settle(() -> !c.get().getSupportFragmentManager().getFragments().isEmpty(), 0);
			// After recreating, the test waits for the fragments again; each one must then have a
			// view.
			c.recreate();
			settle(() -> !c.get().getSupportFragmentManager().getFragments().isEmpty(), 0);
			for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
				assertNotNull(type.getSimpleName(), f.getView());
			}
		}
	}

	// ---- helpers ----

	/**
	 * Walks a paged list (25 copies of the first of the seed's rows, ten a page) through a first reply
	 * without its rows, a next page that fails once, and a refresh that a next page overtakes.
	 */
	public static void pages(StubServer server, Class<? extends Activity> type, String key, String rowsIn) throws Exception {
		// 25 copies of the first seeded row, sliced by PageIndex through StubServer.page with a
		// total of 25 reported.
		JsonArray rows = new JsonArray();
		for (int i = 0; i < 25; i++) {
			rows.add(server.data.getAsJsonArray(rowsIn).get(0));
		}
		// Holds each request's PageIndex in arrival order; a copy-on-write list lets the route
		// append while the test thread reads it.
		List<String> asked = new CopyOnWriteArrayList<String>();
		CountDownLatch hold = new CountDownLatch(1);
		// Replies depend on the request count: the 1st claims success without Result, the 3rd
		// fails with 网络繁忙, the 5th waits on hold for up to 20 s, and every other request gets its
		// page.
		server.route(key, request -> {
			asked.add(request.get("PageIndex"));
			if (asked.size() == 1) {
				JsonObject bare = new JsonObject();
				bare.addProperty("IsSuccess", true);
				return bare;
			}
			if (asked.size() == 3) {
				return StubServer.fail("网络繁忙");
			}
			if (asked.size() == 5) {
				hold.await(20, TimeUnit.SECONDS);
			}
			return StubServer.ok(StubServer.page(rows, request.getInt("PageIndex", 1)), 25);
		});
		Activity a = open(type, "");
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_goods);
		if (asked.isEmpty()) { // a list that loads only when searched
			ReflectionHelpers.callInstanceMethod(a, "refresh");
			settle(() -> asked.size() == 1 && !lv.isPullRefreshing(), 0);
		}
		// The first reply lacked Result, so the parse error is what was shown.
		assertEquals("数据解析异常:No value for Result", ShadowToast.getTextOfLatestToast());
		// The list is read once, so the later size checks rely on the activity keeping this same
		// list object.
		List<?> shown = ReflectionHelpers.getField(a, "mData");
		ReflectionHelpers.callInstanceMethod(a, "refresh");
		// Request 2 loads page 1.
		settle(() -> asked.size() == 2 && !lv.isPullRefreshing(), 0);
		ReflectionHelpers.callInstanceMethod(lv, "startLoading");
		// Request 3 fails on page 2, and its message is shown as a toast.
		settle(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()) && !lv.isPullLoading(), 0);
		ReflectionHelpers.callInstanceMethod(lv, "startLoading");
		// Request 4 retries page 2, leaving twenty rows: both good pages, and nothing from the
		// failed one.
		settle(() -> asked.size() == 4 && !lv.isPullLoading(), 0);
		assertEquals(20, shown.size());
		// a next page asked for while a refresh is on its way: the refresh still replaces the list
		ReflectionHelpers.callInstanceMethod(a, "refresh");
		settle(() -> asked.size() == 5, 0);
		ReflectionHelpers.callInstanceMethod(lv, "startLoading");
		// The hold is released only after request 6 has been sent, so the next page is asked for
		// while the refresh is still held.
		hold.countDown();
		settle(() -> asked.size() == 6 && !lv.isPullRefreshing() && !lv.isPullLoading(), 0);
		// the refresh ends both pulls while the next page may still be on its way: let it report
		awaitQueuedTasks();
		// Expected order: a bare page 1, a good page 1, a failed page 2, the retried page 2, the
		// held refresh on page 1, then the next page 2.
		assertEquals(type.getSimpleName(), "[1, 1, 2, 2, 1, 2]", asked.toString());
		assertEquals(20, shown.size());
	}

	/** Presses the button against a reply without IsSuccess: the parse error is shown and the button stays. */
	private static void unreadable(View page, int button) throws Exception {
		// The toast count is taken before the press, so only a new toast ends the wait.
		int shown = ShadowToast.shownToastCount();
		page.findViewById(button).performClick();
		settle(() -> ShadowToast.shownToastCount() > shown, 0);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("数据解析异常:"));
		// The failed reply must not hide the button.
		assertEquals(View.VISIBLE, page.findViewById(button).getVisibility());
	}

	/** Starts the list screen as MenuUtils does and lets its first loads finish. */
	private static <T extends Activity> T open(Class<T> type, String keyCode) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("keyCode", keyCode);
		// The intent carries keyCode in the same way the menu passes it.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_goods);
		// Six rounds advance the looper 600 ms so a delayed first load can start before the wait
		// for it to end.
		settle(() -> false, 6);
		settle(() -> !lv.isPullRefreshing(), 0);
		return activity;
	}

	/** Idles the main looper, moving its clock on (the lists load after a delay), until the condition holds. */
	private static void settle(Callable<Boolean> condition, int rounds) throws Exception {
		// rounds 0 means wait for the condition and fail after 602 failed checks, about 60 s of
		// looper time. A positive count runs at most that many rounds and returns quietly, so
		// settle(() -> false, 5) just moves the clock on 500 ms.
		for (int i = 0; i < rounds || rounds == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			// The real sleep gives work outside the main looper time to finish between rounds.
			Thread.sleep(25);
			if (rounds == 0 && i > 600) {
				fail("condition not met in time");
			}
		}
	}

	private static void toast(String text) throws Exception {
		settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 0);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
	}

	private static int position(Activity a, String id) {
		ListAdapter adapter = list(a).getAdapter();
		// Returns -1 when the adapter is null or no ExamNotifyHead item has the id.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ExamNotifyHead && id.equals(((ExamNotifyHead) item).getEXAM_REC_ID())) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shown(Activity a, String id) {
		return position(a, id) >= 0;
	}

	private static View row(Activity a, String id) throws Exception {
		settle(() -> shown(a, id), 0);
		// The test waits until the row is listed, then builds a fresh view for it with no
		// convertView.
		return list(a).getAdapter().getView(position(a, id), null, list(a));
	}

	/** Taps the row's button (checking its word) and answers the popup it opens. */
	private static View popup(Activity a, String id, String button) throws Exception {
		TextView action = (TextView) row(a, id).findViewById(R.id.bt_shouli);
		// The row's button must show the expected word, and so must the confirm button of the
		// popup it opens.
		assertEquals(button, action.getText().toString());
		action.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(button, text(popup, R.id.btn_qr));
		return popup;
	}

	/** The details screen the row opened, once its tabs are in. */
	private static FragmentActivity details(Activity list, Class<? extends FragmentActivity> type, String id) throws Exception {
		// Takes the intent the list screen started, and checks both its target class and its
		// examRecId extra before building that activity.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("examRecId"));
		FragmentActivity d = Robolectric.buildActivity(type, intent).setup().get();
		settle(() -> !d.getSupportFragmentManager().getFragments().isEmpty(), 0);
		// Five more rounds let the later loads of the details screen arrive.
		settle(() -> false, 5);
		return d;
	}

	private static void tab(Activity d, int index) throws Exception {
		((ViewGroup) d.findViewById(R.id.rg_nav_content)).getChildAt(index).performClick();
		settle(() -> false, 5);
	}

	private static <F extends Fragment> F fragment(FragmentActivity d, Class<F> type) {
		for (Fragment f : d.getSupportFragmentManager().getFragments()) {
			// Only fragments with a view count, so one kept without a view is skipped.
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Opens the row's details from its body and turns to the titled tab; returns the page it shows. */
	private static View operation(Activity a, Class<? extends FragmentActivity> type, String id, String title,
			Class<? extends Fragment> part) throws Exception {
		row(a, id).findViewById(R.id.ll_detail).performClick();
		FragmentActivity d = details(a, type, id);
		ViewGroup tabs = (ViewGroup) d.findViewById(R.id.rg_nav_content);
		int i = 0;
		// The tab index is found by the tab's label.
		while (!title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
			i++;
		}
		tab(d, i);
		ViewPager pager = (ViewPager) d.findViewById(R.id.mViewPager);
		assertEquals(i, pager.getCurrentItem());
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
		// fetches the page behind the chosen tab.
		Fragment f = d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i);
		assertTrue(part.isInstance(f));
		return f.getView();
	}

	/** Presses the page's button and waits until the reply hides it. */
	private static void press(View page, int button) throws Exception {
		View b = page.findViewById(button);
		b.performClick();
		// The wait ends only when the button is GONE, which the tests take as the reply having
		// been handled.
		settle(() -> b.getVisibility() == View.GONE, 0);
	}

	/** Opens the accepted record's 作业管理 tab and returns its time line. */
	private static ViewGroup timeLine(Activity a) throws Exception {
		// Tapping the short part of the ACCEPTED row opens its job management details.
		row(a, ACCEPTED).findViewById(R.id.ll_short).performClick();
		FragmentActivity d = details(a, JobManageDetailsActivity.class, ACCEPTED);
		return (ViewGroup) fragment(d, JobManageFragment.class).getView().findViewById(R.id.underline_layout);
	}

	/** Adds a time node through the picker, keeping its preselected 开始查验时间. */
	private static void addNode(ViewGroup line) {
		int before = line.getChildCount();
		line.getRootView().findViewById(R.id.tx_action_add).performClick();
		// The picker's positive button confirms the preselected node, and idling lets the new row
		// be added before the count check.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, line.getChildCount());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}


	// ---- what the stand-in now returns, asked as the app asks ----

	private static List<String> listed(String keyCode) throws Exception {
		// Asks for page 1 of the plan list under a keyCode with empty keywords, as the list
		// screens do, and returns the EXAM_REC_IDs found there.
		Map<String, String> pa = new HashMap<String, String>();
		pa.put("Keywords", "");
		pa.put("PageIndex", "1");
		pa.put("keyCode", keyCode);
		JSONArray rows = new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), pa, Config.user.getTonken(),
				"getExamResePlatList").getJSONArray("Result");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++) {
			ids.add(rows.getJSONObject(i).getString("EXAM_REC_ID"));
		}
		return ids;
	}

	private static JSONObject reply(String key, String id) {
		Map<String, String> pa = new HashMap<String, String>();
		pa.put("id", id);
		// A by-id query to the server under the given request key, with the logged-in user's
		// token.
		return new DataWare().GetSaveById(RuntimeEnvironment.getApplication(), pa, Config.user.getTonken(), key);
	}

	private static JSONArray byId(String key, String id) throws Exception {
		return reply(key, id).getJSONArray("Result");
	}

	private static JSONObject head(String id) throws Exception {
		// The Head object inside the detail reply's Result.
		return reply("getExamNotifyDetail", id).getJSONObject("Result").getJSONObject("Head");
	}

	private static String lastOperation(String id) throws Exception {
		// OPER_TYPE of the last record in the operation list, which the tests compare with the
		// operation just done.
		JSONArray operations = byId("getOperationRecordList", id);
		return operations.getJSONObject(operations.length() - 1).getString("OPER_TYPE");
	}
}
