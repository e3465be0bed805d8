/*
 * isNetworkAvailable reports whether the active network is connected. connectNetwork returns
 * quietly when it is; otherwise it shows a toast for a non-Activity or finishing context, and for
 * a running Activity a dialog that offers the wireless settings screen.
 */
package com.synotor.app.wisdomcheck.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 网络连接状态检查。
 */
public class NetworkUtils {

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Null means there is no active network at all.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 检测网络连接：没有网络时提示用户，并可打开网络设置
	 */
	public static void connectNetwork(final Context context) {
		if (isNetworkAvailable(context)) {
			return;
		}
		// A dialog needs the window of a running Activity; any other Context, or a finishing
		// Activity, gets a toast instead.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("网络设置提示")
				.setMessage("网络连接不可用，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started from the Activity context, so the intent needs no NEW_TASK flag.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
