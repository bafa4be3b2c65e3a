package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Xiaomi push's client (its push service can't be had): keeps the app's registration,
 * pause state, topics and alias on the device, and answers each command to PushMessageReceiver.
 */
public final class MiPushClient {
	private static final String REG_ID = "reg_id";
	private static final String PAUSED = "paused";
	private static final String TOPICS = "topics";
	private static final String ALIAS = "alias";

	private MiPushClient() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, String appId, String appKey) {
		// The registration id is derived from the app id and key, so it is the same on every run,
		// unlike Xiaomi's, which its servers assign.
		String regId = UUID.nameUUIDFromBytes((appId + ":" + appKey).getBytes()).toString();
		prefs(context).edit().putString(REG_ID, regId).apply();
		answer(context, PushMessageReceiver.ACTION_REGISTER, "register", regId);
	}

	public static String getRegId(Context context) {
		return prefs(context).getString(REG_ID, null);
	}

	public static boolean isPaused(Context context) {
		return prefs(context).getBoolean(PAUSED, false);
	}

	public static Set<String> getAllTopic(Context context) {
		return prefs(context).getStringSet(TOPICS, new HashSet<String>());
	}

	public static String getAlias(Context context) {
		return prefs(context).getString(ALIAS, null);
	}

	public static void resumePush(Context context, String category) {
		prefs(context).edit().putBoolean(PAUSED, false).apply();
		answer(context, PushMessageReceiver.ACTION_COMMAND, "resume-push", null);
	}

	public static void pausePush(Context context, String category) {
		prefs(context).edit().putBoolean(PAUSED, true).apply();
		answer(context, PushMessageReceiver.ACTION_COMMAND, "pause-push", null);
	}

	public static void subscribe(Context context, String topic, String category) {
		Set<String> topics = new HashSet<>(getAllTopic(context));
		topics.add(topic);
		prefs(context).edit().putStringSet(TOPICS, topics).apply();
		answer(context, PushMessageReceiver.ACTION_COMMAND, "subscribe-topic", topic);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		Set<String> topics = new HashSet<>(getAllTopic(context));
		topics.remove(topic);
		prefs(context).edit().putStringSet(TOPICS, topics).apply();
		answer(context, PushMessageReceiver.ACTION_COMMAND, "unsubscribe-topic", topic);
	}

	public static void setAlias(Context context, String alias, String category) {
		prefs(context).edit().putString(ALIAS, alias).apply();
		answer(context, PushMessageReceiver.ACTION_COMMAND, "set-alias", alias);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		if (alias != null && alias.equals(getAlias(context))) {
			prefs(context).edit().remove(ALIAS).apply();
		}
		answer(context, PushMessageReceiver.ACTION_COMMAND, "unset-alias", alias);
	}

	private static void answer(Context context, String action, String command, String argument) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage(command, argument, 0));
		context.sendBroadcast(intent);
	}
}
