/*
 * Static helpers read and write string, int, long and boolean values in one SharedPreferences file
 * named by SETTING_INFOS, opened in private mode (0) on every call. Each put commits
 * synchronously. The existence check before a put only decides whether the key is removed first,
 * and both branches store the new value. Getters return fixed defaults for missing keys: null,
 * 123, 12345 or false. deleteShare empties the whole file.
 */
package com.weltelor.db;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedata {
	public static final String SETTING_INFOS = "setText_Infos";
	private SharedPreferences sharedPreferences = null;

	public static void putSharedata(Context mContext, String key, String data) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SETTING_INFOS, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (sharedPreferences.getString(key, null) != null) {
			editor.remove(key);
			editor.putString(key, data);
			editor.commit();
		} else {
			editor.putString(key, data);
			editor.commit();
		}
	}

	public static String getSharedata(Context mContext, String key) {
		SharedPreferences share = mContext.getSharedPreferences(SETTING_INFOS,
				0);
		return share.getString(key, null);
	}

	public static void putShareint(Context mContext, String key, int data) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SETTING_INFOS, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// 123 is the read default here, so a stored 123 counts as absent; the value is written
		// either way.
		if (sharedPreferences.getInt(key, 123) != 123) {
			editor.remove(key);
			editor.putInt(key, data);
			editor.commit();
		} else {
			editor.putInt(key, data);
			editor.commit();
		}
	}

	public static int getShareint(Context mContext, String key) {
		SharedPreferences share = mContext.getSharedPreferences(SETTING_INFOS,
				0);
		// A missing key and a stored 123 both read as 123.
		return share.getInt(key, 123);
	}

	public static void putShareLong(Context mContext, String key, long data) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SETTING_INFOS, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if (sharedPreferences.getLong(key, 123) != 123) {
			editor.remove(key);
			editor.putLong(key, data);
			editor.commit();
		} else {
			editor.putLong(key, data);
			editor.commit();
		}
	}

	public static long getShareLong(Context mContext, String key) {
		SharedPreferences share = mContext.getSharedPreferences(SETTING_INFOS,
				0);
		// Missing longs read as 12345, while putShareLong checks against 123.
		return share.getLong(key, 12345);
	}

	public static void putBoolean(Context mContext, String key, boolean data) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SETTING_INFOS, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Booleans use contains() because no default value can mark a key as absent.
		if (sharedPreferences.contains(key)) {
			editor.remove(key);
			editor.putBoolean(key, data);
			editor.commit();
		} else {
			editor.putBoolean(key, data);
			editor.commit();
		}
	}

	public static boolean getBoolean(Context mContext, String key) {
		SharedPreferences share = mContext.getSharedPreferences(SETTING_INFOS,
				0);
		return share.getBoolean(key, false);
	}

	/** clean the message **/
	public static void deleteShare(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SETTING_INFOS, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removes every key in this file, including keys written by other callers.
		editor.clear().commit();

	}

}
