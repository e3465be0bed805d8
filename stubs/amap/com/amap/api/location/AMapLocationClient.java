/*
 * Stand-in for AMap (高德) location SDK's com.amap.api.location.AMapLocationClient, which is not
 * available here. Own code; only what the app calls. Instead of AMap's network location it hands
 * on the device position Android's LocationManager knows (the newest last-known fix of any
 * provider; under Robolectric a test sets it through ShadowLocationManager), or a failed fix with
 * an error code when there is none. Fixes come on the main thread: one at startLocation, then one
 * every interval of the option, until stopLocation or onDestroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	/** AMap's code for "no permission to locate". */
	private static final int ERROR_NO_PERMISSION = 12;
	/** AMap's code for "no position could be had". */
	private static final int ERROR_NO_POSITION = 13;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocation fix = locate();
			if (listener != null) {
				listener.onLocationChanged(fix);
			}
			if (started) {
				handler.postDelayed(this, option.getInterval());
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (!started) {
			started = true;
			handler.post(tick);
		}
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			if (lm != null) {
				for (String provider : lm.getAllProviders()) {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
		}
		if (best == null) {
			return new AMapLocation(ERROR_NO_POSITION, "定位失败，没有可用的定位信息");
		}
		return new AMapLocation(best);
	}
}
