package com.synotor.app.wisdomcheck.tools.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code pictures.
 */
public class BitmapUtil {

	/** Side of the QR picture in pixels. */
	private static final int QR_SIZE = 400;

	/**
	 * 根据二维码内容生成带图标的二维码图片: a QR code of content with logo drawn in its middle at a
	 * fifth of its width. The high error-correction level keeps the code readable under the
	 * logo. Empty content cannot be encoded and is reported as WriterException.
	 */
	public static Bitmap createQRCodeIco(String content, Bitmap logo) throws WriterException {
		if (content == null || content.length() == 0) {
			throw new WriterException("二维码内容为空");
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// UTF-8 lets non-ASCII content, such as Chinese, be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Level H can recover roughly 30% damaged modules, which leaves room for the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A quiet zone of one module.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
			drawLogo(pixels, width, height, logo);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** Scales logo (nearest pixel) into the centre fifth of the picture, over a white frame. */
	private static void drawLogo(int[] pixels, int width, int height, Bitmap logo) {
		int lw = logo.getWidth();
		int lh = logo.getHeight();
		int[] src = new int[lw * lh];
		logo.getPixels(src, 0, lw, 0, 0, lw, lh);
		// For a 400 px picture: side 80, left and top 160, border 4, so the white square covers
		// 156 to 243.
		int side = Math.min(width, height) / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int border = Math.max(1, side / 20);
		for (int y = top - border; y < top + side + border; y++) {
			for (int x = left - border; x < left + side + border; x++) {
				pixels[y * width + x] = Color.WHITE;
			}
		}
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Nearest pixel: with lh 200 and side 80, row 79 reads source row 197.
				int c = src[(y * lh / side) * lw + (x * lw / side)];
				int i = (top + y) * width + left + x;
				pixels[i] = blend(c, pixels[i]);
			}
		}
	}

	/** c drawn over an opaque background bg. */
	private static int blend(int c, int bg) {
		int a = Color.alpha(c);
		// Black at alpha 128 over white gives (0*128 + 255*127)/255 = 127.
		int r = (Color.red(c) * a + Color.red(bg) * (255 - a)) / 255;
		int g = (Color.green(c) * a + Color.green(bg) * (255 - a)) / 255;
		int b = (Color.blue(c) * a + Color.blue(bg) * (255 - a)) / 255;
		// The result is always opaque.
		return Color.rgb(r, g, b);
	}
}
