/*
 * Runs the screens the my tab opens against the stub server: user details with their edit popup,
 * area selection, the vehicle list with add, delete and switch, the update check, and some static
 * pages. fromMy logs in only when no user is set, opens TabMyActivity, clicks a row and builds
 * whichever activity that click asked for. Results are checked in three places: the views, the
 * in-memory Config state, and the server's data, read through user and vehicle under the server's
 * lock. Services routed to an empty JSON object check that failures are toasted and leave state as
 * it was.
 */
package com.synotor.app.wisdomcheck.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.activity.TabMyActivity;
import com.synotor.app.wisdomcheck.activity.my.CarInfoActivity;
import com.synotor.app.wisdomcheck.activity.my.SelectAreaActivity;
import com.synotor.app.wisdomcheck.activity.my.YonghuActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.other.IListener;
import com.synotor.app.wisdomcheck.other.ListenerManager;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.SwipListView.SwipeMenuLayout;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J10, J11's notice, J15, J16: the screens the "my" tab opens. */
public class MyScreensTest extends AppTestBase {

	@After
	public void noUpdate() {
		PgyUpdateManager.setUpdateForTest(null, null);
	}

	@Test
	public void userInfoShowsAndSavesEdits() throws Exception {
		Activity a = fromMy(ENTERPRISE, R.id.rl_userinfo);
		assertEquals("企业", text(a, R.id.tv_usertype));
		assertEquals("4507960001", text(a, R.id.tv_qycode));
		assertEquals("关区代码", text(a, R.id.tv_show_3));
		// The edit icon opens a PopupWindow, which popup() fetches as the latest one the
		// application shadow recorded.
		a.findViewById(R.id.iv_edit).performClick();
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.tv_name_detail)).setText("李四");
		((EditText) form.findViewById(R.id.tv_qyname_detail)).setText("钦州港新海物流有限公司");
		form.findViewById(R.id.btn_save).performClick();
		// The save request is asynchronous; success shows as a toast, after which the popup must
		// be closed.
		await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(popup().isShowing());
		assertEquals("李四", text(a, R.id.tv_name));
		// The edit must reach three places: the shown name, Config.user, and the user record
		// stored by the server.
		assertEquals("钦州港新海物流有限公司", Config.user.getTRADE_NAME());
		JsonObject user = user(ENTERPRISE);
		assertEquals("李四", StubServer.str(user, "LOGIN_NAME"));
		assertEquals("钦州港新海物流有限公司", StubServer.str(user, "TRADE_NAME"));
	}

	@Test
	public void userInfoSavedAfterCancelAndUnchangedByAReplyWithoutItsFlag() throws Exception {
		// Logs in and builds YonghuActivity directly instead of going through the my tab.
		login(ENTERPRISE);
		Activity a = Robolectric.buildActivity(YonghuActivity.class).setup().get();
		a.findViewById(R.id.iv_edit).performClick();
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.tv_name_detail)).setText("李四");
		form.findViewById(R.id.btn_save).performClick();
		// Cancel is pressed straight after save, yet the request already sent still completes and
		// updates the name.
		form.findViewById(R.id.btn_cancel).performClick();
		await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("李四", text(a, R.id.tv_name));
		// From here editUserInfo replies with an empty object, so the next save must fail and
		// leave both the view and Config.user untouched.
		server.route("editUserInfo", request -> new JsonObject());
		a.findViewById(R.id.iv_edit).performClick();
		((EditText) popup().getContentView().findViewById(R.id.tv_name_detail)).setText("王五");
		popup().getContentView().findViewById(R.id.btn_save).performClick();
		await(MyScreensTest::parseFailureToasted);
		assertEquals("李四", text(a, R.id.tv_name));
		assertEquals("李四", Config.user.getLOGIN_NAME());
	}

	@Test
	public void userInfoChecksNameAndEnterpriseFields() throws Exception {
		Activity a = fromMy(ENTERPRISE, R.id.rl_userinfo);
		a.findViewById(R.id.iv_edit).performClick();
		View form = popup().getContentView();
		// checks[i] is the toast expected when fields[i] is blanked; each field is restored before
		// the next pass, so only one is empty at a time.
		String[] checks = {"姓名不能为空", "企业代码不能为空", "企业名称不能为空"};
		int[] fields = {R.id.tv_name_detail, R.id.tv_qycode_detail, R.id.tv_qyname_detail};
		for (int i = 0; i < fields.length; i++) {
			EditText field = form.findViewById(fields[i]);
			String old = field.getText().toString();
			field.setText("");
			// The check toast is expected at once on the click, so it is asserted without await.
			form.findViewById(R.id.btn_save).performClick();
			assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
			field.setText(old);
		}
		// Failed checks keep the popup open and send nothing, so the stored LOGIN_NAME keeps its
		// seeded value.
		assertTrue(popup().isShowing());
		assertEquals("13800000002", StubServer.str(user(ENTERPRISE), "LOGIN_NAME"));
	}

	@Test
	public void selectingAnAreaSetsAndSavesTheLogisticsAddress() throws Exception {
		// Counts calls on a listener registered with ListenerManager to prove that choosing an
		// area notifies listeners; the finally block removes it so later tests are unaffected.
		AtomicInteger told = new AtomicInteger();
		IListener listener = told::incrementAndGet;
		ListenerManager.getInstance().registerListener(listener);
		try {
			Activity a = fromMy(DRIVER, R.id.rl_carrelation);
			ListView lv = a.findViewById(R.id.my_area_list);
			// Laid-out children are counted, not adapter items, because the checkboxes are read
			// from those child views.
			await(() -> lv.getChildCount() == 2);
			assertEquals("设置区域", text(a, R.id.title_tv));
			assertEquals("钦州港", text(lv.getChildAt(0), R.id.tv_areaName));
			assertTrue(checked(lv, 0));
			// Clicking the second row moves the check to it and must update Config.WLURL,
			// Config.areaname and the saved WLURL preference.
			lv.performItemClick(lv.getChildAt(1), 1, 0);
			await(() -> lv.getChildCount() == 2 && checked(lv, 1) && !checked(lv, 0));
			assertEquals("http://localhost:" + StubServer.PORT + "/", Config.WLURL);
			assertEquals("防城港", Config.areaname);
			assertEquals(Config.WLURL, SharedPreUtils.getSharedString(a, "WLURL", ""));
			assertTrue(told.get() > 0);
		} finally {
			ListenerManager.getInstance().unRegisterListener(listener);
		}
	}

	@Test
	public void vehiclesListAddAndDeleteTheActiveOne() throws Exception {
		Activity a = fromMy(DRIVER, R.id.rl_carinfo);
		ListView lv = a.findViewById(R.id.my_car_list);
		await(() -> lv.getChildCount() == 3);
		assertEquals("车辆关联", text(a, R.id.title_tv_car));
		assertEquals("桂A12345", text(lv.getChildAt(0), R.id.tv_carnumber));
		// Only the first vehicle's switch is on, matching the plate held in Config.user.
		assertTrue(toggle(lv, 0).isChecked());
		assertFalse(toggle(lv, 1).isChecked());

		a.findViewById(R.id.iv_addcar).performClick();
		View form = popup().getContentView();
		// Saving with an empty plate only shows a toast.
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_carno)).setText("桂A88888");
		form.findViewById(R.id.btn_save).performClick();
		// The new plate is appended as the fourth row and does not replace the active one.
		await(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 4);
		assertEquals("桂A88888", text(lv.getChildAt(3), R.id.tv_carnumber));
		assertEquals("桂A12345", Config.user.getCarNo());

		((SwipeMenuLayout) lv.getChildAt(0)).getMenuView().getChildAt(0).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Deleting the active first vehicle through its swipe menu, confirmed by the dialog's
		// negative button, leaves three rows.
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 3);
		assertEquals("桂A67890", text(lv.getChildAt(0), R.id.tv_carnumber));
		assertNull(Config.user.getCarNo());
		// After the delete the server stores an empty CarNo, while Config.user holds null.
		assertEquals("", StubServer.str(user(DRIVER), "CarNo"));
	}

	@Test
	public void areaAndVehicleRepliesWithoutTheirFlagAreToasted() throws Exception {
		login(DRIVER);
		// Services fail one at a time with empty objects: the area list, then relation when a
		// plate is added, then queryUserVehicle when the vehicle list loads.
		server.route("getAreaRouteList", request -> new JsonObject());
		Robolectric.buildActivity(SelectAreaActivity.class).setup();
		await(MyScreensTest::parseFailureToasted);
		// the list loads, then adding a plate gets a reply without its flag
		server.route("relation", request -> new JsonObject());
		Activity cars = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
		ListView lv = cars.findViewById(R.id.my_car_list);
		await(() -> lv.getChildCount() == 3);
		// Resetting toasts before each failing step stops an earlier parse-failure toast from
		// satisfying the next wait.
		ShadowToast.reset();
		cars.findViewById(R.id.iv_addcar).performClick();
		((EditText) popup().getContentView().findViewById(R.id.et_carno)).setText("桂A88888");
		popup().getContentView().findViewById(R.id.btn_save).performClick();
		await(MyScreensTest::parseFailureToasted);
		server.route("queryUserVehicle", request -> new JsonObject());
		ShadowToast.reset();
		Robolectric.buildActivity(CarInfoActivity.class).setup();
		await(MyScreensTest::parseFailureToasted);
	}

	@Test
	public void switchingTheActiveVehicle() throws Exception {
		Activity a = fromMy(DRIVER, R.id.rl_carinfo);
		ListView lv = a.findViewById(R.id.my_car_list);
		await(() -> lv.getChildCount() == 3);
		toggle(lv, 1).performClick();
		// Switching on the second vehicle must make it active in Config.user and in both views
		// before the server records are checked.
		await(() -> "桂A67890".equals(Config.user.getCarNo()) && toggle(lv, 1).isChecked() && !toggle(lv, 0).isChecked());
		// STATUS becomes 1 for vehicle 2 and 0 for vehicle 1, and the user's stored CarNo follows.
		assertEquals("1", StubServer.str(vehicle("2"), "STATUS"));
		assertEquals("0", StubServer.str(vehicle("1"), "STATUS"));
		assertEquals("桂A67890", StubServer.str(user(DRIVER), "CarNo"));
	}

	@Test
	public void switchWithAReplyWithoutFieldsChangesNothing() throws Exception {
		Activity a = fromMy(DRIVER, R.id.rl_carinfo);
		ListView lv = a.findViewById(R.id.my_car_list);
		await(() -> lv.getChildCount() == 3);
		// location now replies with an empty object, so the switch must leave the active plate
		// unchanged.
		server.route("location", request -> new JsonObject());
		toggle(lv, 1).performClick();
		// String.valueOf turns a missing toast into the text null, so startsWith never meets a
		// null.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数据解析异常:"));
		assertEquals("桂A12345", Config.user.getCarNo());
	}

	@Test
	public void vehicleDrivenByAnotherUserShowsTheirPhone() throws Exception {
		Activity a = fromMy(DRIVER, R.id.rl_carinfo);
		ListView lv = a.findViewById(R.id.my_car_list);
		await(() -> lv.getChildCount() == 3);
		toggle(lv, 2).performClick();
		// popup() can be null until the reply arrives, hence the null check inside the wait.
		await(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_phone) != null);
		TextView phone = popup().getContentView().findViewById(R.id.tv_phone);
		assertEquals("13800000005", phone.getText().toString());
		// Vehicle 3 stays at STATUS 0 while vehicle 4 has 1, and the popup shows that other user's
		// phone.
		assertEquals("0", StubServer.str(vehicle("3"), "STATUS"));
		assertEquals("1", StubServer.str(vehicle("4"), "STATUS"));
		phone.performClick();
		// Tapping the number starts an ACTION_DIAL intent with a tel: URI, which is captured
		// rather than launched.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000005", dial.getData().toString());
		// btn_tc closes the popup.
		popup().getContentView().findViewById(R.id.btn_tc).performClick();
		assertFalse(popup().isShowing());
	}

	@Test
	public void versionLineChecksForAnUpdate() throws Exception {
		Activity a = fromMy(DRIVER, R.id.rl_yingyong);
		assertEquals("应用推荐", text(a, R.id.title_tv));
		assertEquals("版本信息:" + ToolUtils.getVersionName(a), text(a, R.id.tv_version));
		a.findViewById(R.id.tv_version).performClick();
		// With no fake update set, the check answers 已经是最新版本.
		await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// Sets version 9.9 with a download URL on the stub port, so the next check opens the
		// update dialog.
		PgyUpdateManager.setUpdateForTest("9.9", "http://127.0.0.1:" + StubServer.PORT + "/app.apk");
		a.findViewById(R.id.tv_version).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("检测到您有新版本,请立即更新", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void locationNoticeAboutAndRecommendationPages() throws Exception {
		Activity notice = fromMy(DRIVER, R.id.rl_carlocation);
		assertEquals("定位说明", text(notice, R.id.title_tv));
		assertTrue(text(notice, R.id.tv_weidu).contains("温馨提示：为了车辆有效定位"));
		Activity about = fromMy(DRIVER, R.id.rl_passwordinfo);
		assertEquals("关于智慧钦州港", text(about, R.id.title_tv));
		assertTrue(text(about, R.id.tv_introduce).startsWith("　　广西钦州保税港区"));
		assertTrue(text(about, R.id.tv_version).startsWith("版本信息:"));

		// The recommendation page can also be reached from the login screen's tv_tuijian link, and
		// iv_close finishes it.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_tuijian).performClick();
		Activity tuijian = next(login);
		assertTrue(text(tuijian, R.id.tv_version).startsWith("版本信息:"));
		tuijian.findViewById(R.id.iv_close).performClick();
		assertTrue(tuijian.isFinishing());
	}

	/** Logs in, opens the my tab and starts the screen its row opens, with the intent it sends. */
	private Activity fromMy(String loginNo, int row) throws Exception {
		// Logs in only when no user is set, so an account already logged in stays in use whatever
		// loginNo says.
		if (Config.user == null) {
			login(loginNo);
		}
		Activity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
		my.findViewById(row).performClick();
		return next(my);
	}

	/** Starts the screen the activity has asked for, with its intent. */
	private static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class named in the intent is loaded by reflection, so any target activity can be
		// built from it.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static PopupWindow popup() {
		// Only the most recent popup is returned; earlier ones cannot be reached from here.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(Object in, int id) {
		// The search root can be either an Activity or a View.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static boolean parseFailureToasted() {
		String toast = ShadowToast.getTextOfLatestToast();
		// A null toast means none has been shown yet.
		return toast != null && toast.startsWith("数据解析异常");
	}

	private static boolean checked(ListView lv, int row) {
		return ((CheckBox) lv.getChildAt(row).findViewById(R.id.item_cb)).isChecked();
	}

	private static ToggleButton toggle(ListView lv, int row) {
		return lv.getChildAt(row).findViewById(R.id.iv_switch);
	}

	private JsonObject user(String loginNo) {
		// The data is read under the server's lock and deep-copied, so assertions neither race
		// with nor see later changes.
		synchronized (server) {
			return StubServer.findBy(server.data.getAsJsonArray("users"), "LOGIN_NO", loginNo).deepCopy();
		}
	}

	private JsonObject vehicle(String autoId) {
		// Same locking and copying as user, keyed by AUTO_ID in userVehicles.
		synchronized (server) {
			return StubServer.findBy(server.data.getAsJsonArray("userVehicles"), "AUTO_ID", autoId).deepCopy();
		}
	}
}
