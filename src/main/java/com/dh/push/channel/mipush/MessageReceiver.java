/*
 * Receives MiPush events and turns the three message events into PushMessage objects handed to
 * PushDispatcher.dispatch. Each message is tagged with an action string that separates
 * pass-through messages, arrived notifications and clicked notifications. Command and register
 * results are only logged, so callers of DHPush2mipush never hear of them.
 */
package com.dh.push.channel.mipush;

import android.content.Context;

import com.dh.logsdk.log.Log;
import com.dh.push.message.PushMessage;
import com.dh.push.dispatch.PushDispatcher;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("onReceivePassThroughMessage is called. " + message.toString());
        
        // Pass-through messages carry only content, which goes in the third slot; the title and
        // fourth slots stay empty.
        PushMessage msg = new PushMessage(message.getMessageId(), "", message.getContent(), "");
        msg.setAction("cn.dh.android.intent.MESSAGE_RECEIVED");
        PushDispatcher.dispatch(context, msg);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    	Log.v("onNotificationMessageArrived is called. " + message.toString());
    
        // Notifications carry a title and a description: the description goes in the fourth slot,
        // and the third slot, filled by pass-through messages, stays empty. The clicked handler
        // below builds the same message and differs only in its action.
        PushMessage msg = new PushMessage(message.getMessageId(), message.getTitle(),
        		"", message.getDescription());
        msg.setAction("cn.dh.android.intent.NOTIFICATION_RECEIVED");
        PushDispatcher.dispatch(context, msg);
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    	Log.v("onNotificationMessageClicked is called. " + message.toString());
        
        PushMessage msg = new PushMessage(message.getMessageId(), message.getTitle(),
        		"", message.getDescription());
        msg.setAction("cn.dh.android.intent.NOTIFICATION_OPENED");
        PushDispatcher.dispatch(context, msg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    	Log.v("onCommandResult is called. " + message.toString()); 
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    	Log.v("onReceiveRegisterResult is called. " + message.toString());
    }
}
