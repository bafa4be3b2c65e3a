package com.dh.framework.utils;

import android.app.Activity;

/**
 * The game's region, set by the boolean meta-data dh_oversea: true for oversea, else China.
 */
public final class DHAPPUtils {

	private DHAPPUtils() {
	}

	public static boolean isOversea(Activity activity) {
		return DHMetaDataUtils.getBoolean(activity, "dh_oversea");
	}

	public static boolean isChina(Activity activity) {
		return !isOversea(activity);
	}
}
