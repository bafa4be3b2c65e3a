/*
 * Reads a boolean from the manifest meta-data; Bundle.getBoolean gives false when the key is
 * absent or holds another type.
 */
package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.DHFramework;

public final class DHMetaDataUtils {

	private DHMetaDataUtils() {
	}

	public static boolean getBoolean(Context context, String key) {
		return DHFramework.getInstance().getConf(context).DATA.getBoolean(key);
	}
}
