/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.model.animation.Animation, which is not
 * available here: a marker animation over a duration, stepped on the main thread. Own code; only
 * what the app calls.
 */
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.model.Marker;

public abstract class Animation {

	private static final long FRAME = 40;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long duration = 250;
	private Runnable frame;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** Sets marker to the state at fraction (0 = start, 1 = end) of the animation. */
	protected abstract void apply(Marker marker, float fraction);

	/** Called by Marker.startAnimation. */
	public void start(final Marker marker) {
		cancel();
		final long begin = SystemClock.uptimeMillis();
		apply(marker, 0f);
		frame = new Runnable() {
			@Override
			public void run() {
				float f = duration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - begin) / (float) duration);
				apply(marker, f);
				if (f < 1f) {
					handler.postDelayed(this, FRAME);
				} else {
					frame = null;
				}
			}
		};
		handler.postDelayed(frame, FRAME);
	}

	/** Called by Marker.remove. */
	public void cancel() {
		if (frame != null) {
			handler.removeCallbacks(frame);
			frame = null;
		}
	}
}
