package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the TapTap login SDK's callback manager: the one that Factory makes hands the
 * result of the login screen to the callback that LoginManager registered on it.
 */
public abstract class CallBackManager {
	TapTapLoginCallback<LoginResponse> callback;

	public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public static class Factory {
		public static CallBackManager create() {
			return new CallBackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					if (requestCode != LoginManager.REQUEST_LOGIN || callback == null) {
						return false;
					}
					if (resultCode == Activity.RESULT_OK && data != null) {
						LoginResponse response = new LoginResponse();
						response.token.access_token = data.getStringExtra("access_token");
						response.token.kid = data.getStringExtra("kid");
						response.token.mac_key = data.getStringExtra("mac_key");
						response.token.mac_algorithm = data.getStringExtra("mac_algorithm");
						LoginManager.getInstance().current = response;
						callback.onSuccess(response);
					} else if (resultCode == Activity.RESULT_CANCELED) {
						callback.onCancel();
					} else {
						callback.onError(new IllegalStateException("login result " + resultCode));
					}
					return true;
				}
			};
		}
	}
}
