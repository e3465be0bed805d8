/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.MarkerOptions, which is not
 * available here: what a marker is made with (AMap.addMarker copies it). Own code; only what the
 * app calls, with the getters the map reads.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private String title;
	private boolean visible = true;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public boolean isVisible() {
		return visible;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
