/*
 * Runs the TapTap and WeChat channels end to end against the account server that SdkTestCase
 * starts. For TapTap, the test checks the activity that login starts for result, then feeds a
 * result back to GameActivity, which forwards it to the union. For WeChat, it calls the callback
 * activity's onResp directly, as WeChat's answer would. Answers are read in order from results
 * through awaitResult.
 */
package com.dh.platform.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dh.SdkTestCase;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.channel.wechat.DHPlatform2wechat;
import com.dh.platform.channel.wechat.wxapi.WXCallbackWithUshareActivity;
import com.dh.platform.utils.PlatformUtils;
import com.taptap.sdk.LoginManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ChannelLoginTest extends SdkTestCase {

	/**
	 * The channel needs taptap_client_id in the meta-data before init; this checks init's answer
	 * and that login starts the TapTap login activity with that client id.
	 */
	private Intent startTapTapLogin() throws Exception {
		metaData.putString("taptap_client_id", "tap-client");
		activity.union = PlatformUtils.getPlatformUnion("taptap");
		activity.union.init(activity, callback);
		assertEquals("0,0,init ok", awaitResult(1));
		activity.union.login(activity, callback);
		// Robolectric records the activity started for result instead of running it.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
		assertEquals("tap-client", started.intent.getStringExtra("client_id"));
		return started.intent;
	}

	@Test
	public void tapTapLoginReachesAccountServerAndLogout() throws Exception {
		Intent started = startTapTapLogin();
		// Feeding an OK result with the token extras must end in answer 2, a server login.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("access_token", "at")
				.putExtra("kid", "kid-1").putExtra("mac_key", "mk").putExtra("mac_algorithm", "hmac-sha-1"));
		String answer = awaitResult(2);
		assertTrue(answer, answer.startsWith("1,0,"));
		// substring(4) drops the "1,0," prefix, leaving the login result JSON; logintype 3029 is
		// the TapTap channel id.
		JSONObject account = new JSONObject(answer.substring(4));
		assertEquals("3029", account.getString("logintype"));
		// The answered token must equal the token saved as the stored login.
		assertEquals(account.getString("token"), new JSONObject(PlatformUtils.getLoginData(activity)).getString("token"));
		assertEquals("taptap", DHSPUtils.getInstance(activity).getString("platform_name", ""));
		assertNotNull(LoginManager.getInstance().getCurrentLogin());

		activity.union.logout(activity, callback);
		// Logout must clear the TapTap SDK's current login.
		assertNull(LoginManager.getInstance().getCurrentLogin());
	}

	@Test
	public void cancelledTapTapLoginFails() throws Exception {
		shadowOf(activity).receiveResult(startTapTapLogin(), Activity.RESULT_CANCELED, null);
		// A cancelled result must answer cancel, not error.
		assertEquals("1,1,login cancel", awaitResult(2));
	}

	@Test
	public void weChatCallbackLogsInOrFails() throws Exception {
		// The app id has to be in the meta-data before init.
		metaData.putString("wechat_appId", "wx-app");
		DHPlatform2wechat wechat = (DHPlatform2wechat) PlatformUtils.getPlatformUnion("wechat");
		wechat.init(activity, callback);
		assertEquals("0,0,init ok", awaitResult(1));
		wechat.login(activity, callback);
		// WeChat is not installed on this host, so the auth request can't be sent.
		assertEquals("1,1,login error", awaitResult(2));

		// onResp is called directly, as WeChat's answer would be; it must finish the activity and,
		// through checkResp, log in at the server under channel 3030.
		WXCallbackWithUshareActivity wxActivity = Robolectric.buildActivity(WXCallbackWithUshareActivity.class)
				.setup().get();
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "wx-code";
		wxActivity.onResp(resp);
		assertTrue(wxActivity.isFinishing());
		String answer = awaitResult(3);
		assertTrue(answer, answer.startsWith("1,0,"));
		assertEquals("3030", new JSONObject(answer.substring(4)).getString("logintype"));

		// The same response with ERR_USER_CANCEL, in a fresh callback activity, must answer
		// cancel.
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Robolectric.buildActivity(WXCallbackWithUshareActivity.class).setup().get().onResp(resp);
		assertEquals("1,1,login cancel", awaitResult(4));
	}
}
