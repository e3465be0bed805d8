/*
 * Checks the 综合查询 screen as a customs user: its title, six rows, and that clicking the declNo of
 * 450700118000101 starts MobileInsDetailActivity. The captured Intent is then used to build that
 * activity under Robolectric, and its header fields and five-button tab group are read. The cell
 * helper clicks one tab button, drains the main looper and reads one map entry from the adapter of
 * the first fragment of the requested class.
 */
package com.synotor.app.wisdomcheck.ydcheck;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsDetailActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ZhongheQueryActivity;
import com.synotor.app.wisdomcheck.fragment.ydcheck.ContainnerFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.DocFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.GoodsFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.HistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J28 综合查询: every declaration; tapping its number loads it into the five detail tabs. */
public class ZhongheQueryTest extends DeclListTestBase {

	@Test
	public void listsAllAndShowsTheDeclarationInItsTabs() throws Exception {
		login(CUSTOMS);
		Activity screen = open(ZhongheQueryActivity.class, new Intent());
		assertEquals("综合查询", ((TextView) screen.findViewById(R.id.myTitle)).getText().toString());
		assertEquals(6, adapter(screen).getCount());

		row(screen, "450700118000101").findViewById(R.id.declNo).performClick();
		// The wait uses peekNextStartedActivity because peeking leaves the intent in place, and
		// the next line then takes it.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MobileInsDetailActivity.class.getName(), next.getComponent().getClassName());

		// setup() runs the detail activity through its lifecycle up to resume with the list's own
		// Intent, so the views hold the declaration that was clicked.
		FragmentActivity detail = Robolectric.buildActivity(MobileInsDetailActivity.class, next).setup().get();
		assertEquals("450700118000101", ((TextView) detail.findViewById(R.id.fb_declNo)).getText().toString());
		assertEquals("QINZHOU PORT SHIPPING LOGISTICS CO.,LTD",
				((TextView) detail.findViewById(R.id.fb_consignorEname)).getText().toString());
		RadioGroup tabs = (RadioGroup) detail.findViewById(R.id.rg_nav_content);
		assertEquals(5, tabs.getChildCount());

		// Tab 0 is not opened here. Tabs 1 to 4 map to the container, goods, document and history
		// fragments, each read at a given row index and map key.
		assertEquals("CXRU7654321", cell(detail, tabs, 1, ContainnerFragment.class, 1, "fc_containerIndex"));
		assertEquals("0304620000", cell(detail, tabs, 2, GoodsFragment.class, 0, "fg_hsCode"));
		assertEquals("装箱单", cell(detail, tabs, 3, DocFragment.class, 1, "fd_fdName"));
		assertEquals("布控下达", cell(detail, tabs, 4, HistoryFragment.class, 1, "fc_operationName"));
	}

	/** Opens the tab and reads one value of one row of its list. */
	private static Object cell(FragmentActivity detail, RadioGroup tabs, int tab, Class<?> type, int row, String key) {
		tabs.getChildAt(tab).performClick();
		// Idling runs the pending fragment transaction from the tab click, so the tab's fragment
		// is attached before the manager is searched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The first fragment of the given class wins. Its adapter items must be Maps, otherwise
		// the cast throws ClassCastException.
		for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return ((Map<?, ?>) ((ListFragment) fragment).getListAdapter().getItem(row)).get(key);
			}
		}
		// fail throws AssertionError, so the following return is never reached and only satisfies
		// the compiler.
		fail("no tab " + type.getSimpleName());
		return null;
	}
}
