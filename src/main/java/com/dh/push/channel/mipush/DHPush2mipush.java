/*
 * Bridges the generic PushChannel operations to MiPushClient through one shared instance. init
 * must come first: it reads mipush_appId and mipush_appKey from the framework config Bundle into
 * static fields, registers only when running in the app's main process, and then reports init ok
 * through the callback either way. Each later start, close, tag or alias method overwrites the
 * stored context with the one passed in and calls the matching MiPushClient method. setTags and
 * setAlias report success right after issuing their calls, without waiting for any result from the
 * push service.
 */
package com.dh.push.channel.mipush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.push.PushChannel;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class DHPush2mipush extends PushChannel{

	/**
	 * Created eagerly at class load, and the private constructor blocks other instances from
	 * outside the class, so the context and callback fields are shared by every caller of
	 * getInstance.
	 */
	private static DHPush2mipush mipushInstance = new DHPush2mipush();
	private Context mContext;
	private IDHSDKCallback mDhsdkCallback;
	private static String appId = "";
	private static String appKey = "";

	private DHPush2mipush()
	{
	}
	
	public static DHPush2mipush getInstance()
	{
		return mipushInstance;
	}

	@Override
	public void init(Activity context, IDHSDKCallback callback) {
		Log.d("mipush init");
		// Stores the application context rather than the Activity itself; later calls replace it
		// with whatever context they receive.
		this.mContext = context.getApplicationContext();
		this.mDhsdkCallback = callback;
		
		Bundle metaData = DHFramework.getInstance().getConf(context).DATA;
		appId = metaData.getString("mipush_appId");
		appKey = metaData.getString("mipush_appKey");

		// Register only from the main process
		if (isMainProcess()) {
			Log.d("mipush registerPush");
			MiPushClient.registerPush(mContext, appId, appKey);
		}
		callback.onDHSDKResult(0, 0, "init ok");
	}
	
	/**
	 * Looks for the running process whose pid equals this process's pid and returns true only if
	 * that process's name equals the package name. For package com.example.app, a secondary
	 * process named com.example.app:push matches the pid but not the name, so this returns false
	 * and init skips registration.
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) this.mContext
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = this.mContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
		return false;
    }

	@Override
	public void startPush(Context context) {
		Log.d("mipush startPush");
		this.mContext = context;
		MiPushClient.resumePush(this.mContext, null);
	}

	@Override
	public void closePush(Context context) {
		Log.d("mipush closePush");
		this.mContext = context;
		MiPushClient.pausePush(this.mContext, null);
	}

	@Override
	public void setTags(Context context, ArrayList<String> tagconfig, IDHSDKCallback callback) {
		this.mDhsdkCallback = callback;
		this.mContext = context;
		for (String tag : tagconfig) {
			Log.d("set tag , " + tag);
			MiPushClient.subscribe(this.mContext, tag, null);
		}
		// Tag and alias calls report with first argument 7, while init reports with 0; success is
		// reported without any result from the subscribe calls.
		this.mDhsdkCallback.onDHSDKResult(7, 0, "Set tags success");
	}

	@Override
	public void delTags(Context context, ArrayList<String> tagconfig) {
		this.mContext = context;
		for (String tag : tagconfig) {
			Log.d("del tag , " + tag);
			MiPushClient.unsubscribe(this.mContext, tag, null);
		}
	}

	@Override
	public void setAlias(Context context, String alias, IDHSDKCallback callback) {
		this.mDhsdkCallback = callback;
		this.mContext = context;
		Log.d("set alias , " + alias);
		MiPushClient.setAlias(this.mContext, alias, null);
		this.mDhsdkCallback.onDHSDKResult(7, 0, "Set alias success");
	}

	@Override
	public void delAlias(Context context, String alias) {
		// Unlike setAlias, no callback is taken or invoked here, so removal results never reach
		// the caller.
		this.mContext = context;
		Log.d("del alias , " + alias);
		MiPushClient.unsetAlias(this.mContext, alias, null);
	}

}
