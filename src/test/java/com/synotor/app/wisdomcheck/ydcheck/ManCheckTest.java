/*
 * Covers the manual sampling screen, where a declaration's button opens a popup of forms and
 * confirming the ticked forms sends the declaration on to mobile inspection with them as check
 * items. openPopup logs in, opens ManCheckActivity with a plain intent, finds the row for DECL and
 * clicks its button, returning the latest popup's content view. list reads the qureyInfoList3
 * listing for DECL to show whether it still awaits sampling.
 */
package com.synotor.app.wisdomcheck.ydcheck;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.ManCheckActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J29 人工抽检: ticking forms for a declaration sends it to mobile inspection with those forms. */
public class ManCheckTest extends DeclListTestBase {

	/**
	 * Listed on the sampling screen at the start and expected on MobileInsActivity after a
	 * successful send.
	 */
	private static final String DECL = "450700118000105";

	private View openPopup() throws Exception {
		login(CUSTOMS);
		Activity screen = open(ManCheckActivity.class, new Intent());
		assertEquals(2, adapter(screen).getCount());
		View row = row(screen, DECL);
		assertEquals("人工抽检", text(row, R.id.decl_btn));
		row.findViewById(R.id.decl_btn).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void tickedFormsBecomeTheDeclarationsCheckItems() throws Exception {
		View popup = openPopup();
		popup.findViewById(R.id.from_20).performClick();
		popup.findViewById(R.id.from_74).performClick();
		// btn_qr confirms; with forms 20 and 74 ticked the popup closes and DECL leaves the
		// sampling list, whose total drops to 0.
		popup.findViewById(R.id.btn_qr).performClick();
		await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertFalse(window.isShowing());
		assertEquals(0, list("qureyInfoList3", DECL).getInt("total"));

		Activity mobileIns = open(MobileInsActivity.class, new Intent());
		// Chips 0 and 1 carry the names of forms 20 and 74, the two that were ticked.
		TableRow chips = (TableRow) ((TableLayout) row(mobileIns, DECL).findViewById(R.id.checkList)).getChildAt(0);
		assertEquals("集装箱木质包装查验", ((TextView) chips.getChildAt(0)).getText().toString());
		assertEquals("出口食品现场查验", ((TextView) chips.getChildAt(1)).getText().toString());
	}

	@Test
	public void nothingTickedIsNotSent() throws Exception {
		View popup = openPopup();
		popup.findViewById(R.id.btn_qr).performClick();
		assertEquals("请勾选表单再提交", ShadowToast.getTextOfLatestToast());
		// The total stays 1 because nothing was sent.
		assertEquals(1, list("qureyInfoList3", DECL).getInt("total"));
	}

	@Test
	public void declarationPassedInIsTheQuery() throws Exception {
		login(CUSTOMS);
		String[] declNos = {DECL, "450700118000101"};
		List<Class<? extends Activity>> screens = Arrays.asList(ManCheckActivity.class, MobileInsActivity.class);
		for (int i = 0; i < declNos.length; i++) {
			// The declNo extra becomes the search text, so each screen lists that declaration
			// alone.
			Activity a = open(screens.get(i), new Intent().putExtra("declNo", declNos[i]));
			assertEquals(1, adapter(a).getCount());
			assertEquals(declNos[i], ((TextView) a.findViewById(R.id.mi_decl_search)).getText().toString());
		}
	}
}
