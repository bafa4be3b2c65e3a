package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for XG push's manager (its push service can't be had): keeps the app's device token,
 * tags and account on the device, answers through the callbacks (registration once the main
 * thread is free) and tells XGPushBaseReceiver.
 */
public final class XGPushManager {
	private static final String TOKEN = "token";
	private static final String TAGS = "tags";
	private static final String ACCOUNT = "account";

	private XGPushManager() {
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("xgpush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		// The token is made here on the device, and registration never fails, whereas real XG gets
		// the token from its servers and can report failure.
		String token = prefs(context).getString(TOKEN, UUID.randomUUID().toString().replace("-", ""));
		prefs(context).edit().putString(TOKEN, token).apply();
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onSuccess(token, 0);
			answer(context, XGPushBaseReceiver.ACTION_REGISTER, 0, null, new XGPushRegisterResult(token));
		});
	}

	public static String getToken(Context context) {
		return prefs(context).getString(TOKEN, null);
	}

	public static Set<String> getTags(Context context) {
		return prefs(context).getStringSet(TAGS, new HashSet<String>());
	}

	public static String getAccount(Context context) {
		return prefs(context).getString(ACCOUNT, null);
	}

	/**
	 * Tags are kept only on the device, and the answer always reports success; real XG sends tags
	 * to its servers.
	 */
	public static void setTag(Context context, String tag) {
		Set<String> tags = new HashSet<>(getTags(context));
		tags.add(tag);
		prefs(context).edit().putStringSet(TAGS, tags).apply();
		answer(context, XGPushBaseReceiver.ACTION_SET_TAG, 0, tag, null);
	}

	public static void deleteTag(Context context, String tag) {
		Set<String> tags = new HashSet<>(getTags(context));
		int errorCode = tags.remove(tag) ? 0 : -1;
		prefs(context).edit().putStringSet(TAGS, tags).apply();
		answer(context, XGPushBaseReceiver.ACTION_DELETE_TAG, errorCode, tag, null);
	}

	/** Binds the account to this device; an empty account fails. */
	public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
		if (account == null || account.trim().isEmpty()) {
			callback.onFail(account, -1, "account is empty");
			return;
		}
		prefs(context).edit().putString(ACCOUNT, account).apply();
		callback.onSuccess(account, 0);
		answer(context, XGPushBaseReceiver.ACTION_SET_ACCOUNT, 0, account, null);
	}

	/** Unbinds the account; one that isn't bound fails. */
	public static void delAccount(Context context, String account, XGIOperateCallback callback) {
		if (account == null || !account.equals(getAccount(context))) {
			callback.onFail(account, -1, "account is not bound");
			return;
		}
		prefs(context).edit().remove(ACCOUNT).apply();
		callback.onSuccess(account, 0);
		answer(context, XGPushBaseReceiver.ACTION_DELETE_ACCOUNT, 0, account, null);
	}

	private static void answer(Context context, String action, int errorCode, String name, Serializable message) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, errorCode);
		intent.putExtra(XGPushBaseReceiver.EXTRA_NAME, name);
		intent.putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
