/*
 * Opens the G2 code activity with different keyCode extras, under a driver or an enterprise login.
 * Each test checks the title, the row count and, for the driver, the QR image a row draws, which
 * ScreenHelp.qrText decodes back to text. The one activity class serves the code list, the history
 * and the company search, chosen by the extra. The last test builds the personal code screen, a
 * different activity with the same simple name.
 */
package com.synotor.app.wisdomcheck.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.g2.ErweimaActivity;
import com.synotor.app.wisdomcheck.domain.g2Bean;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J39 金二二维码 / 金二历史单证 and J40 the personal QR code. */
public class QrCodeTest extends AppTestBase {

	@Test
	public void driverSeesUsableCodesAndHistory() throws Exception {
		login(DRIVER);
		Activity codes = open("900001");
		assertEquals("金二二维码", title(codes));
		ListView lv = list(codes);
		// The driver's code list shows two rows, while the history below shows three.
		await(() -> ScreenHelp.rows(lv).getCount() == 2);
		View row = ScreenHelp.rows(lv).getView(0, null, lv);
		assertEquals("桂A12345", ((TextView) row.findViewById(R.id.tv_g2_carno)).getText().toString());
		// The decoded text joins G2, the entry id and the plate with hyphens.
		assertEquals("G2-720820261000020001-桂A12345", ScreenHelp.qrText((ImageView) row.findViewById(R.id.iv_g2_qrcode)));

		Activity history = open("900002");
		assertEquals("金二历史单证", title(history));
		ListView all = list(history);
		// The history screen comes from the same activity as the code list, built with a different
		// keyCode.
		await(() -> ScreenHelp.rows(all).getCount() == 3);
	}

	@Test
	public void companySearchesItsCodes() throws Exception {
		login(ENTERPRISE);
		Activity a = open("900003");
		ListView lv = list(a);
		ListAdapter rows = ScreenHelp.rows(lv);
		await(() -> rows.getCount() == 3);
		EditText search = (EditText) a.findViewById(R.id.mi_decl_search);
		search.setText("桂A67890");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching by plate narrows three rows to one; the query goes through the same IME search
		// action as the other screens.
		await(() -> rows.getCount() == 1);
		assertEquals("720820261000020005", ((g2Bean) rows.getItem(0)).getENTRY_ID());
	}

	@Test
	public void failedLoadMoreIsToastedAndAskedAgain() throws Exception {
		login(DRIVER);
		// Same arrangement as in NoticeTest, with this screen's service, data set, page parameter
		// and the ENTRY_ID field.
		secondPageFailsOnce("G2getAllCode", "g2Codes", "PAGE_INDEX", "ENTRY_ID");
		ListView lv = list(open("900001"));
		ListAdapter rows = ScreenHelp.rows(lv);
		await(() -> rows.getCount() == 10);
		loadMore(lv, rows, 10);
		// Index 10 reads P11, so the second page still arrives after the failed attempt.
		assertEquals("P11", ((g2Bean) rows.getItem(10)).getENTRY_ID());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常"));
		refreshOvertaken(lv, rows);
	}

	@Test
	public void personalCode() throws Exception {
		// The fully qualified name is needed because the imported ErweimaActivity is the g2 one.
		Activity a = Robolectric.buildActivity(com.synotor.app.wisdomcheck.activity.my.ErweimaActivity.class).setup().get();
		assertEquals("二维码", title(a));
		assertEquals("90202131870255", ScreenHelp.qrText((ImageView) a.findViewById(R.id.qr_code)));
		a.findViewById(R.id.title_back_ib).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * The keyCode extra selects which list the shared activity shows.
	 */
	private static Activity open(String keyCode) {
		return Robolectric.buildActivity(ErweimaActivity.class, new Intent().putExtra("keyCode", keyCode)).setup().get();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_tv)).getText().toString();
	}
}
