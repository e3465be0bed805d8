/*
 * Checks the result-query screen as a customs user. The list shows one declaration, and its row
 * reads "查验完毕" with decl_btn hidden. A click on the first cell of the row's checkList table must
 * start an activity and leave Config.flag at "RQ". The search box is then driven through its
 * search editor action and the row count is read after each query.
 */
package com.synotor.app.wisdomcheck.ydcheck;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.ResultQueryActivity;
import com.synotor.app.wisdomcheck.config.Config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J27 结果查询: finished declarations, searched by number, chips open the forms read-only. */
public class ResultQueryTest extends DeclListTestBase {

	@Test
	public void listsFinishedDeclarationsAndSearchesThem() throws Exception {
		login(CUSTOMS);
		Activity screen = open(ResultQueryActivity.class, new Intent());
		assertEquals(1, adapter(screen).getCount());
		View row = row(screen, "450700118000104");
		assertEquals("查验完毕", text(row, R.id.checkStatusName));
		assertEquals(View.GONE, row.findViewById(R.id.decl_btn).getVisibility());
		((TableRow) ((TableLayout) row.findViewById(R.id.checkList)).getChildAt(0)).getChildAt(0).performClick();
		// Only proves that some activity was started; its target class is not checked here.
		assertNotNull(shadowOf(screen).getNextStartedActivity());
		// Config.flag is static, so the value asserted here stays visible to any later code in the
		// same test process.
		assertEquals("RQ", Config.flag);

		// a declaration still awaiting inspection has no result yet
		EditText search = (EditText) screen.findViewById(R.id.mi_decl_search);
		shadowOf(screen).setCurrentFocus(search); // the user taps the box
		search.setText("450700118000101");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(0, adapter(screen).getCount());
		// A six-digit tail still finds 450700118000104, so the search matches part of a number,
		// not only the whole number.
		search.setText("000104");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(1, adapter(screen).getCount());
	}
}
