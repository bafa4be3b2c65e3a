package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the TapTap login SDK's login manager: starts the TapTap login screen for a result
 * and keeps the session that it gives.
 */
public class LoginManager {
	public static final String ACTION_LOGIN = "com.taptap.sdk.action.LOGIN";
	public static final int REQUEST_LOGIN = 0x7a70;
	private static final LoginManager instance = new LoginManager();
	LoginResponse current;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallBackManager manager, TapTapLoginCallback<LoginResponse> callback) {
		manager.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, String... permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putExtra("client_id", TapTapSdk.clientId);
		intent.putExtra("permissions", permissions);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	/** The session's login, or null when there is none. */
	public LoginResponse getCurrentLogin() {
		return current;
	}

	public void logout() {
		current = null;
	}
}
