/*
 * Init has to run before login and before either callback-activity method, because it creates the
 * WeChat API object that they use. Login only sends the auth request; the answer arrives later in
 * a separate activity, which passes it to checkResp. checkResp then posts the auth code to the
 * account server through DHPlatform's platformLogin and answers the game. It relies on the
 * activity and callback that the last init, login or logout stored in the singleton's fields.
 */
package com.dh.platform.channel.wechat;

import android.app.Activity;
import android.content.Intent;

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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Singleton adapter from the WeChat OpenSDK to the union interface. WeChat answers the auth
 * request through WXCallbackWithUshareActivity, which hands the response to checkResp. Results use
 * request 0 for init and 1 for login, with result 0 for success and 1 for failure.
 */
public class DHPlatform2wechat extends IDHPlatformUnion {
	/**
	 * Created when the class loads; PlatformUtils.getPlatformUnion reaches it by calling
	 * getInstance reflectively.
	 */
	private static DHPlatform2wechat mDHPlatform2wechat = new DHPlatform2wechat();

	/**
	 * The activity and callback from the latest init, login or logout; checkResp answers through
	 * them because WeChat's response arrives in a separate activity.
	 */
	private Activity mActivity;
	private IDHSDKCallback mDhsdkCallback;
	private IWXAPI mWXAPI;

	private DHPlatform2wechat() {
	}

	public static DHPlatform2wechat getInstance() {
		return mDHPlatform2wechat;
	}

	@Override
	public String sdkVersion() {
		return "6.8.0";
	}

	@Override
	public void setDHSDKCallback(IDHSDKCallback dhsdkCallback) {
		mDhsdkCallback = dhsdkCallback;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// The app id comes from the string meta-data wechat_appId; getString gives null when it is
		// absent.
		String appId = DHFramework.getInstance().getConf(mActivity).DATA.getString("wechat_appId");
		// Uses the application context so the API object holds no activity; the true argument asks
		// the WeChat SDK to check the app signature.
		mWXAPI = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), appId, true);
		mWXAPI.registerApp(appId);
		if (mDhsdkCallback != null) {
			mDhsdkCallback.onDHSDKResult(0, 0, "init ok");
		}
	}

	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state field carries the request time in milliseconds.
		req.state = String.valueOf(System.currentTimeMillis());
		// sendReq gives false when the request can't be handed to WeChat, which answers a login
		// failure at once; otherwise the answer comes later through checkResp.
		if (!mWXAPI.sendReq(req)) {
			mDhsdkCallback.onDHSDKResult(1, 1, "login error");
		}
	}

	@Override
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Logout records the activity and callback and sends no answer.
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
	}

	@Override
	public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {

	}

	public void onCallbackCreate(Activity activity, IWXAPIEventHandler handler) {
		// Parses the intent that started the callback activity and passes WeChat's response to the
		// handler.
		mWXAPI.handleIntent(activity.getIntent(), handler);
	}

	public void onCallbackNewIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
		// setIntent comes first, so later getIntent calls on the activity see the new intent.
		activity.setIntent(intent);
		mWXAPI.handleIntent(intent, handler);
	}

	/** A successful auth response logs in with its code at the account server; any other fails. */
	public void checkResp(BaseResp resp) {
		// A response that is not an auth response, or has any error code, ends the login as a
		// failure; only a user cancel gets the cancel text.
		if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
			Log.d("wechat resp " + resp.errCode + " " + resp.errStr);
			mDhsdkCallback.onDHSDKResult(1, 1, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "login cancel"
					: "login error");
			return;
		}
		// The auth code goes to the server as the channel token {"code": code}, with an empty ext,
		// under channel id 3030.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("code", ((SendAuth.Resp) resp).code);
		DHPlatform.getInstance().getSDKCfg().platformLogin(mActivity, DHPlatform.CHANNEL_WECHAT, "", jsonObject,
				new ResultCallback() {
					@Override
					public void onResult(DHPlatformLoginResult dhsdkResult) {
						try {
							// Success answers request 1, result 0 with the login result serialized
							// by Gson; an exception in that step turns into a failure answer
							// carrying its message.
							mDhsdkCallback.onDHSDKResult(1, 0, new Gson().toJson(dhsdkResult));
						} catch (Exception e) {
							new DHException(e).log();
							mDhsdkCallback.onDHSDKResult(1, 1, "login exception:" + e.getLocalizedMessage());
						}
					}

					@Override
					public void onFailed(int errorNo, String strMsg) {
						// A server or network failure passes its message through unchanged, and
						// errorNo is not forwarded.
						mDhsdkCallback.onDHSDKResult(1, 1, strMsg);
					}
				});
	}
}
