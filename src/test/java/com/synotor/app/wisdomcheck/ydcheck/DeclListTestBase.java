package com.synotor.app.wisdomcheck.ydcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.MobileInsAdapter;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The declaration list screens (mobile_ins + MobileInsAdapter) as the menu opens them. */
abstract class DeclListTestBase extends AppTestBase {

	/** Opens the screen with the intent (the menu's is a plain one) and lets its loads finish. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the delayed pulls (500 ms), then waits for every load task queued so far to report. */
	static void settle() throws Exception {
		// One second of looper time covers the 500 ms delayed pulls; they must run first, because
		// they queue the load tasks that awaitQueuedTasks then waits for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitQueuedTasks();
	}

	static ListView listView(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.mi_pullListView)).getRefreshableView();
	}

	static MobileInsAdapter adapter(Activity activity) {
		ListAdapter adapter = listView(activity).getAdapter();
		// With header or footer views the ListView hands back a HeaderViewListAdapter, so it is
		// unwrapped before the cast; a bare adapter is cast as it is.
		return (MobileInsAdapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** The row the list shows for the declaration. */
	static View row(Activity activity, String declNo) {
		MobileInsAdapter adapter = adapter(activity);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((CiqmsDecl) adapter.getItem(i)).getDeclNo().equals(declNo)) {
				// A null convertView makes the adapter build a fresh row, so the test reads a new
				// view rather than the one on screen.
				return adapter.getView(i, null, listView(activity));
			}
		}
		// fail throws, so the return below is never reached; it is there only for the compiler.
		fail("no row " + declNo);
		return null;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** What the stand-in now lists under the key for the search text. */
	static JSONObject list(String key, String param) throws Exception {
		// Asks for page 1 of the search through the app's own DataWare, so the reply carries the
		// list's "total".
		return new DataWare().GetSaveDatas(RuntimeEnvironment.getApplication(),
				new JSONObject().put("param", param).put("pageNum", 1).toString(), key);
	}
}
