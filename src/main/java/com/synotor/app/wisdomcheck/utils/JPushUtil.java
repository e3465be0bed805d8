/*
 * Hands the context, tag set and callback straight to JPushInterface.setTags; it adds no checks,
 * and the outcome is reported only through the callback.
 */
package com.synotor.app.wisdomcheck.utils;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * JPush 标签设置：登录时按用户类型设置推送标签，退出登录时重置。
 */
public class JPushUtil {

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.setTags(context, tags, callback);
	}
}
