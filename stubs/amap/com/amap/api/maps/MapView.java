/*
 * Stand-in for AMap (高德) 3D map SDK's com.amap.api.maps.MapView, which is not available here: a
 * plain view holding its AMap. Own code; only what the app calls. No map is drawn; the lifecycle
 * calls the SDK asks for are accepted, and onDestroy clears the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		map.clear();
	}
}
