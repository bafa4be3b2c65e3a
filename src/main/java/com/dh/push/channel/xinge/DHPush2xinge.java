/*
 * Bridges the generic PushChannel operations to XGPushManager through one shared instance. init
 * enables debug logging from the dh_eng config flag and registers the device, reporting the
 * outcome asynchronously through the callback given to init. startPush and closePush have no
 * counterpart here and only store the context. Tag calls are issued one tag at a time, with
 * success reported at once, while alias calls report through an XGIOperateCallback once the push
 * service answers.
 */
package com.dh.push.channel.xinge;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.push.PushChannel;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

public class DHPush2xinge extends PushChannel{

	private static DHPush2xinge xingeInstance = new DHPush2xinge();
	private Context mContext;
	private IDHSDKCallback mDhsdkCallback;

	private DHPush2xinge()
	{
	}
	
	public static DHPush2xinge getInstance()
	{
		return xingeInstance;
	}

	@Override
	public void init(Activity activity, final IDHSDKCallback callback) {
		Log.d("xinge init");
        mContext = activity.getApplicationContext();
        mDhsdkCallback = callback;
        // Bundle.getBoolean returns false when dh_eng is absent, so debug mode stays off unless
        // the config sets it.
        boolean isDebug = DHFramework.getInstance().getConf(activity).DATA.getBoolean("dh_eng");
		//开启debug调试模式
		XGPushConfig.enableDebug(mContext, isDebug);
		XGPushManager.registerPush(mContext, new XGIOperateCallback() {
		    @Override
		    public void onSuccess(Object data, int flag) {
		    	Log.d("注册成功，设备token为：" + data);
		    	// Successful registration reports 0, 0 and failure reports 0, 1; the callback
		    	// passed to init is used directly, not the field.
		    	callback.onDHSDKResult(0, 0, "init ok");
		    }
		    @Override
		    public void onFail(Object data, int errCode, String msg) {
		    	Log.d("注册失败，错误码：" + errCode + ",错误信息：" + msg);
		    	callback.onDHSDKResult(0, 1, "init fail");
		    }
		});
	}

	@Override
	public void startPush(Context context) {
		Log.d("信鸽无此方法");
		this.mContext = context;
	}

	@Override
	public void closePush(Context context) {
		Log.d("信鸽无此方法");
		this.mContext = context;
	}

	@Override
	public void setTags(Context context, ArrayList<String> tagconfig, IDHSDKCallback callback) {
		this.mDhsdkCallback = callback;
		this.mContext = context;
		for (String tag : tagconfig) {
            XGPushManager.setTag(this.mContext, tag);
            Log.d("set tag , " + tag);
		}
		// Reported as soon as the setTag calls are issued; each tag's real outcome is only logged
		// by MessageReceiver.onSetTagResult.
		this.mDhsdkCallback.onDHSDKResult(7, 0, "Set tags success");
	}

	@Override
	public void delTags(Context context, ArrayList<String> tagconfig) {
		this.mContext = context;
		for (String tag : tagconfig) {
			XGPushManager.deleteTag(this.mContext, tag);
            Log.d("del tag , " + tag);
		}
	}

	@Override
	public void setAlias(Context context, final String alias, IDHSDKCallback callback) {
		this.mDhsdkCallback = callback;
		this.mContext = context;
		XGPushManager.bindAccount(context, alias,new XGIOperateCallback() {

		@Override
		public void onSuccess(Object data, int flag) {
				Log.d("set alias" + alias + " success");
				mDhsdkCallback.onDHSDKResult(7, 0, "Set alias success");
		}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("set alias" + alias + " Fail");
				mDhsdkCallback.onDHSDKResult(7, 1, "Set alias Fail");
				}      
	    	}); 
	}

	@Override
	public void delAlias(Context context, final String alias) {
		this.mContext = context;
		// There is no callback parameter, so the result goes to mDhsdkCallback, whichever callback
		// init, setTags or setAlias stored last.
		XGPushManager.delAccount(context, alias, new XGIOperateCallback() {
			
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("del alias :" + alias + " success");
				mDhsdkCallback.onDHSDKResult(7, 0, "Del alias success");
			}
			
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("del alias , " + alias + " Fail");
				mDhsdkCallback.onDHSDKResult(7, 1, "Del alias fail");                 
			}
		});
	}

}
