package com.synotor.app.wisdomcheck.start;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast has no view, while on a device an app targeting SDK 28 (as this one does)
 * gets a text toast whose view is a LinearLayout holding the message. Login, Load and CrashHandler
 * add an icon to that view, so the tests' host gives toasts the view the device would.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

	private View legacyView;

	@Implementation
	@Override
	protected View getView() {
		// A view set on the toast itself is returned as is.
		View view = super.getView();
		if (view != null) {
			return view;
		}
		// Built once per toast and kept, so every getView call returns the same view with the icon
		// added to it.
		if (legacyView == null) {
			LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
			TextView message = new TextView(RuntimeEnvironment.getApplication());
			// Uses the platform id, so code looking up the message text finds this TextView.
			message.setId(android.R.id.message);
			layout.addView(message);
			legacyView = layout;
		}
		return legacyView;
	}
}
