/*
 * Stand-in for AMap (高德) location SDK's com.amap.api.location.AMapLocationClientOption, which is
 * not available here: how often (and how) the client locates. Own code; only what the app calls.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.locationMode = mode;
		return this;
	}

	/** Milliseconds between two fixes. */
	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public AMapLocationMode getLocationMode() {
		return locationMode;
	}
}
