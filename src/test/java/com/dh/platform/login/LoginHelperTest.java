/*
 * Tests LoginHelper against the account server: using the stored login, auto login with and
 * without the history dialog, refreshing an expired token, checking a token in China and oversea,
 * the token-state handling and logout. Each case first logs in through DHPlatform's platformLogin,
 * which stores the login JSON that LoginHelper reads. storeLogin then rewrites that JSON with a
 * chosen timestamp to steer the case.
 */
package com.dh.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.dh.SdkTestCase;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.callback.ResultCallback;
import com.dh.platform.channel.taptap.DHPlatform2taptap;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.utils.PlatformUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginHelperTest extends SdkTestCase {

	/** Logs in with the TapTap channel id at the account server; returns the stored login JSON. */
	private JSONObject channelLogin() throws Exception {
		// The channel token is empty; the test only needs the server to accept a login under the
		// TapTap id.
		DHPlatform.getInstance().getSDKCfg().platformLogin(activity, DHPlatform.CHANNEL_TAPTAP, "", new JsonObject(), new ResultCallback() {
			@Override
			public void onResult(DHPlatformLoginResult result) {
				callback.onDHSDKResult(1, 0, result.token);
			}

			@Override
			public void onFailed(int errorNo, String strMsg) {
				callback.onDHSDKResult(1, 1, strMsg);
			}
		});
		// Waits for the next answer whatever the count so far, so the helper works at any point in
		// a test.
		assertTrue(awaitResult(results.size() + 1).startsWith("1,0,"));
		return new JSONObject(PlatformUtils.getLoginData(activity));
	}

	/** Stores the login as one made outside any channel, so that no history dialog shows. */
	private void storeLogin(JSONObject login, String timestamp) throws Exception {
		DHSPUtils.getInstance(activity).setString("platform_name", "");
		// The timestamp is in seconds: now plus 60 keeps the login valid, and "1" makes it
		// expired.
		LoginHelper.saveLoginJson(activity, login.put("timestamp", timestamp).toString());
	}

	private static String token(String answer) throws Exception {
		assertTrue(answer, answer.startsWith("1,0,"));
		// substring(4) drops the "1,0," prefix, leaving the login result JSON.
		return new JSONObject(answer.substring(4)).getString("token");
	}

	@Test
	public void loginAnswersFromStoredLogin() throws Exception {
		LoginHelper.login(activity, "", callback);
		// With nothing stored, login fails at once; the trailing space belongs to the expected
		// text.
		assertEquals("1,1,local no data from login ", awaitResult(1));
		JSONObject stored = channelLogin();
		LoginHelper.login(activity, "", callback);
		// A stored login is not used while the boolean meta-data auto_login is false or absent.
		assertEquals("1,1,no auto login ", awaitResult(3));

		metaData.putBoolean("auto_login", true);
		// With auto_login on and a future timestamp, the stored token comes back unchanged.
		storeLogin(stored, String.valueOf(System.currentTimeMillis() / 1000 + 60));
		LoginHelper.login(activity, "", callback);
		assertEquals(stored.getString("token"), token(awaitResult(4)));
		// A null callback must not throw.
		LoginHelper.login(activity, "", null);
	}

	@Test
	public void expiredLoginIsRefreshedOrWiped() throws Exception {
		metaData.putBoolean("auto_login", true);
		JSONObject stored = channelLogin();
		// An expired timestamp makes login refresh the token: the answer carries a new token and a
		// future timestamp, and the stored JSON is replaced by it.
		storeLogin(stored, "1");
		LoginHelper.login(activity, "", callback);
		String answer = awaitResult(2);
		assertNotEquals(stored.getString("token"), token(answer));
		assertTrue(new JSONObject(answer.substring(4)).getLong("timestamp") > System.currentTimeMillis() / 1000);
		assertEquals(answer.substring(4), PlatformUtils.getLoginData(activity));

		// Refreshing the same old login a second time must fail, wipe the stored login and answer
		// the message below.
		storeLogin(stored, "1");
		LoginHelper.login(activity, "", callback);
		assertEquals("1,1,刷新token失败  需要重新登陆", awaitResult(3));
		assertEquals("", PlatformUtils.getLoginData(activity));
	}

	@Test
	public void historyDialogConfirmsOrChangesAccount() throws Exception {
		metaData.putBoolean("auto_login", true);
		String token = channelLogin().getString("token");
		// A channel login sets platform_name, so this login shows the history dialog; idling the
		// main looper lets it appear.
		LoginHelper.login(activity, "", callback);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button answers the stored token; the negative button, below, answers a
		// change-account failure.
		assertEquals(token, token(awaitResult(2)));

		LoginHelper.login(activity, "", callback);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("1,1,change account ", awaitResult(3));
	}

	@Test
	public void checkTokenRenewsGoodTokenAndClearsBadOne() throws Exception {
		JSONObject stored = channelLogin();
		// With dh_oversea unset, the China path renews a valid token.
		LoginHelper.checkToken(activity, stored.toString(), callback);
		String china = token(awaitResult(2));
		assertNotEquals(stored.getString("token"), china);

		// With dh_oversea true, the oversea path renews as well; the token it replaced is then
		// rejected and the stored login is cleared.
		metaData.putBoolean("dh_oversea", true);
		LoginHelper.checkToken(activity, stored.put("token", china).toString(), callback);
		assertNotEquals(china, token(awaitResult(3)));

		LoginHelper.checkToken(activity, stored.toString(), callback);
		assertTrue(awaitResult(4).startsWith("1,1,"));
		assertEquals("", PlatformUtils.getLoginData(activity));
	}

	@Test
	public void storedStateAndLogout() throws Exception {
		// There is no union for 3029 before any login; after a login under the TapTap id, the
		// TapTap union is found.
		assertNull(LoginHelper.getUnionByType(activity, 3029));
		String stored = channelLogin().toString();
		assertEquals(DHPlatform2taptap.getInstance(), LoginHelper.getUnionByType(activity, 3029));

		LoginHelper.setLoggedIn(activity, true);
		assertTrue(LoginHelper.isLoggedIn(activity));
		// token_state 1 keeps the stored login, while 0 clears it and leaves token_state at 3.
		DHSPUtils.getInstance(activity).setInt("token_state", 1);
		LoginHelper.handleTokenState(activity);
		assertEquals(stored, PlatformUtils.getLoginData(activity));
		DHSPUtils.getInstance(activity).setInt("token_state", 0);
		LoginHelper.handleTokenState(activity);
		assertNull(LoginHelper.loadLoginResult(activity));
		assertEquals(3, DHSPUtils.getInstance(activity).getInt("token_state", -1));
		channelLogin();
		// Marking the game as logged out also makes loadLoginResult give null.
		LoginHelper.setLoggedIn(activity, false);
		assertEquals(false, LoginHelper.isLoggedIn(activity));
		assertNull(LoginHelper.loadLoginResult(activity));

		LoginHelper.setChannelId(activity, 3029);
		LoginHelper.setLoginScheme(activity, 2);
		assertEquals(3029, LoginHelper.getChannelId(activity));
		assertEquals(2, LoginHelper.getLoginScheme(activity));
		// Logout answers request 4, result 0.
		LoginHelper.logout(activity, callback);
		assertEquals("4,0,login out success!", results.get(results.size() - 1));
	}
}
