package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for XG push's settings: keeps the debug flag.
 */
public final class XGPushConfig {

	private XGPushConfig() {
	}

	public static void enableDebug(Context context, boolean debug) {
		XGPushManager.prefs(context).edit().putBoolean("debug", debug).apply();
	}

	public static boolean isEnableDebug(Context context) {
		return XGPushManager.prefs(context).getBoolean("debug", false);
	}
}
