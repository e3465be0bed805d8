package com.synotor.app.wisdomcheck.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.check.RecyclerActivity;
import com.synotor.app.wisdomcheck.activity.check.TimeTestActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ImageActivity;
import com.synotor.app.wisdomcheck.adapter.MyUpGridAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41: the drag-and-swipe list, the time line and the photo preview. */
public class DemoScreensTest extends AppTestBase {

	@Test
	public void recyclerDragsAndSwipesRows() {
		RecyclerActivity a = Robolectric.buildActivity(RecyclerActivity.class).setup().get();
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
		assertEquals(8, rv.getAdapter().getItemCount());
		ItemTouchHelper.Callback callback = ReflectionHelpers.getField(rv.getItemDecorationAt(0), "mCallback");
		callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		assertEquals("Jordan", name(rv, 0));
		assertEquals("Alex", name(rv, 1));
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

		first.findViewById(R.id.tx_action_option).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) picker.getWindow().getDecorView().findViewWithTag("options")).performItemClick(null, 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rowsView.getChildCount());
		View added = rowsView.getChildAt(1);
		assertEquals("查验结束时间", ((TextView) added.findViewById(R.id.tx_action)).getText().toString());
		assertTrue(((TextView) added.findViewById(R.id.tx_action_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		added.findViewById(R.id.tx_action_option_cancel).performClick();
		assertEquals(1, rowsView.getChildCount());
	}

	@Test
	public void photoOpensInPreviewAndTouchCloses() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		List<Bitmap> photos = new ArrayList<>();
		photos.add(photo);
		MyUpGridAdapter adapter = new MyUpGridAdapter(host, photos, null);
		adapter.getView(0, null, new GridView(host)).findViewById(R.id.item_up_ll).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());

		ImageActivity preview = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		LinearLayout pic = (LinearLayout) preview.findViewById(R.id.ll_pic);
		ImageView shown = (ImageView) pic.getChildAt(pic.getChildCount() - 1);
		assertSame(photo, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap());
		long now = SystemClock.uptimeMillis();
		preview.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(preview.isFinishing());
	}

	private static String name(RecyclerView rv, int position) {
		return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
	}
}
