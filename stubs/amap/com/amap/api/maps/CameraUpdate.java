/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.CameraUpdate, which is not available
 * here: a change of the map's centre and/or zoom (AMap.moveCamera applies it). Own code.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	/** New centre, or null to keep it. */
	final LatLng target;
	/** New zoom level, or NaN to keep it. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
