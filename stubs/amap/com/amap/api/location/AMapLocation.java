/*
 * Stand-in for AMap (高德) location SDK's com.amap.api.location.AMapLocation, which is not
 * available here: one location fix, or an error code (0 = a fix) with its text. Own code; only
 * what the app calls.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo = "success";

	/** A fix at the position of location. */
	public AMapLocation(Location location) {
		super(location);
	}

	/** A failed fix: no position (0, 0), only the error code and text. */
	AMapLocation(int errorCode, String errorInfo) {
		super("lbs");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
