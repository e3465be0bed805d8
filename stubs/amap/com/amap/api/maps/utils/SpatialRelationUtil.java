/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.utils.SpatialRelationUtil, which is not
 * available here. Own code; only what the app calls.
 */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

	/**
	 * The point of the polyline points nearest to point: first is the index in points where the
	 * segment holding it starts, second the nearest point itself (on that segment, possibly
	 * between its ends). Null for an empty polyline.
	 */
	public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
		if (points == null || points.isEmpty() || point == null) {
			return null;
		}
		if (points.size() == 1) {
			return new Pair<Integer, LatLng>(0, points.get(0));
		}
		// Segments are short enough to treat as straight in a plane where a degree of longitude
		// is shrunk by the cosine of the latitude.
		double k = Math.cos(Math.toRadians(point.latitude));
		int bestIndex = 0;
		LatLng best = null;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < points.size() - 1; i++) {
			LatLng a = points.get(i);
			LatLng b = points.get(i + 1);
			double ax = a.longitude * k, ay = a.latitude;
			double bx = b.longitude * k, by = b.latitude;
			double px = point.longitude * k, py = point.latitude;
			double dx = bx - ax, dy = by - ay;
			double len2 = dx * dx + dy * dy;
			double t = len2 == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len2;
			t = Math.max(0, Math.min(1, t));
			LatLng q = new LatLng(a.latitude + t * (b.latitude - a.latitude),
					a.longitude + t * (b.longitude - a.longitude));
			float d = AMapUtils.calculateLineDistance(point, q);
			if (d < bestDistance) {
				bestDistance = d;
				best = q;
				bestIndex = i;
			}
		}
		return new Pair<Integer, LatLng>(bestIndex, best);
	}
}
