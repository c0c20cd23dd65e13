/*
 * Saves and reads the last refresh time of each list in a private preferences file, one "time_"
 * entry per integer key. A key that was never written reads back as the fixed default text.
 */
package com.weltelor.utils.xlistviewutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表刷新时间，每个列表一个key
 */
public class AppUtil {

	private static final String REFREASH_INFOS = "refreash_time";

	public static String getRefreashTime(Context context, int key) {
		SharedPreferences share = context.getSharedPreferences(REFREASH_INFOS, 0);
		return share.getString("time_" + key, "从未刷新");
	}

	public static void setRefreashTime(Context context, int key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(REFREASH_INFOS, 0).edit();
		// Key 3 writes entry "time_3", with the current time formatted as yyyy-MM-dd HH:mm:ss;
		// commit writes it synchronously.
		editor.putString("time_" + key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		editor.commit();
	}
}
