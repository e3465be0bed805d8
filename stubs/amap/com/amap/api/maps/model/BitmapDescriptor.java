/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.BitmapDescriptor, which is not
 * available here: a marker's picture, from a bitmap or a drawable resource. Own code.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/** The picture given as a bitmap; null for one given by resource id. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The drawable resource id the picture was given by; 0 for one given as a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
