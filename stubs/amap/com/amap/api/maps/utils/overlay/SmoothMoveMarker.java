/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.utils.overlay.SmoothMoveMarker, which is
 * not available here: a marker that moves along a polyline at an even speed over a total time.
 * Own code; only what the app calls. The marker's position is stepped on the main thread.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

	private static final long FRAME = 50;

	private final AMap map;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BitmapDescriptor descriptor;
	private List<LatLng> points = new ArrayList<LatLng>();
	/** Seconds the whole way takes. */
	private int totalDuration = 10;
	private Marker marker;
	private Runnable frame;

	public SmoothMoveMarker(AMap map) {
		this.map = map;
	}

	public void setDescriptor(BitmapDescriptor descriptor) {
		this.descriptor = descriptor;
		if (marker != null) {
			marker.setIcon(descriptor);
		}
	}

	/** The way to go; the marker is put (or moved back) on its first point. */
	public void setPoints(List<LatLng> points) {
		stopMove();
		this.points = new ArrayList<LatLng>(points);
		if (this.points.isEmpty()) {
			return;
		}
		if (marker == null) {
			marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor));
		} else {
			marker.setPosition(this.points.get(0));
		}
	}

	public void setTotalDuration(int seconds) {
		this.totalDuration = seconds;
	}

	public Marker getMarker() {
		return marker;
	}

	public void startSmoothMove() {
		stopMove();
		if (marker == null || points.size() < 2) {
			return;
		}
		final float[] cumulative = new float[points.size()];
		for (int i = 1; i < points.size(); i++) {
			cumulative[i] = cumulative[i - 1] + AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
		}
		final long begin = SystemClock.uptimeMillis();
		final long total = totalDuration * 1000L;
		frame = new Runnable() {
			@Override
			public void run() {
				float f = total <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - begin) / (float) total);
				marker.setPosition(positionAt(cumulative, f));
				if (f < 1f) {
					handler.postDelayed(this, FRAME);
				} else {
					frame = null;
				}
			}
		};
		handler.postDelayed(frame, FRAME);
	}

	public void stopMove() {
		if (frame != null) {
			handler.removeCallbacks(frame);
			frame = null;
		}
	}

	/** Stops moving and takes the marker off the map. */
	public void destroy() {
		stopMove();
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}

	/** The point at fraction f of the way's length. */
	private LatLng positionAt(float[] cumulative, float f) {
		int last = points.size() - 1;
		float length = cumulative[last];
		if (f >= 1f || length == 0) {
			return points.get(last);
		}
		float d = length * f;
		int i = 0;
		while (i < last - 1 && cumulative[i + 1] < d) {
			i++;
		}
		float seg = cumulative[i + 1] - cumulative[i];
		float t = seg == 0 ? 0 : (d - cumulative[i]) / seg;
		LatLng a = points.get(i);
		LatLng b = points.get(i + 1);
		return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
	}
}
