/*
 * Adapts the TapTap login SDK to the DH platform union interface through one eagerly created
 * singleton. init reads the TapTap client id from the framework config bundle, initializes the SDK
 * and creates the callback manager that onActivityResult forwards to. init has to run first, so
 * that login registers with the SDK's manager rather than the placeholder. login registers a
 * TapTap login callback, starts the login, and on success hands the TapTap token fields to the
 * platform's server login. Every login outcome goes back through the stored IDHSDKCallback as
 * request 1, with status 0 for success or 1 for failure.
 */
package com.dh.platform.channel.taptap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.ResultCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taptap.sdk.CallBackManager;
import com.taptap.sdk.LoginManager;
import com.taptap.sdk.LoginResponse;
import com.taptap.sdk.TapTapLoginCallback;
import com.taptap.sdk.TapTapSdk;

public class DHPlatform2taptap extends IDHPlatformUnion {
	private static DHPlatform2taptap mDHPlatform2taptap = new DHPlatform2taptap();

	private Activity mActivity;
	private IDHSDKCallback mDhsdkCallback;

	private DHPlatform2taptap() {
	}

	public static DHPlatform2taptap getInstance() {
		return mDHPlatform2taptap;
	}

	@Override
	public String sdkVersion() {
		return "2.1";
	}

	@Override
	public void setDHSDKCallback(IDHSDKCallback dhsdkCallback) {
		mDhsdkCallback = dhsdkCallback;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// The DATA bundle must hold taptap_client_id; Bundle.getString gives null for a missing
		// key, and that null is what sdkInitialize receives.
		Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;

		TapTapSdk.LoginSdkConfig config = new TapTapSdk.LoginSdkConfig();
		config.roundCorner = false;

		String client_id = bundle.getString("taptap_client_id");
		TapTapSdk.sdkInitialize(mActivity, client_id);

		// Replaces the field's placeholder manager, whose onActivityResult always returns false,
		// with the SDK's own; activity results that arrive before init reach the placeholder.
		callBackManager = CallBackManager.Factory.create();

		if (mDhsdkCallback != null) {
			mDhsdkCallback.onDHSDKResult(0, 0, "init ok");
		}

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		// Passes the activity result on to the same manager that login registered its TapTap
		// callback with.
		callBackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void login(Activity activity, final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		// A new callback is registered on every login call. Its branches report to the
		// mDhsdkCallback field, not the dhsdkCallback argument, so a later setDHSDKCallback, login
		// or logout before the TapTap result arrives redirects that result; all of them assume the
		// field is non-null.
		LoginManager.getInstance().registerCallback(callBackManager, new TapTapLoginCallback<LoginResponse>() {
			@Override
			public void onSuccess(LoginResponse response) {
				Log.d("kid=" + response.token.kid);
				Log.d("mac_algorithm=" + response.token.mac_algorithm);

				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("access_token", response.token.access_token);
				jsonObject.addProperty("kid", response.token.kid);
				jsonObject.addProperty("mac_key", response.token.mac_key);
				jsonObject.addProperty("mac_algorithm", response.token.mac_algorithm);
				// Sends the access token, kid, mac key and algorithm as JSON to the platform login
				// for the TapTap channel, with an empty string as the third argument; the
				// ResultCallback below receives the server's answer.
				DHPlatform.getInstance().getSDKCfg().platformLogin(mActivity, DHPlatform.CHANNEL_TAPTAP, "", jsonObject,
						new ResultCallback() {
							@Override
							public void onResult(DHPlatformLoginResult dhsdkResult) {
								Gson gson = new Gson();
								try {
									// The server result serialized by Gson becomes the data
									// string; a serialization exception is logged and reported as
									// status 1 instead.
									String result = gson.toJson(dhsdkResult);
									mDhsdkCallback.onDHSDKResult(1, 0, result);
								} catch (Exception e) {
									new DHException(e).log();
									mDhsdkCallback.onDHSDKResult(1, 1,
											"login exception:" + e.getLocalizedMessage());
								}
							}

							@Override
							public void onFailed(int errorNo, String strMsg) {
								mDhsdkCallback.onDHSDKResult(1, 1, strMsg);
							}
						});

			}

			@Override
			public void onError(Throwable error) {
				Log.d(error.toString());
				mDhsdkCallback.onDHSDKResult(1, 1, "login error");
			}

			@Override
			public void onCancel() {
				Log.d("login cancel");
				mDhsdkCallback.onDHSDKResult(1, 1, "login cancel");
			}
		});

		// Starts the TapTap login asking for public_profile; the outcome arrives later through the
		// callback registered above.
		LoginManager.getInstance().logInWithReadPermissions(mActivity, "public_profile");
	}

	@Override
	public void logout(Activity activity, final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// Only signs out of the TapTap SDK; nothing is reported through the stored callback.
		LoginManager.getInstance().logout();
	}

	@Override
	public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {

	}

	CallBackManager callBackManager = new CallBackManager() {

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	};

}
