/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.AMapUtils, which is not available here.
 * Own code; only what the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

	/** Mean radius of the earth in metres. */
	private static final double EARTH_RADIUS = 6371008.8;

	/** Great-circle distance between the two points in metres (haversine). */
	public static float calculateLineDistance(LatLng p1, LatLng p2) {
		if (p1 == null || p2 == null) {
			return 0f;
		}
		double lat1 = Math.toRadians(p1.latitude);
		double lat2 = Math.toRadians(p2.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(p2.longitude - p1.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h))));
	}
}
