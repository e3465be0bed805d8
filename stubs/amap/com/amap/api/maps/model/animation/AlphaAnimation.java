/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.animation.AlphaAnimation, which is
 * not available here: fades a marker from one alpha to another. Own code.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class AlphaAnimation extends Animation {

	private final float fromAlpha;
	private final float toAlpha;

	public AlphaAnimation(float fromAlpha, float toAlpha) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	protected void apply(Marker marker, float fraction) {
		marker.setAlpha(fromAlpha + (toAlpha - fromAlpha) * fraction);
	}
}
