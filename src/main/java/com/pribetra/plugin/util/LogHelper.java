/*
 * Writes plugin debug lines to the Android log under one fixed tag.
 */
package com.pribetra.plugin.util;

import android.util.Log;

public class LogHelper {

	private static final String TAG = "PayPlugin";

	private LogHelper() {
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
