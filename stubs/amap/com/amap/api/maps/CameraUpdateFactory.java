/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.CameraUpdateFactory, which is not
 * available here. Own code; only what the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

	/** Moves the centre to latLng, keeping the zoom. */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN);
	}

	/** Sets the zoom level, keeping the centre. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
