/*
 * Fills in each of the five check forms, submits it and reads it back in a later mode, and checks
 * refused, unreadable and empty replies. open builds MobileInsFormActivity through start, which
 * sets the static Config.flag first, and then polls the attached fragments until the form tab's
 * first always-filled field has text. submit clears the toasts, clicks fw_submitForm and waits for
 * the expected toast. stored and itemStatus read back what server.data kept: form records keyed by
 * declaration and item joined with an underscore, and the checkStatusCode in the declaration's
 * checkItemList. FORMS lists the five (declaration, item) pairs that the loop tests share.
 */
package com.synotor.app.wisdomcheck.ydcheck;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsFormActivity;
import com.synotor.app.wisdomcheck.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J30: each check form filled, submitted, and read back; the second submit; the read-only views. */
public class FormSubmitTest extends AppTestBase {

	@Before
	public void logIn() throws Exception {
		// Every test here starts logged in as CUSTOMS.
		login(CUSTOMS);
	}

	/** Opens the form as a check-item chip does (flag MI/RQ/ZH) and waits for its 查验信息 tab to load. */
	static View open(String declNo, String itemNo, String flag) throws Exception {
		final MobileInsFormActivity activity = start(declNo, itemNo, flag);
		// the record has been filled in: the form's first field that is never left empty
		final int filled = itemNo.equals("20") ? R.id.checkDate : R.id.DECL_GET_NO;
		// One-slot array so the polling lambda can hand the found fragment out.
		final Fragment[] form = new Fragment[1];
		await(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (f.getView() != null && f.getView().findViewById(filled) != null) {
					form[0] = f;
				}
			}
			// Both conditions are needed: the tab's view can be found before the record has filled
			// its field.
			return form[0] != null && ((TextView) form[0].getView().findViewById(filled)).length() > 0;
		});
		return form[0].getView();
	}

	/**
	 * Does not wait for anything; callers such as FormAttachTest and the tests that expect a toast
	 * poll for what they need themselves.
	 */
	static MobileInsFormActivity start(String declNo, String itemNo, String flag) {
		Config.flag = flag;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileInsFormActivity.class)
				.putExtra("formDeclNo", declNo).putExtra("formItemNo", itemNo);
		return Robolectric.buildActivity(MobileInsFormActivity.class, intent).setup().get();
	}

	/** Submits and waits for the toast. */
	static void submit(View form, String toast) throws Exception {
		// Clearing first keeps a toast from an earlier submit, such as the first of two submits,
		// from ending the wait at once.
		ShadowToast.reset();
		form.findViewById(R.id.fw_submitForm).performClick();
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static boolean toastStarts(String text) {
		// String.valueOf turns a missing toast (null) into the text null, so the check returns
		// false instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text);
	}

	JsonObject stored(String declNo, String itemNo) {
		// The key joins declaration and item with an underscore, for example 450700118000101_20
		// for the wood package form.
		return server.data.getAsJsonObject("forms").getAsJsonObject(declNo + "_" + itemNo);
	}

	String itemStatus(String declNo, String itemNo) {
		// findBy picks the declaration and then its check item by field value; str reads that
		// item's checkStatusCode as text.
		JsonObject decl = StubServer.findBy(server.data.getAsJsonArray("decls"), "declNo", declNo);
		return StubServer.str(StubServer.findBy(decl.getAsJsonArray("checkItemList"), "checkItemNo", itemNo), "checkStatusCode");
	}

	static void check(View form, int id) {
		((CompoundButton) form.findViewById(id)).setChecked(true);
	}

	static boolean checked(View form, int id) {
		return ((CompoundButton) form.findViewById(id)).isChecked();
	}

	static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void woodPackageFormIsSubmittedAndOpensReadOnly() throws Exception {
		View form = open("450700118000101", "20", "MI");
		assertEquals("hg7208", text(form, R.id.checkManName));
		check(form, R.id.wc_iqContent2);
		check(form, R.id.containerCheck1_y);
		((EditText) form.findViewById(R.id.containerCheck9)).setText("TGHU7654321");
		check(form, R.id.checkResult_n);
		check(form, R.id.needHandle3);
		((Spinner) form.findViewById(R.id.personInChargeNameS)).setSelection(2);
		submit(form, "保存成功！");

		JsonObject record = stored("450700118000101", "20");
		// A ticked box is stored as 1, while checkResult_n is stored as the code 20.
		assertEquals("1", record.get("iqContent2").getAsString());
		assertEquals("TGHU7654321", record.get("containerCheck9").getAsString());
		assertEquals("20", record.get("checkResult").getAsString());
		assertEquals("CP03", record.get("personInChargeCode").getAsString());
		// Submitting also moves the check item's status to 20.
		assertEquals("20", itemStatus("450700118000101", "20"));

		// Reopened in MI mode after submitting, the form comes back ticked, disabled and without
		// its submit button.
		View again = open("450700118000101", "20", "MI");
		assertTrue(checked(again, R.id.wc_iqContent2) && checked(again, R.id.containerCheck1_y) && checked(again, R.id.needHandle3));
		assertEquals("TGHU7654321", text(again, R.id.containerCheck9));
		assertFalse(again.findViewById(R.id.wc_iqContent2).isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.fw_submitForm).getVisibility());
		assertEquals("CP03 黄组长", ((Spinner) again.findViewById(R.id.personInChargeNameS)).getSelectedItem().toString());
	}

	@Test
	public void importGoodsFormIsSubmittedAndShownInResultQuery() throws Exception {
		View form = open("450700118000101", "70", "MI");
		assertEquals("181800000101", text(form, R.id.DECL_GET_NO));
		check(form, R.id.QUARANTINE_STYLE1);
		check(form, R.id.QUARANTINE_STYLE3);
		check(form, R.id.CHECK_RESULT_n);
		((EditText) form.findViewById(R.id.REMARK)).setText("包装破损，需复验");
		((Spinner) form.findViewById(R.id.CHECK_AGAIN_USER)).setSelection(1);
		submit(form, "保存成功！");
		// The two ticked styles, 1 and 3, are stored in one comma-joined field.
		assertEquals("1,3", stored("450700118000101", "70").get("quarantineStyle").getAsString());

		// Flag RQ reopens the same record from the result query side, where every field is
		// read-only.
		View view = open("450700118000101", "70", "RQ");
		assertTrue(checked(view, R.id.QUARANTINE_STYLE3) && checked(view, R.id.CHECK_RESULT_n));
		assertFalse(checked(view, R.id.QUARANTINE_STYLE2));
		assertEquals("包装破损，需复验", text(view, R.id.REMARK));
		assertEquals("hg7208", text(view, R.id.CHECK_WHO));
		// Spinner position 1 reads back as the CP02 entry.
		assertEquals("CP02 刘主任", ((Spinner) view.findViewById(R.id.CHECK_AGAIN_USER)).getSelectedItem().toString());
		assertFalse(view.findViewById(R.id.REMARK).isEnabled());
		assertEquals(View.GONE, view.findViewById(R.id.fw_submitForm).getVisibility());
	}

	@Test
	public void machineFormIsSubmittedAndReadBack() throws Exception {
		View form = open("450700118000102", "72", "MI");
		((EditText) form.findViewById(R.id.GOODS_PLACE)).setText("钦州港3号堆场");
		check(form, R.id.STORE_ENVIRONMENT_n);
		check(form, R.id.WOOD_PACAKAGE_CHECK2);
		check(form, R.id.SAFE_SIGN_n);
		submit(form, "保存成功！");
		// STORE_ENVIRONMENT_n is stored as 20, like checkResult_n on the wood form.
		assertEquals("20", stored("450700118000102", "72").get("storeEnvironment").getAsString());

		View again = open("450700118000102", "72", "MI");
		assertEquals("钦州港3号堆场", text(again, R.id.GOODS_PLACE));
		assertTrue(checked(again, R.id.STORE_ENVIRONMENT_n) && checked(again, R.id.WOOD_PACAKAGE_CHECK2) && checked(again, R.id.SAFE_SIGN_n));
		assertFalse(again.findViewById(R.id.GOODS_PLACE).isEnabled());
	}

	@Test
	public void exportFoodFormIsSubmittedAndShownInCompositeQuery() throws Exception {
		View form = open("450700118000103", "74", "MI");
		((EditText) form.findViewById(R.id.SAMPLE_NO)).setText("5");
		check(form, R.id.PACKAGE_TYPE9);
		((EditText) form.findViewById(R.id.PACKAGE_TYPE_OTHER)).setText("铁箱");
		check(form, R.id.TAG_CHECK_2);
		check(form, R.id.FEEL_CHECK_y);
		submit(form, "保存成功！");
		assertEquals("9", stored("450700118000103", "74").get("packageType").getAsString());

		// Flag ZH reopens the record from the composite query side.
		View view = open("450700118000103", "74", "ZH");
		// The 5 typed into SAMPLE_NO reads back as 5.0, so the value round-trips as a number.
		assertEquals("5.0", text(view, R.id.SAMPLE_NO));
		assertEquals("铁箱", text(view, R.id.PACKAGE_TYPE_OTHER));
		assertTrue(checked(view, R.id.PACKAGE_TYPE9) && checked(view, R.id.TAG_CHECK_2) && checked(view, R.id.FEEL_CHECK_y));
		assertFalse(view.findViewById(R.id.SAMPLE_NO).isEnabled());
	}

	@Test
	public void unqualifiedFormIsSubmittedAndReadBack() throws Exception {
		View form = open("450700118000103", "76", "MI");
		((EditText) form.findViewById(R.id.CHECK_BASIS)).setText("GB 7098-2015");
		((EditText) form.findViewById(R.id.UNQUALIFIED)).setText("胖听3罐，已销毁");
		submit(form, "保存成功！");
		// Only the status is checked here; the text fields are confirmed by reopening the form
		// below.
		assertEquals("20", itemStatus("450700118000103", "76"));

		View again = open("450700118000103", "76", "MI");
		assertEquals("GB 7098-2015", text(again, R.id.CHECK_BASIS));
		assertEquals("胖听3罐，已销毁", text(again, R.id.UNQUALIFIED));
		assertEquals("hg7208", text(again, R.id.DECL_WHO));
	}

	@Test
	public void secondSubmitIsRefused() throws Exception {
		// Submitting an untouched form succeeds; a second click on the same screen is refused, and
		// the edited remark never replaces the stored empty one.
		View form = open("450700118000102", "70", "MI");
		submit(form, "保存成功！");
		((EditText) form.findViewById(R.id.REMARK)).setText("改了");
		submit(form, "不能重复操作！");
		assertEquals("", stored("450700118000102", "70").get("remark").getAsString());
	}

	@Test
	public void basicInfoReplyWithoutItsFlagBuildsNoTabs() throws Exception {
		// A reply without its success flag: the screen toasts a parse error and adds no buttons to
		// rg_nav_content.
		server.route("queryBasicInfoByNo", request -> new JsonObject());
		MobileInsFormActivity activity = Robolectric.buildActivity(MobileInsFormActivity.class, new Intent()
				.putExtra("formDeclNo", "450700118000101").putExtra("formItemNo", "70")).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常:"));
		assertEquals(0, ((RadioGroup) activity.findViewById(R.id.rg_nav_content)).getChildCount());
	}

	/** The five check forms: wood package, machine, import goods, export food, unqualified (declaration, check item). */
	static final String[][] FORMS = { { "450700118000101", "20" }, { "450700118000102", "72" }, { "450700118000101", "70" },
			{ "450700118000103", "74" }, { "450700118000103", "76" } };

	@Test
	public void recordWithoutDataOrSuccessIsShownAsFailure() throws Exception {
		for (String[] form : FORMS) {
			// Two bad replies per form: an empty object without success gives the parse-error
			// toast, and a success with empty-string data gives the no-data toast; the await picks
			// the expected prefix with reply.has("success").
			for (JsonObject reply : new JsonObject[] { new JsonObject(), StubServer.ok2(new JsonPrimitive(""), 0) }) {
				server.route("queryInfoByItemNo", request -> reply);
				ShadowToast.reset();
				start(form[0], form[1], "MI");
				await(() -> toastStarts(reply.has("success") ? "没有数据" : "数据解析异常:"));
			}
		}
	}

	@Test
	public void unreadableSubmitReplyIsNotShownAsSaved() throws Exception {
		for (String[] form : FORMS) {
			// This submit reply lacks a success key, as the expected toast text No value for
			// success shows.
			server.route("submitInfo" + form[1], request -> StubServer.ok(new JsonObject()));
			View view = open(form[0], form[1], "MI");
			submit(view, "数据解析异常:No value for success");
			// A tolerance of 0 requires alpha of exactly 1, so the unreadable reply must leave the
			// submit button undimmed.
			assertEquals(1f, view.findViewById(R.id.fw_submitForm).getAlpha(), 0f);
		}
	}

	@Test
	public void formsLoadAndSubmitWithoutPersonList() throws Exception {
		// A person list whose data is an empty string: every form must still load, toast a parse
		// error starting with Value, and submit.
		server.route("qryChargePerson", request -> StubServer.ok2(new JsonPrimitive(""), 0));
		open("450700118000104", "20", "RQ"); // its record names a person in charge
		for (String[] form : FORMS) {
			ShadowToast.reset();
			View view = open(form[0], form[1], "MI");
			await(() -> toastStarts("数据解析异常:Value"));
			submit(view, "保存成功！");
		}
		// The three forms that have a person field store it as an empty string.
		assertEquals("", stored("450700118000101", "20").get("personInChargeCode").getAsString());
		assertEquals("", stored("450700118000102", "72").get("leadingPerson").getAsString());
		assertEquals("", stored("450700118000101", "70").get("checkAgainUser").getAsString());
	}
}
