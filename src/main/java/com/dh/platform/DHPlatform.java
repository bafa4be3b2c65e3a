package com.dh.platform;

import android.app.Activity;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHPluginParam;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.callback.ResultCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.login.LoginHelper;
import com.dh.platform.utils.PlatformUtils;
import com.dh.server.DHAPI;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * The platform side of the SDK: the channel login at the account server and the shared login
 * result.
 */
public class DHPlatform {
	/** Channel ids as the channels pass them to platformLogin. */
	public static final int CHANNEL_TAPTAP = 3029;
	public static final int CHANNEL_WECHAT = 3030;

	private static final DHPlatform instance = new DHPlatform();
	private final SDKCfg sdkCfg = new SDKCfg();

	private DHPlatform() {
	}

	public static DHPlatform getInstance() {
		return instance;
	}

	public SDKCfg getSDKCfg() {
		return sdkCfg;
	}

	/** The channel's name, as in com.dh.platform.channel.NAME.DHPlatform2NAME. */
	public static String channelName(int channelId) {
		switch (channelId) {
		case CHANNEL_TAPTAP:
			return "taptap";
		case CHANNEL_WECHAT:
			return "wechat";
		default:
			return "";
		}
	}

	public static class SDKCfg {
		private final DHPlatformLoginResult loginResult = new DHPlatformLoginResult();

		SDKCfg() {
		}

		/**
		 * Sends the channel's token to the account server. On success the account is saved as
		 * the stored login, with the channel's name under platform_name and its login type under
		 * that name, and handed on as the shared login result.
		 */
		public void platformLogin(final Activity activity, final int channelId, String ext,
				JsonObject channelToken, final ResultCallback callback) {
			String params = DHPluginParam.Builder().put("action", "channellogin")
					.put("channelid", String.valueOf(channelId)).put("ext", ext)
					.put("channeltoken", channelToken.toString()).toString();
			DHAPI.platformLogin(activity, params, new DHHttpCallBack<String>(activity) {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					JSONObject jobj = DHJsonUtils.fromJson(t);
					JSONObject data = jobj == null ? null : jobj.optJSONObject("data");
					if (jobj == null || jobj.optInt("result") != 1 || data == null) {
						callback.onFailed(jobj == null ? -1 : jobj.optInt("result"), t);
						return;
					}
					String name = channelName(channelId);
					PlatformUtils.saveLoginData(activity, data.toString());
					DHSPUtils.getInstance(activity).setString("platform_name", name);
					DHSPUtils.getInstance(activity).setInt(name, data.optInt("logintype"));
					callback.onResult(LoginHelper.loadLoginResult(activity));
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					callback.onFailed(errorNo, strMsg);
				}
			});
		}

		/** The one login result that the SDK shares. */
		public DHPlatformLoginResult getLoginResult() {
			return loginResult;
		}

		public void notifyLogout() {
			loginResult.clear();
		}
	}
}
