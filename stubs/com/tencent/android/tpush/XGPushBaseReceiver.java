package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for XG push's receiver: each event comes as a broadcast of its own action, with
 * EXTRA_ERROR_CODE, EXTRA_NAME (a tag or an account) and EXTRA_MESSAGE, and reaches the callback
 * of its kind.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_REGISTER = "com.tencent.android.tpush.REGISTER_RESULT";
	public static final String ACTION_UNREGISTER = "com.tencent.android.tpush.UNREGISTER_RESULT";
	public static final String ACTION_SET_TAG = "com.tencent.android.tpush.SET_TAG_RESULT";
	public static final String ACTION_DELETE_TAG = "com.tencent.android.tpush.DELETE_TAG_RESULT";
	public static final String ACTION_SET_ACCOUNT = "com.tencent.android.tpush.SET_ACCOUNT_RESULT";
	public static final String ACTION_DELETE_ACCOUNT = "com.tencent.android.tpush.DELETE_ACCOUNT_RESULT";
	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.TEXT_MESSAGE";
	public static final String ACTION_CLICKED = "com.tencent.android.tpush.NOTIFICATION_CLICKED";
	public static final String ACTION_SHOWED = "com.tencent.android.tpush.NOTIFICATION_SHOWED";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String name = intent.getStringExtra(EXTRA_NAME);
		Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
		switch (String.valueOf(intent.getAction())) {
		case ACTION_REGISTER:
			onRegisterResult(context, errorCode, (XGPushRegisterResult) message);
			break;
		case ACTION_UNREGISTER:
			onUnregisterResult(context, errorCode);
			break;
		case ACTION_SET_TAG:
			onSetTagResult(context, errorCode, name);
			break;
		case ACTION_DELETE_TAG:
			onDeleteTagResult(context, errorCode, name);
			break;
		case ACTION_SET_ACCOUNT:
			onSetAccountResult(context, errorCode, name);
			break;
		case ACTION_DELETE_ACCOUNT:
			onDeleteAccountResult(context, errorCode, name);
			break;
		case ACTION_TEXT_MESSAGE:
			onTextMessage(context, (XGPushTextMessage) message);
			break;
		case ACTION_CLICKED:
			onNotificationClickedResult(context, (XGPushClickedResult) message);
			break;
		case ACTION_SHOWED:
			onNotificationShowedResult(context, (XGPushShowedResult) message);
			break;
		default:
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onSetAccountResult(Context context, int errorCode, String account);

	public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);
}
