package com.dh.platform;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformPayInfo;

/**
 * Base of the login channels.
 */
public abstract class IDHPlatformUnion {

	public abstract String sdkVersion();

	public abstract void setDHSDKCallback(IDHSDKCallback dhsdkCallback);

	public abstract void init(Activity activity, IDHSDKCallback dhsdkCallback);

	public abstract void login(Activity activity, IDHSDKCallback dhsdkCallback);

	public abstract void logout(Activity activity, IDHSDKCallback dhsdkCallback);

	public abstract void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback);

	/** The game forwards its activity results here; a channel that needs them overrides it. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
