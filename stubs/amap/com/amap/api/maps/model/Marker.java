/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.Marker, which is not available
 * here: a point drawn on the map. Own code; only what the app calls, with the getters that show
 * its state. Nothing is rendered: the marker keeps its position, title, picture, rotation and
 * alpha, and lives on its map until remove().
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collection;

public final class Marker {

	private final Collection<Marker> map;
	private LatLng position;
	private String title;
	private boolean visible;
	private BitmapDescriptor icon;
	private float rotateAngle;
	private float alpha = 1f;
	private Animation animation;

	/** Made by AMap.addMarker; map is the collection of markers on that map. */
	public Marker(MarkerOptions options, Collection<Marker> map) {
		this.map = map;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.visible = options.isVisible();
		this.icon = options.getIcon();
	}

	public void remove() {
		if (animation != null) {
			animation.cancel();
		}
		map.remove(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isVisible() {
		return visible;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	/** Runs the animation set by setAnimation on this marker; false if there is none. */
	public boolean startAnimation() {
		if (animation == null) {
			return false;
		}
		animation.start(this);
		return true;
	}
}
