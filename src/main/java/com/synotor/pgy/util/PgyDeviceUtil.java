/*
 * Static helpers that read display metrics and package info from the Application held by PgyUtil,
 * so PgyUtil.init must run before any call. The unit conversions round to the nearest pixel by
 * adding 0.5 before the int cast truncates. The version lookups return fallbacks (-1, "0.0.1" or
 * "") when the package or archive cannot be read.
 */
package com.synotor.pgy.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;

public class PgyDeviceUtil {

    public static int getScreenWidth() {
        return PgyUtil.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return PgyUtil.get().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return PgyUtil.get().getResources().getDisplayMetrics().density;
    }

    public static float getScaledDensity() {
        return PgyUtil.get().getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dp2px(float dp) {
        // For example, density 2.75 and 10 dp give 27.5 + 0.5, which truncates to 28 px.
        return (int) (getDensity() * dp + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (getScaledDensity() * sp + 0.5f);
    }

    public static int px2dp(float px) {
        // For example, 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
        return (int) (px / getDensity() + 0.5f);
    }

    public static int getActionBarHeight() {
        int actionBarHeight;
        // The attribute is resolved against the Application's theme, and the default 0 is used if
        // it is missing. A non-positive result falls through to the fixed fallback below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedArray tv = PgyUtil.get().obtainStyledAttributes(new int[]{android.R
                    .attr.actionBarSize});
            actionBarHeight = (int) tv.getDimension(0, 0f);
            tv.recycle();
            if (actionBarHeight > 0) {
                return actionBarHeight;
            }
        }

        // The fallback is 50 dp; at density 2.0 that is 100 px.
        actionBarHeight = dp2px(50f);
        return actionBarHeight;
    }

    public static long getVersionCode() {
        long versionCode = -1;
        PackageManager packageManager = PgyUtil.get().getPackageManager();
        try {
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(PgyUtil.get()
                    .getPackageName(), 0);
            // The int versionCode is widened to long; -1 remains if the lookup throws.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static String getVersionName() {
        // "0.0.1" is returned only if the package lookup throws.
        String versionName = "0.0.1";
        PackageManager packageManager = PgyUtil.get().getPackageManager();
        try {
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(PgyUtil.get()
                    .getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static long getApkVersionCode(String archiveFilePath) {
        long versionCode = -1;
        PackageManager pm = PgyUtil.get().getPackageManager();
        // Parses the APK file without installing it; the result is null when the file cannot be
        // read as an archive.
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    public static String getApkPackageName(String archiveFilePath) {
        PackageManager pm = PgyUtil.get().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
        // Returns "" for an unreadable archive, which fails the presenter's package-name
        // comparison.
        return info != null ? info.packageName : "";
    }


}
