/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.CameraPosition, which is not
 * available here: where the map looks (centre and zoom level). Own code.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
