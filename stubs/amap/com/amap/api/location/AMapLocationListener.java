/*
 * Stand-in for AMap (高德) location SDK's com.amap.api.location.AMapLocationListener, which is not
 * available here: receives each location fix. Own code; only what the app calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
