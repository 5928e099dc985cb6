package com.calsadex.android.util;

import android.util.Log;

/**
 * Log wrapper of the device SDK: each call goes to the android log with the same tag and level.
 */
public class SzztDebug {

	/**
	 * String.valueOf turns a null msg into the text "null" before it reaches Log.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
