package com.synotor.app.wisdomcheck.message;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/** Shared look-ups for the tests of the screens no menu reaches. */
final class ScreenHelp {

	private ScreenHelp() {
	}

	/** The list's own rows (without the pull-to-refresh footer). */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// ListView wraps its adapter once a header or footer is added. The wrapped adapter's count
		// leaves these out, so a page of ten reads 10.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text of the QR code an ImageView shows. */
	static String qrText(ImageView view) throws Exception {
		// This throws ClassCastException if the drawable is not a BitmapDrawable.
		Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		// TRY_HARDER lets the reader spend longer on small images. If no code is found, decode
		// throws and the test fails.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, (Object) Boolean.TRUE)).getText();
	}
}
