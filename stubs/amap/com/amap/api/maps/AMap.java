/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.AMap, which is not available here: the
 * map a MapView shows. Own code; only what the app calls, with the getters that show the map's
 * state. Nothing is rendered: the map keeps its camera (centre, zoom) and the markers on it.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	/** The map opens on Beijing at zoom 10, as AMap does. */
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	private final List<Marker> markers = new ArrayList<Marker>();

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		LatLng target = update.target != null ? update.target : camera.target;
		float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(3f, Math.min(20f, update.zoom));
		camera = new CameraPosition(target, zoom);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** The markers now on the map. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Takes every marker off the map. */
	public void clear() {
		for (Marker m : new ArrayList<Marker>(markers)) {
			m.remove();
		}
	}
}
