/*
 * Exercises the form screen's basic-information tab: opening its two attachment lists, downloading
 * and viewing an attachment, and picking an album photo that is uploaded and then listed. Each
 * test logs in through logIn, then opens MobileInsFormActivity with base, which sets Config.flag
 * and polls the attached fragments until it finds the one holding fw_declNo. list and tap click a
 * list title and wait for the grid's adapter or for a toast. The controller and activity fields
 * keep the last screen base opened, so pickPhoto and close act on that one. Tests that call
 * server.route give that call their own reply before the screen asks, and server.data holds what
 * the server stored.
 */
package com.synotor.app.wisdomcheck.ydcheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.ImageActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsFormActivity;
import com.synotor.app.wisdomcheck.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the 基本信息 tab's attachments (download and view) and photo upload. */
public class FormAttachTest extends AppTestBase {

	/**
	 * Reassigned by every base call and kept so close can take the last opened screen through
	 * pause, stop and destroy.
	 */
	private ActivityController<MobileInsFormActivity> controller;
	/**
	 * The last form base opened; pickPhoto reads its started activities and cache dir, and close
	 * uses its window manager.
	 */
	private MobileInsFormActivity activity;

	@Before
	public void logIn() throws Exception {
		// as in a fresh process: FileProvider keeps the roots it found, under an earlier test's storage
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		// Every test in this class starts logged in as CUSTOMS, after the provider cache has been
		// cleared.
		login(CUSTOMS);
	}

	/** Opens the form as a check-item chip does and returns its loaded 基本信息 tab. */
	private View base(String declNo, String itemNo, String flag) throws Exception {
		// Static state shared with the screen: it must hold the mode before setup() creates the
		// activity, and it stays set for later tests until changed again.
		Config.flag = flag;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileInsFormActivity.class)
				.putExtra("formDeclNo", declNo).putExtra("formItemNo", itemNo);
		// setup() runs the activity's creation synchronously, but the tab's data arrives later,
		// which is why the tab is polled for below.
		controller = Robolectric.buildActivity(MobileInsFormActivity.class, intent).setup();
		activity = controller.get();
		// One-slot array so the polling lambda can hand the found view out, since captured locals
		// must be effectively final.
		final View[] base = new View[1];
		await(() -> {
			// The basic tab is recognised by containing fw_declNo rather than by its position;
			// every fragment is scanned on each poll and the last match wins.
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (f.getView() != null && f.getView().findViewById(R.id.fw_declNo) != null) {
					base[0] = f.getView();
				}
			}
			return base[0] != null;
		});
		// without the declaration's basic information the tab is left blank
		assertEquals(Config.formData == null ? "" : declNo, ((TextView) base[0].findViewById(R.id.fw_declNo)).getText().toString());
		return base[0];
	}

	/** Taps the list's title and waits for its grid. */
	private static GridView list(View base, int title, int grid) throws Exception {
		// Looked up before the click so the await can poll this grid's adapter, which the wait
		// assumes stays null until the list has loaded.
		final GridView view = (GridView) base.findViewById(grid);
		base.findViewById(title).performClick();
		await(() -> view.getAdapter() != null);
		return view;
	}

	/** Taps the list's title and waits for the toast. */
	private static void tap(View base, int title, String toast) throws Exception {
		// Clearing first stops a toast left from an earlier tap with the same text from satisfying
		// the wait at once.
		ShadowToast.reset();
		base.findViewById(title).performClick();
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks a photo from the album in the tab's upload grid, which starts its upload. */
	private void pickPhoto(View base) throws Exception {
		// Before any upload, clicking the cell at position 0 opens the chooser dialog that is read
		// next.
		GridView up = (GridView) base.findViewById(R.id.upGridview);
		up.getAdapter().getView(0, null, up).findViewById(R.id.item_up_ll).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The pick request is captured by Robolectric instead of launching a gallery, and is
		// answered by hand below.
		dialog.getListView().performItemClick(null, 1, 1); // 从相册选择
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// Writes the decoded Base64 bytes into site.png in the activity's cache dir, so the
		// returned file URI points at real content the upload can read.
		File photo = new File(activity.getCacheDir(), "site.png");
		Files.write(photo.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mOYsGTdf3yYYWQoAADcqrhBxfgLvgAAAABJRU5ErkJggg==", 0));
		// Delivering RESULT_OK with the file URI to the same pick intent completes the request as
		// a gallery would, which starts the upload.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void attachmentIsDownloadedAndOpened() throws Exception {
		View base = base("450700118000104", "20", "RQ");
		assertEquals(View.GONE, base.findViewById(R.id.upGridview).getVisibility());
		GridView grid = list(base, R.id.apsbDoctv, R.id.apsbGridview);
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("植物检疫证书", ((TextView) item.findViewById(R.id.item_grid_imgName)).getText().toString());
		// The view intent only appears once the download has finished, so the next step polls for
		// it instead of reading it at once.
		item.findViewById(R.id.item_grid_ll).performClick();

		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The file is shared through the app's FileProvider authority, which is why logIn clears
		// the provider's cached roots first.
		assertEquals("com.synotor.app.wisdomcheck.Fileprovider", view.getData().getAuthority());
		File file = new File(Environment.getExternalStorageDirectory(), "MyDownLoad/ydcy/450700118000104/phyto.pdf");
		// Checking the leading %PDF bytes proves real content was written, not just an empty file
		// at the path.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));
	}

	@Test
	public void attachmentsWithoutPathOrTypeShowTheirOwnIconAndOpen() throws Exception {
		// Three entries: two with a fileType but no fdPath, and one with an fdPath but no
		// fileType; the first two must still get an icon from their type and the third must still
		// open.
		JsonArray docs = JsonParser.parseString("[{fdName:'发票',fileType:'pdf'},{fdName:'照片',fileType:'jpg'},"
				+ "{fdName:'植物检疫证书',fdPath:'" + Config.CHURL + "apsb/450700118000104/phyto.pdf'}]").getAsJsonArray();
		server.route("queryApsbDoc", request -> StubServer.ok2(docs, 3));
		GridView grid = list(base("450700118000104", "20", "RQ"), R.id.apsbDoctv, R.id.apsbGridview);
		// Expected icons by position: pdf for the pdf entry and empty_photo for the jpg entry;
		// getCreatedFromResId tells which resource built each drawable.
		int[] icons = {R.drawable.pdf, R.drawable.empty_photo};
		for (int i = 0; i < icons.length; i++) {
			ImageView image = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_grid_image);
			assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		// The third entry has no fileType, so opening it has to rely on its fdPath alone.
		View item = grid.getAdapter().getView(2, null, grid);
		for (int tap = 0; tap < 2; tap++) {   // downloaded, then opened from storage
			item.findViewById(R.id.item_grid_ll).performClick();
			// Each pass waits for its own intent and then consumes it with getNextStartedActivity,
			// so the second wait only succeeds on the second tap's intent.
			await(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void photoIsUploadedAndListed() throws Exception {
		// Flag MI is the editable mode, in which the upload grid is usable.
		View base = base("450700118000101", "20", "MI");
		GridView up = (GridView) base.findViewById(R.id.upGridview);
		pickPhoto(base);
		await(() -> "图片上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After one upload the grid holds two cells, with the uploaded photo at position 0, which
		// the preview tap below relies on.
		assertEquals(2, up.getAdapter().getCount());

		// the uploaded photo opens in the preview (Config.bitmap), which a touch closes
		up.getAdapter().getView(0, null, up).findViewById(R.id.item_up_ll).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), preview.getComponent().getClassName());
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, preview).setup().get();
		LinearLayout pic = (LinearLayout) image.findViewById(R.id.ll_pic);
		// Checked by identity with assertSame: the preview's last child ImageView must draw the
		// very Bitmap held in Config.bitmap.
		assertSame(Config.bitmap, ((BitmapDrawable) ((ImageView) pic.getChildAt(pic.getChildCount() - 1)).getDrawable()).getBitmap());
		// A synthetic ACTION_DOWN at (10, 10) whose down time and event time are both the current
		// uptime.
		long now = SystemClock.uptimeMillis();
		image.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(image.isFinishing());

		// Uploads are recorded in the photos array of server.data; the first entry must carry the
		// declaration and check item the form sent.
		JsonObject stored = server.data.getAsJsonArray("photos").get(0).getAsJsonObject();
		assertEquals("450700118000101", stored.get("declNo").getAsString());
		assertEquals("20", stored.get("checkItemNo").getAsString());
		// The apsp list then shows the uploaded photo under its stored fdName, so upload and
		// listing refer to the same record.
		GridView grid = list(base, R.id.apspDoctv, R.id.apspGridview);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(stored.get("fdName").getAsString(),
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_imgName)).getText().toString());
	}

	@Test
	public void attachmentReplyWithoutDataIsAFailure() throws Exception {
		View base = base("450700118000104", "20", "RQ");
		// A reply with success true and no data key at all.
		JsonObject noData = new JsonObject();
		noData.addProperty("success", true);
		// the two lists share one success flag: each reply without data comes after the other list loaded
		list(base, R.id.apsbDoctv, R.id.apsbGridview);
		server.route("queryApspDoc", request -> noData);
		// A success reply without data is shown as a failure to get the attachments.
		tap(base, R.id.apspDoctv, "获取附件失败！");
		// An empty array with a total of 0 is not a failure: it gives the no-attachments toast
		// instead.
		server.route("queryApspDoc", request -> StubServer.ok2(new JsonArray(), 0));
		tap(base, R.id.apspDoctv, "没有附件哦！");
		// The same reply without data on the other list, which now comes after apsp has loaded,
		// must also fail.
		server.route("queryApsbDoc", request -> noData);
		tap(base, R.id.apsbDoctv, "获取附件失败！");
	}

	@Test
	public void formsOpenAndUploadWithoutBasicInfo() throws Exception {
		base("450700118000101", "20", "MI"); // another declaration's basic information was shown before
		// A success reply whose data is an empty string, so declaration 102 opens with no basic
		// information; base checks its declaration field against Config.formData.
		server.route("queryBasicInfoByNo", request -> StubServer.ok2(new JsonPrimitive(""), 0));
		View base = base("450700118000102", "72", "MI");
		await(() -> ((TextView) activity.findViewById(R.id.DECL_WHO)).length() > 0); // the form tab has loaded
		pickPhoto(base);
		await(() -> "图片上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The upload must still carry the form's own declaration, 102, even with no basic
		// information loaded.
		assertEquals("450700118000102", server.data.getAsJsonArray("photos").get(0).getAsJsonObject().get("declNo").getAsString());
		// the other forms take the receiving number from their own record, where it has one
		String[][] forms = { { "450700118000101", "70", "181800000101" }, { "450700118000103", "74", "181800000103" },
				{ "450700118000103", "76", "" } };
		// FormSubmitTest.start does not wait for any tab, so each pass polls until GOODS_CNAME has
		// text before reading DECL_GET_NO.
		for (String[] form : forms) {
			MobileInsFormActivity screen = FormSubmitTest.start(form[0], form[1], "MI");
			await(() -> screen.findViewById(R.id.GOODS_CNAME) != null && ((TextView) screen.findViewById(R.id.GOODS_CNAME)).length() > 0);
			assertEquals(form[2], ((TextView) screen.findViewById(R.id.DECL_GET_NO)).getText().toString());
		}
	}

	/** Closes the screen as the system does: a dialog still showing then is a leaked window and is taken away. */
	private void close() {
		// Takes the last opened screen to destroyed while its upload or list reply may still be
		// pending.
		controller.pause().stop().destroy();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog.isShowing()) {
			activity.getWindowManager().removeViewImmediate(dialog.getWindow().getDecorView());
		}
	}

	@Test
	public void uploadAndAttachmentsEndingAfterTheScreenClosedAreShown() throws Exception {
		View base = base("450700118000101", "20", "MI");
		synchronized (server) { // the stand-in answers the upload only after the screen is gone
			pickPhoto(base);
			close();
		}
		// The success toast after the block shows the upload reply is still handled after the
		// screen was destroyed.
		await(() -> "图片上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// base reassigns controller and activity, so the second close below acts on this new
		// screen.
		View form = base("450700118000104", "20", "RQ");
		GridView grid = (GridView) form.findViewById(R.id.apsbGridview);
		synchronized (server) {
			form.findViewById(R.id.apsbDoctv).performClick();
			close();
		}
		// The grid still receives its adapter from a reply handled after its screen closed.
		await(() -> grid.getAdapter() != null);
	}
}
