/*
 * Keeps the login JSON, the channel id and the login scheme in the dh_sdk preferences under fixed
 * keys, and finds a channel's union from its name. A cleared login is stored as the empty string,
 * which reads the same as a login never saved, so callers test for empty rather than null.
 */
package com.dh.platform.utils;

import android.content.Context;

import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.IDHPlatformUnion;

/**
 * The stored login and the channel settings, kept with DHSPUtils.
 */
public final class PlatformUtils {
	private static final String LOGIN_DATA = "login_data";
	private static final String CHANNEL_ID = "channel_id";
	private static final String LOGIN_SCHEME = "login_scheme";

	private PlatformUtils() {
	}

	public static void saveLoginData(Context context, String json) {
		DHSPUtils.getInstance(context).setString(LOGIN_DATA, json);
	}

	public static String getLoginData(Context context) {
		return DHSPUtils.getInstance(context).getString(LOGIN_DATA, "");
	}

	public static void clearLoginData(Context context) {
		saveLoginData(context, "");
	}

	/**
	 * 0 when no channel id was ever set.
	 */
	public static int getChannelId(Context context) {
		return DHSPUtils.getInstance(context).getInt(CHANNEL_ID, 0);
	}

	public static void setChannelId(Context context, int channelId) {
		DHSPUtils.getInstance(context).setInt(CHANNEL_ID, channelId);
	}

	public static int getLoginScheme(Context context) {
		return DHSPUtils.getInstance(context).getInt(LOGIN_SCHEME, 0);
	}

	public static void setLoginScheme(Context context, int scheme) {
		DHSPUtils.getInstance(context).setInt(LOGIN_SCHEME, scheme);
	}

	/** The channel's union, com.dh.platform.channel.NAME.DHPlatform2NAME, or null when there is none. */
	public static IDHPlatformUnion getPlatformUnion(String channel) {
		try {
			// For "wechat" the class is com.dh.platform.channel.wechat.DHPlatform2wechat; its
			// static getInstance is invoked with no receiver.
			Class<?> cls = Class.forName("com.dh.platform.channel." + channel + ".DHPlatform2" + channel);
			return (IDHPlatformUnion) cls.getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
