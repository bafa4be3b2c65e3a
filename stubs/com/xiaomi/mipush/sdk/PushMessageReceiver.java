/*
 * Routes each broadcast by its action to an empty callback, casting the message extra to that
 * callback's type; other actions are ignored.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi push's receiver: each event comes as a broadcast of its own action with the
 * message under EXTRA_MESSAGE, and reaches the callback of its kind.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.PASS_THROUGH_MESSAGE";
	public static final String ACTION_ARRIVED = "com.xiaomi.mipush.NOTIFICATION_ARRIVED";
	public static final String ACTION_CLICKED = "com.xiaomi.mipush.NOTIFICATION_CLICKED";
	public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";
	public static final String ACTION_REGISTER = "com.xiaomi.mipush.REGISTER_RESULT";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
		// A null action becomes the text "null" here, so it falls to the default branch instead of
		// throwing.
		switch (String.valueOf(intent.getAction())) {
		case ACTION_PASS_THROUGH:
			onReceivePassThroughMessage(context, (MiPushMessage) message);
			break;
		case ACTION_ARRIVED:
			onNotificationMessageArrived(context, (MiPushMessage) message);
			break;
		case ACTION_CLICKED:
			onNotificationMessageClicked(context, (MiPushMessage) message);
			break;
		case ACTION_COMMAND:
			onCommandResult(context, (MiPushCommandMessage) message);
			break;
		case ACTION_REGISTER:
			onReceiveRegisterResult(context, (MiPushCommandMessage) message);
			break;
		default:
			break;
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
