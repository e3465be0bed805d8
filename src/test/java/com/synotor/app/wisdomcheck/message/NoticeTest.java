/*
 * Checks the notice list and its detail screen. The first load fills ten rows. Scrolling to the
 * last row and reporting an idle scroll state loads a second page with two more. Tapping a row
 * starts the detail activity, whose recorded intent is then used to build that screen. The detail
 * screen's title, author, time, HTML body and back button are checked, and a second test makes the
 * second page fail once and expects a toast.
 */
package com.synotor.app.wisdomcheck.message;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.message.NoticeActivity;
import com.synotor.app.wisdomcheck.activity.message.NoticeDetailActivity;
import com.synotor.app.wisdomcheck.domain.Notice;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37 公告: the notices, newest first and ten a page, and one opened in the detail screen. */
public class NoticeTest extends AppTestBase {

	@Test
	public void noticesPageAndOpenInDetail() throws Exception {
		NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		assertEquals("公告", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
		ListAdapter rows = ScreenHelp.rows(lv);
		// A page holds ten notices, so the first load stops at ten although the data has twelve.
		await(() -> rows.getCount() == 10);
		assertEquals("智慧查验平台系统升级公告", ((Notice) rows.getItem(0)).getTITLE());

		// scrolled to the bottom, the second page (the last two of type 1) is added
		lv.setSelection(rows.getCount() - 1);
		// Advancing the main looper by 100 ms lets the selection and any posted scroll work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// (a scroll that comes while the first page's second load still runs is ignored, so it is repeated)
		await(() -> {
			// The registered listener is taken from the list's shadow and fed SCROLL_STATE_IDLE on
			// every poll, until the count reaches twelve.
			shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			return rows.getCount() == 12;
		});
		assertEquals("关于春节期间查验作业安排的通知", ((Notice) rows.getItem(11)).getTITLE());

		// The click's started intent is captured from the shadow activity instead of being
		// launched.
		rows.getView(0, null, lv).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Building the detail activity with that intent hands it whatever extras the list put in.
		NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
		assertEquals("智慧查验平台系统升级公告", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("作者：钦州港海关", ((TextView) d.findViewById(R.id.news_detail_author)).getText().toString());
		assertEquals("发布时间：2026-11-19 09:00:00", ((TextView) d.findViewById(R.id.news_detail_from_tv)).getText().toString());
		WebView body = (WebView) d.findViewById(R.id.news_detail_body_tv);
		// The body is loaded as HTML through loadDataWithBaseURL and read back from the WebView
		// shadow.
		assertEquals("<p>智慧查验平台系统升级公告，请各单位知悉。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
		d.findViewById(R.id.title_back_ib).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void failedLoadMoreIsToastedAndAskedAgain() throws Exception {
		// The arguments name the service, its data set, its page-index parameter and the field the
		// assertion below reads; the failure is arranged through AppTestBase.
		secondPageFailsOnce("getBulletinList", "bulletins", "PageIndex", "TITLE");
		NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_goods)).getRefreshableView();
		ListAdapter rows = ScreenHelp.rows(lv);
		await(() -> rows.getCount() == 10);
		loadMore(lv, rows, 10);
		// Index 10 reads P11, so page two was still delivered after the failure.
		assertEquals("P11", ((Notice) rows.getItem(10)).getTITLE());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常"));
		refreshOvertaken(lv, rows);
	}
}
