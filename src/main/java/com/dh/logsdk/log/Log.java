package com.dh.logsdk.log;

/**
 * The SDK's log, written to android.util.Log under one tag.
 */
public final class Log {
	private static final String TAG = "DHSDK";

	private Log() {
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void v(String msg) {
		android.util.Log.v(TAG, msg);
	}
}
