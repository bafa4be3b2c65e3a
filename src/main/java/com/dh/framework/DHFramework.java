package com.dh.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Entry to the SDK's configuration: the meta-data that the game puts in its manifest.
 */
public class DHFramework {
	private static final DHFramework instance = new DHFramework();

	private DHFramework() {
	}

	public static DHFramework getInstance() {
		return instance;
	}

	/** Reads the app's manifest meta-data; an empty Bundle when there is none. */
	public Conf getConf(Context context) {
		Bundle data = null;
		try {
			data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return new Conf(data == null ? new Bundle() : data);
	}

	public static class Conf {
		public final Bundle DATA;

		Conf(Bundle data) {
			DATA = data;
		}
	}
}
