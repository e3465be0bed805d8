package com.synotor.app.wisdomcheck.tools.LoadFile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the camera or the gallery for a fragment, and turns what comes back to the fragment's
 * onActivityResult into a file path and a down-sampled bitmap.
 */
public class CreateBmpFactory {

	/**
	 * onActivityResult receives every request code the fragment uses, so these must not clash with
	 * its other codes.
	 */
	public static final int REQUEST_CAMERA = 0x21;
	public static final int REQUEST_GALLERY = 0x22;

	/** Longest side of the bitmap getBitmapByOpt hands back. */
	private static final int MAX_SIDE = 1280;

	private final Fragment fragment;
	/** Where the camera was asked to write its picture. */
	private String cameraPath;

	public CreateBmpFactory(Fragment fragment) {
		this.fragment = fragment;
	}

	/** 拍照: the picture is written to MyDownLoad/ydcy/photo and comes back as REQUEST_CAMERA. */
	public void OpenCamera() {
		Context context = fragment.getActivity();
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/photo/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// Kept because the camera writes to this file and returns no path. A new helper instance
		// has no path to give back.
		cameraPath = file.getAbsolutePath();
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write through the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		fragment.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 相册: the picked picture comes back as REQUEST_GALLERY. */
	public void OpenGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		fragment.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * The file of the picture a camera or gallery result carries, or null when the result is
	 * not one of ours or was cancelled.
	 */
	public String getBitmapFilePath(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		// The camera result is taken from the saved path, and data is not consulted.
		if (requestCode == REQUEST_CAMERA) {
			return cameraPath;
		}
		if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			return pathOf(data.getData());
		}
		return null;
	}

	/** The picture at path, sampled down so its longest side is at most MAX_SIDE; null if none. */
	public Bitmap getBitmapByOpt(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubling keeps the sample a power of two. For 4000x3000, 2 still gives 2000 (over 1280),
		// and 4 gives 1000x750. If bounds decoding fails, outWidth is -1 and the sample stays 1.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private String pathOf(Uri uri) {
		// A file Uri's path already names the picture.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Context context = fragment.getActivity();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The DATA path may be missing or unreadable. In that case the stream copy below
				// is used.
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (RuntimeException e) {
			// No DATA column (e.g. a document provider): fall back to a copy below.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The content can only be read as a stream: keep a copy in the cache folder.
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// A time-based name keeps each pick in its own file.
			File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(copy);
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
			return copy.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
