package com.synotor.app.wisdomcheck.tools.LoadFile;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the photo upload.
 */
public class GraphicsBitmapUtils {

	/** The bitmap as JPEG bytes (the photos are uploaded under a .jpg name). */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 90 of 100. Any transparency is lost, since JPEG has no alpha.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}
}
