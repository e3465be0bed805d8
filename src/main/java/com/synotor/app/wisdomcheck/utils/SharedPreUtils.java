/*
 * Reads and writes string and boolean values in the private "wisdomcheck" SharedPreferences file
 * through static helpers. The preferences object and one Editor are cached in static fields on
 * first use and shared by every method. Writers set up both fields when the editor is missing,
 * while readers set up only the preferences. Each write or removal is committed right away with
 * commit, which writes synchronously.
 */
package com.synotor.app.wisdomcheck.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpre工具类
 * 
 */
public class SharedPreUtils {
	/**
	 * Filled lazily by whichever helper runs first.
	 */
	private static SharedPreferences mySharedPreferences;

	/**
	 * The single Editor reused for all writes.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * 存储String类型数据
	 * */
	public static void setSharedString(Context context, String name,
			String values) {
		// The check is on editor, not on the preferences, so a write after a read still creates
		// the editor; it also reopens the same file.
		if (editor == null) {
			mySharedPreferences = context.getSharedPreferences(
					"wisdomcheck", Context.MODE_PRIVATE);
			editor = mySharedPreferences.edit();
		}

		editor.putString(name, values);
		editor.commit();
	}

	public static String getSharedString(Context context, String name,
			String defvalue) {
		if (mySharedPreferences == null) {
			mySharedPreferences = context.getSharedPreferences(
					"wisdomcheck", Context.MODE_PRIVATE);
		}
		// Returns defvalue when the key is absent.
		return mySharedPreferences.getString(name, defvalue);
	}

	/**
	 * 删除对应名称的Sharedpre
	 * */
	public static void removeShared(Context context, String name) {
		if (editor == null) {
			mySharedPreferences = context.getSharedPreferences(
					"wisdomcheck", Context.MODE_PRIVATE);
			editor = mySharedPreferences.edit();
		}

		editor.remove(name);
		editor.commit();
	}

	/**
	 * 存储BOOLEAN类型数据
	 * 
	 * */
	public static void setSharedBoolean(Context context, String shareName,
			boolean values) {
		if (editor == null) {
			mySharedPreferences = context.getSharedPreferences(
					"wisdomcheck", Context.MODE_PRIVATE);
			editor = mySharedPreferences.edit();
		}

		editor.putBoolean(shareName, values);
		editor.commit();
	}

	/**
	 * 获得 boolean的sharedpre:
	 * 
	 * @param defValue
	 *            :默认值
	 * */
	public static Boolean getSharedBoolean(Context context, String name,
			boolean defValue) {
		if (mySharedPreferences == null) {
			mySharedPreferences = context.getSharedPreferences(
					"wisdomcheck", Context.MODE_PRIVATE);
		}
		// Reading a key stored with a non-boolean type throws ClassCastException instead of
		// returning defValue.
		return mySharedPreferences.getBoolean(name, defValue);
	}

}
