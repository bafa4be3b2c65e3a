/*
 * Receives XG push events and forwards shown notifications, clicked notifications and pass-through
 * text messages to PushDispatcher.dispatch as PushMessage objects, each tagged with an action
 * string. The other callbacks only log or do nothing. Each message is built from message id,
 * title, content and custom content, with the numeric message id turned into a string. Most
 * handlers return early when the context or their payload is null, but onTextMessage has no such
 * check.
 */
package com.dh.push.channel.xinge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dh.push.message.PushMessage;
import com.dh.push.dispatch.PushDispatcher;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Tag for this receiver's android.util.Log output, whereas the channel classes log through the
	 * SDK's own Log.
	 */
	public static final String LogTag = "push";

	@SuppressWarnings("unused")
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	// 通知展示
	@Override
	public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		String content = notifiShowedRlt.getContent();
		// Appending an empty string turns the numeric message id into its decimal text, so 42
		// becomes "42".
		String messageid = notifiShowedRlt.getMsgId() + "";
		String title = notifiShowedRlt.getTitle();
		// Shown-notification results pass no custom content, so extra stays empty, unlike the
		// clicked handler, which reads getCustomContent.
		String extra = "";
		
		PushMessage msg = new PushMessage(messageid, title, content, extra);
		msg.setAction("cn.dh.android.intent.NOTIFICATION_RECEIVED");
		PushDispatcher.dispatch(context, msg);
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 means success here, as in the tag and register handlers; any other value is
		// appended to the log text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 通知点击回调
	@Override
	public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// text feeds only the log line, and an action type matching neither constant leaves it
		// empty. A cleared notification is not dispatched as NOTIFICATION_OPENED.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击啦。。。。。
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除啦。。。。
			text = "通知被清除 :" + message;
		}

		String extra = message.getCustomContent();
		String content = message.getContent();
		String messageid = message.getMsgId() + "";
		String title = message.getTitle();
		
		PushMessage msg = new PushMessage(messageid, title, content, extra);
		msg.setAction("cn.dh.android.intent.NOTIFICATION_OPENED");
		if (message.getActionType() != XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			PushDispatcher.dispatch(context, msg);
		}
		
		Log.d(LogTag, text);
	}

	// 注册
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		
		String extra = message.getCustomContent();
		String content = message.getContent();
		// Unlike the notification handlers, no message id is read here, so the id slot stays
		// empty.
		String messageid = "";
		String title = message.getTitle();
		PushMessage msg = new PushMessage(messageid, title, content, extra);
		msg.setAction("cn.dh.android.intent.MESSAGE_RECEIVED");
		PushDispatcher.dispatch(context, msg);
		
		Log.d(LogTag, text);
	}

	/**
	 * Account results are ignored here; DHPush2xinge learns alias outcomes from the
	 * XGIOperateCallback it passes to bindAccount and delAccount.
	 */
	@Override
	public void onDeleteAccountResult(Context context, int errorCode, String account) {
	}

	@Override
	public void onSetAccountResult(Context context, int errorCode, String account) {
	}
}
