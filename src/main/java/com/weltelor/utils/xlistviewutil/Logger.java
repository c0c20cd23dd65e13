/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.weltelor.utils.xlistviewutil;

import android.util.Log;

public class Logger {

	private static final String TAG = "yunjs";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
