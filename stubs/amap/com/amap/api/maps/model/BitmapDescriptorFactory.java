/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.BitmapDescriptorFactory, which is
 * not available here. Own code; only what the app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, 0);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}
}
