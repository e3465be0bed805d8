/*
 * Exercises two list screens by calling their handlers directly. On the RecyclerView screen, rows
 * are reordered and removed by invoking the ItemTouchHelper callback, so no touch gestures have to
 * be simulated. On the time-line screen, rows are added by picking options in a dialog, and then
 * one is cancelled and one confirmed by tapping. After each dialog confirmation the main looper is
 * idled, so posted view changes apply before children are counted.
 */
package com.synotor.app.wisdomcheck.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.check.RecyclerActivity;
import com.synotor.app.wisdomcheck.activity.check.TimeTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41: the drag-and-swipe list, the time line and the photo preview. */
public class DemoScreensTest extends AppTestBase {

	@Test
	public void recyclerDragsAndSwipesRows() {
		RecyclerActivity a = Robolectric.buildActivity(RecyclerActivity.class).setup().get();
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
		// Eight rows at the start; the swipe below must bring this down to seven.
		assertEquals(8, rv.getAdapter().getItemCount());
		// ItemTouchHelper adds itself to the RecyclerView as an item decoration, assumed here to
		// be the first; its private mCallback field holds the screen's callback and is read by
		// reflection.
		ItemTouchHelper.Callback callback = ReflectionHelpers.getField(rv.getItemDecorationAt(0), "mCallback");
		callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
		// A measure and layout pass is needed so that findViewHolderForAdapterPosition reflects
		// the moved rows before their names are read.
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		// The rows at positions 0 and 1 have swapped places.
		assertEquals("Jordan", name(rv, 0));
		assertEquals("Alex", name(rv, 1));
		// A left swipe on position 0 removes that row from the adapter.
		callback.onSwiped(rv.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
		assertEquals(7, rv.getAdapter().getItemCount());
	}

	@Test
	public void timeLineAddsAndRemovesRows() throws Exception {
		TimeTestActivity a = Robolectric.buildActivity(TimeTestActivity.class).setup().get();
		assertEquals(7, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
		LinearLayout rowsView = (LinearLayout) a.findViewById(R.id.underline_layout);
		View first = rowsView.getChildAt(0);
		assertEquals("预约时间", ((TextView) first.findViewById(R.id.tx_action)).getText().toString());
		first.findViewById(R.id.tx_action).performClick(); // the XML onClick setActionName

		// Each pass opens the option dialog from the first row, picks item i (1 to 3) in the list
		// tagged options and confirms it; after three passes the layout holds four children.
		for (int i = 1; i <= 3; i++) {
			first.findViewById(R.id.tx_action_option).performClick();
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			((ListView) picker.getWindow().getDecorView().findViewWithTag("options")).performItemClick(null, i, i);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs whatever the confirmation posted, before the next pass
			// or the count below.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(4, rowsView.getChildCount());
		View added = rowsView.getChildAt(1);
		assertEquals("查验结束时间", ((TextView) added.findViewById(R.id.tx_action)).getText().toString());
		// The time must have the form yyyy-MM-dd HH:mm:ss, for example 0000-00-00 00:00:00 by
		// pattern.
		assertTrue(((TextView) added.findViewById(R.id.tx_action_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// the tapped row goes, the later ones stay
		added.findViewById(R.id.tx_action_option_cancel).performClick();
		// Cancelling takes out only the tapped row, so four children become three.
		assertEquals(3, rowsView.getChildCount());
		assertEquals("入场查验时间", ((TextView) rowsView.getChildAt(1).findViewById(R.id.tx_action)).getText().toString());
		// confirming keeps the row
		View last = rowsView.getChildAt(2);
		last.findViewById(R.id.tx_action_option).performClick();
		assertEquals(3, rowsView.getChildCount());
		// Confirming hides the row's option button instead of removing the row.
		assertEquals(View.GONE, last.findViewById(R.id.tx_action_option).getVisibility());
	}

	private static String name(RecyclerView rv, int position) {
		return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
	}
}
