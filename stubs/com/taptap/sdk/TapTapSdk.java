package com.taptap.sdk;

import android.app.Activity;

/**
 * Stand-in for the TapTap login SDK (a sign-in service that no registry serves): keeps the client
 * id that the game starts it with.
 */
public final class TapTapSdk {
	static String clientId;

	private TapTapSdk() {
	}

	public static void sdkInitialize(Activity activity, String clientId) {
		TapTapSdk.clientId = clientId;
	}

	public static class LoginSdkConfig {
		public boolean roundCorner = true;
	}
}
