/*
 * Tests the inspection-information screen under Robolectric. A declaration number typed into the
 * search box and sent with the IME search action fills the list from the stub server, and clearing
 * the box empties the list again. A second test routes getCheckNewsShowList to an empty JSON
 * object and expects a parse-failure toast. Rows are read through ScreenHelp.rows, so the
 * pull-to-refresh footer is never counted.
 */
package com.synotor.app.wisdomcheck.message;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.message.CheckInfoPubActivity;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J38 查验信息公示: searching by declaration number lists the inspections with the numbers masked. */
public class CheckInfoPubTest extends AppTestBase {

	@Test
	public void searchByDeclarationNumber() throws Exception {
		CheckInfoPubActivity a = Robolectric.buildActivity(CheckInfoPubActivity.class).setup().get();
		EditText search = (EditText) a.findViewById(R.id.mi_decl_search);
		assertEquals("搜索报关单号", search.getHint().toString());
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
		ListAdapter rows = ScreenHelp.rows(lv);
		// The list starts empty, so any rows seen later come from the search.
		assertEquals(0, rows.getCount());

		search.setText("72082026100002");
		// Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; the
		// query is sent from this action, not from setText.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The reply is handled asynchronously, so the count is passed to await as a condition
		// rather than asserted at once; the stub data has two matches for this number.
		await(() -> rows.getCount() == 2);
		View row = rows.getView(0, null, lv);
		// The declaration number and operator code come back with four characters replaced by
		// asterisks, for example 4507****01, while the agent code on the next lines is shown
		// whole.
		assertEquals("720820261000****01", text(row, R.id.tv_baoguan));
		assertEquals("4507****01", text(row, R.id.tv_jingyingcode));
		assertEquals("钦州港海运物流有限公司", text(row, R.id.tv_jingyingname));
		assertEquals("4507980002", text(row, R.id.tv_dailicode));
		assertEquals("钦州港报关行", text(row, R.id.tv_dailiname));

		// clearing the box empties the list without asking the server
		search.setText("");
		await(() -> rows.getCount() == 0);
	}

	@Test
	public void searchReplyWithoutItsFlagIsToasted() throws Exception {
		// An empty JSON object has no success flag, which the screen reports with a toast starting
		// 数据解析异常.
		server.route("getCheckNewsShowList", request -> new JsonObject());
		EditText search = (EditText) Robolectric.buildActivity(CheckInfoPubActivity.class).setup().get().findViewById(R.id.mi_decl_search);
		search.setText("72082026100002");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The null check comes first because no toast may exist yet while the reply is still
		// pending.
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("数据解析异常"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
