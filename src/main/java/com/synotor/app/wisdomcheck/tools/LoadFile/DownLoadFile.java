package com.synotor.app.wisdomcheck.tools.LoadFile;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into MyDownLoad/ydcy under external storage, the folder the callers
 * (MyDownGridAdapter, WuLiuGuidActivity) then read it from. Blocking: run it off the main thread.
 */
public class DownLoadFile {

	/** The folder every download lands in; fileName may add sub-folders below it. */
	public static File getDownloadDir() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/");
	}

	/**
	 * Saves url as MyDownLoad/ydcy/fileName. Never returns null: true when the whole body was
	 * written, false on any failure (the file is then left as it was, so no partial file is
	 * mistaken for a cached one).
	 */
	public Boolean download(String url, String fileName) {
		File file = new File(getDownloadDir(), fileName);
		// The body goes to a .part file and is renamed only after it is fully written, so the
		// final name never holds a partial download.
		File part = new File(file.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				return false;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// Any status other than 200 is a failure, including 206 and redirects the connection
			// does not follow.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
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
			if (file.exists()) {
				file.delete();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// After a successful rename no .part file remains. On failure this removes the partial
			// one.
			part.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
