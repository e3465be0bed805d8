/*
 * Reads sizes from the Context's DisplayMetrics and sets the window's brightness; the pixel width
 * and height follow the current orientation, while getDeviceSmallWidth takes the smaller side, so
 * it stays the same on rotation.
 */
package com.synotor.app.wisdomcheck.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关工具：宽高（像素）、最小宽度（dp）、dp转px、窗口亮度。
 */
public class ScreenUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕宽度小值（dp），即宽、高中较小的一个
	 */
	public static int getDeviceSmallWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int small = Math.min(dm.widthPixels, dm.heightPixels);
		// Rounds to the nearest dp: 1080 px at density 3 gives 360 + 0.5, which truncates to 360.
		return (int) (small / dm.density + 0.5f);
	}

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// For example, 16 dp at density 2.75 is 44 + 0.5, which truncates to 44 px.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 设置当前窗口亮度
	 *
	 * @param brightness 0-255
	 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps 0-255 onto the 0-1 fraction the window uses, so 128 gives about 0.50; values
		// outside the range are passed on unclamped.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
