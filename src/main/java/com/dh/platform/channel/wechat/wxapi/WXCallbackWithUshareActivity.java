/*
 * Receives WeChat open SDK callbacks for the wechat channel while keeping the Umeng share
 * activity's behaviour. onCreate and onNewIntent first hand the activity, the incoming intent and
 * itself as event handler to the DHPlatform2wechat singleton, then run the superclass handling.
 * Responses go to that singleton's checkResp, after which the activity finishes; requests are only
 * logged.
 */
package com.dh.platform.channel.wechat.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dh.logsdk.log.Log;
import com.dh.platform.channel.wechat.DHPlatform2wechat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackWithUshareActivity extends com.umeng.socialize.weixin.view.WXCallbackActivity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("com.dh.platform.channel.wechat.wxapi.WXCallbackWithUshareActivity:onCreate()");
		DHPlatform2wechat.getInstance().onCallbackCreate(this, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("com.dh.platform.channel.wechat.wxapi.WXCallbackWithUshareActivity:onNewIntent()");
		DHPlatform2wechat.getInstance().onCallbackNewIntent(this, intent, this);
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("com.dh.platform.channel.wechat.wxapi.WXCallbackWithUshareActivity:onReq()");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("com.dh.platform.channel.wechat.wxapi.WXCallbackWithUshareActivity:onResp()");
		DHPlatform2wechat.getInstance().checkResp(resp);
		// Closes this callback activity once the response has been handed over.
		finish();
	}

}
