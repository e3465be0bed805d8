package com.synotor.app.wisdomcheck.tools;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.synotor.app.wisdomcheck.AppTestBase;
import com.synotor.app.wisdomcheck.tools.zxing.BitmapUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The QR codes the transport screens show (BitmapUtil.createQRCodeIco) read back to their text. */
public class BitmapUtilTest extends AppTestBase {

	private static final int ICON_COLOR = 0xFF1E3C78;

	@Test
	public void qrCodeWithIconReadsBackToItsText() throws Exception {
		int[] icon = new int[48 * 48];
		Arrays.fill(icon, ICON_COLOR);
		Bitmap logo = Bitmap.createBitmap(icon, 48, 48, Bitmap.Config.ARGB_8888);

		Bitmap qr = BitmapUtil.createQRCodeIco("LG4507960001202012120001 桂A12345", logo);

		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		assertEquals("the icon sits in the middle", ICON_COLOR, pixels[(h / 2) * w + w / 2]);
		String text = new MultiFormatReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, (Object) Boolean.TRUE)).getText();
		assertEquals("LG4507960001202012120001 桂A12345", text);
	}

	/** A row without a QR value leaves the picture empty (the callers catch WriterException). */
	@Test(expected = WriterException.class)
	public void emptyContentIsAWriterException() throws Exception {
		BitmapUtil.createQRCodeIco("", null);
	}
}
