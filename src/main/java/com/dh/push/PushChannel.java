/*
 * A push channel is set up with init and then switched on and off with startPush and closePush.
 * Tags and an alias can be added and removed; only init and the adding calls take a callback, so
 * the removals report nothing back.
 */
package com.dh.push;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;

import java.util.ArrayList;

/**
 * Base of the push channels. Tag and alias results use request 7.
 */
public abstract class PushChannel {

	public abstract void init(Activity activity, IDHSDKCallback callback);

	public abstract void startPush(Context context);

	public abstract void closePush(Context context);

	public abstract void setTags(Context context, ArrayList<String> tagconfig, IDHSDKCallback callback);

	public abstract void delTags(Context context, ArrayList<String> tagconfig);

	public abstract void setAlias(Context context, String alias, IDHSDKCallback callback);

	public abstract void delAlias(Context context, String alias);
}
