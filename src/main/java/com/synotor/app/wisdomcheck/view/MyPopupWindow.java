package com.synotor.app.wisdomcheck.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow that darkens the rest of the screen while it shows: darkFillScreen() lays a layer
 * of the dark colour over the whole window of the screen below, and dismiss() takes it away.
 * The callers pass the popup's own (not yet attached) content view to showAtLocation, so the
 * popup is then shown over the screen that view's context belongs to.
 */
public class MyPopupWindow extends PopupWindow {

	private int darkStyle = -1;
	/**
	 * Black at alpha 0xa0, which is 160 of 255.
	 */
	private int darkColor = Color.parseColor("#a0000000");
	private boolean darkFillScreen;
	private ViewGroup darkRoot;
	private ColorDrawable darkLayer;

	public MyPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	/** How the dark layer appears: -1 fades it in (the default), 0 shows it at once. */
	public void setDarkStyle(int darkStyle) {
		this.darkStyle = darkStyle;
	}

	public void setDarkColor(int darkColor) {
		this.darkColor = darkColor;
	}

	/** Forgets the dark area chosen before: nothing is darkened until one is chosen again. */
	public void resetDarkPosition() {
		darkFillScreen = false;
	}

	/** The dark layer covers the whole screen below the popup. */
	public void darkFillScreen() {
		darkFillScreen = true;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		View anchor = parent;
		// A view that is not attached has no window token to show against. The popup is then
		// anchored to the decor view of the Activity reached through the parent's context, or else
		// the content view's context.
		if (parent.getWindowToken() == null) {
			Activity activity = findActivity(parent.getContext());
			if (activity == null && getContentView() != null) {
				activity = findActivity(getContentView().getContext());
			}
			if (activity != null) {
				anchor = activity.getWindow().getDecorView();
			}
		}
		super.showAtLocation(anchor, gravity, x, y);
		// The screen is darkened only if the popup really showed.
		if (darkFillScreen && isShowing()) {
			showDark(anchor.getRootView());
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeDark();
	}

	private void showDark(View root) {
		// Removes any layer from an earlier show first, so repeated calls do not stack layers.
		removeDark();
		// View overlays exist from API 18. Below that, nothing is darkened.
		if (!(root instanceof ViewGroup) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}
		int width = root.getWidth();
		int height = root.getHeight();
		// A root that has not been laid out yet reports 0, so the display size is used.
		if (width == 0 || height == 0) {
			width = root.getResources().getDisplayMetrics().widthPixels;
			height = root.getResources().getDisplayMetrics().heightPixels;
		}
		darkRoot = (ViewGroup) root;
		darkLayer = new ColorDrawable(darkColor);
		darkLayer.setBounds(0, 0, width, height);
		darkRoot.getOverlay().add(darkLayer);
		if (darkStyle != 0) {
			// ColorDrawable multiplies its alpha with the colour's, so with the default colour the
			// fade ends at 160, not 255.
			ObjectAnimator.ofInt(darkLayer, "alpha", 0, 255).setDuration(200).start();
		}
	}

	private void removeDark() {
		if (darkRoot != null && darkLayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			darkRoot.getOverlay().remove(darkLayer);
		}
		darkRoot = null;
		darkLayer = null;
	}

	private static Activity findActivity(Context context) {
		// Unwraps nested wrappers. It returns null once it reaches a context that is neither an
		// Activity nor a wrapper.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
