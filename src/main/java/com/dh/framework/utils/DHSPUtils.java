/*
 * Typed access to the private preferences file dh_sdk. getInstance builds a fresh wrapper on every
 * call, but Android hands back one preferences object per name, so all wrappers share the same
 * values.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences.
 */
public class DHSPUtils {
	private final SharedPreferences sp;

	private DHSPUtils(Context context) {
		sp = context.getSharedPreferences("dh_sdk", Context.MODE_PRIVATE);
	}

	public static DHSPUtils getInstance(Context context) {
		return new DHSPUtils(context);
	}

	public boolean getBool(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBool(String key, boolean value) {
		// apply updates the in-memory values at once and writes to disk later, so a get right
		// after a set already sees the new value.
		sp.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
