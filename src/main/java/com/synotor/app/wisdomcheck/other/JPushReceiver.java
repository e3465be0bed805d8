/*
 * Turns every received broadcast into a launch of the combined-query screen, carrying over all of
 * the broadcast's extras.
 */
package com.synotor.app.wisdomcheck.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synotor.app.wisdomcheck.activity.ydcheck.ZhongheQueryActivity;

/**
 * 用户打开极光推送的通知：带着推送的附加字段（JPushInterface.EXTRA_EXTRA，如 {"declNo":...}）打开综合查询
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, ZhongheQueryActivity.class);
		open.putExtras(intent);
		// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP removes any
		// screens stacked above an existing instance.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(open);
	}
}
