package com.dh.push.dispatch;

import android.content.Context;
import android.content.Intent;

import com.dh.push.message.PushMessage;

/**
 * Hands a push message to the game as a broadcast inside the app's own package, with the
 * message's action and its fields as extras.
 */
public final class PushDispatcher {

	private PushDispatcher() {
	}

	public static void dispatch(Context context, PushMessage message) {
		Intent intent = new Intent(message.getAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra("messageId", message.getMessageId());
		intent.putExtra("title", message.getTitle());
		intent.putExtra("content", message.getContent());
		intent.putExtra("extra", message.getExtra());
		context.sendBroadcast(intent);
	}
}
