/*
 * Stand-in for the Pgyer (蒲公英) update SDK 2.x class com.pgyersdk.update.UpdateManagerListener,
 * which is not available here: the answer to an update check, with the SDK's helpers to read the
 * answer and to download and install the new version. Own code; only what the app calls.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UpdateManagerListener {

	/** result: the service's JSON answer describing the new version. */
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/** The new version described by an onUpdateAvailable result; null if it cannot be read. */
	public static AppBean getAppBeanFromString(String result) {
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			AppBean bean = new AppBean();
			bean.setDownloadURL(data.optString("downloadURL", null));
			return bean;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Downloads the package at downloadURL with a progress dialog, then hands it to the
	 * system installer through the FileProvider named at register.
	 */
	public static void startDownloadTask(final Activity activity, final String downloadURL) {
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setMessage("正在下载新版本......");
		pd.setCancelable(false);
		pd.show();
		final File apk = new File(Environment.getExternalStorageDirectory(), "pgyer/update.apk");
		new Thread() {
			@Override
			public void run() {
				final boolean ok = download(downloadURL, apk);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						if (!ok) {
							Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							String auth = PgyUpdateManager.authority != null ? PgyUpdateManager.authority
									: activity.getPackageName() + ".FileProvider";
							uri = FileProvider.getUriForFile(activity, auth, apk);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							uri = Uri.fromFile(apk);
						}
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			}
		}.start();
	}

	private static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
