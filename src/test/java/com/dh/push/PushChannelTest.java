/*
 * Checks the Xiaomi push channel (DHPush2mipush) and the XG push channel (DHPush2xinge) against
 * their push clients, whose state the tests read back through the clients' getters. The channel
 * tests drive init, tags and alias, plus pause and resume for Xiaomi. They read each answer from
 * results, one string per callback in the order the answers came, such as "7,0,Set tags success".
 * The message tests broadcast each push-service event to the app's own package and run the main
 * looper so the receivers act. They then check the cn.dh.android.intent broadcast that passes
 * messageId, title, content and extra on to the game.
 */
package com.dh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dh.SdkTestCase;
import com.dh.push.channel.mipush.DHPush2mipush;
import com.dh.push.channel.xinge.DHPush2xinge;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PushChannelTest extends SdkTestCase {

	private static ArrayList<String> list(String... tags) {
		return new ArrayList<>(Arrays.asList(tags));
	}

	/** Sends the push service's broadcast; returns the one that reached the game. */
	private Intent deliver(String action, Serializable message) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("message", message));
		// Idling the main looper lets the receivers handle the event and send their own broadcast,
		// so the last recorded broadcast is the one forwarded to the game.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		// If no receiver forwarded the event, the last broadcast is the event itself, and this
		// prefix check fails with that action as its message.
		assertTrue(last.getAction(), last.getAction().startsWith("cn.dh.android.intent."));
		return last;
	}

	private static void assertMessage(Intent intent, String action, String... fields) {
		assertEquals(action, intent.getAction());
		// The four extras are compared as one list in this fixed order; a missing extra reads as
		// null, so an expected "" means the forwarder put an empty string there.
		assertEquals(Arrays.asList(fields), Arrays.asList(intent.getStringExtra("messageId"),
				intent.getStringExtra("title"), intent.getStringExtra("content"), intent.getStringExtra("extra")));
	}

	private boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void miPushChannelKeepsRegistrationTagsAndAlias() {
		// Init reads the app id and key from meta-data; its answer is the first one recorded,
		// hence results.get(0).
		metaData.putString("mipush_appId", "mi-id");
		metaData.putString("mipush_appKey", "mi-key");
		DHPush2mipush push = DHPush2mipush.getInstance();
		push.init(activity, callback);
		assertEquals("0,0,init ok", results.get(0));
		assertNotNull(MiPushClient.getRegId(app));

		// closePush pauses the Xiaomi client and startPush resumes it, as its paused flag shows.
		push.closePush(app);
		assertTrue(MiPushClient.isPaused(app));
		push.startPush(app);
		assertFalse(MiPushClient.isPaused(app));

		push.setTags(app, list("vip", "cn"), callback);
		assertEquals("7,0,Set tags success", results.get(1));
		// delTags takes no callback, so its effect is read from the client's topic set: "vip"
		// stays and "cn" is gone.
		push.delTags(app, list("cn"));
		assertEquals(new HashSet<>(list("vip")), MiPushClient.getAllTopic(app));

		push.setAlias(app, "player-1", callback);
		assertEquals("7,0,Set alias success", results.get(2));
		assertEquals("player-1", MiPushClient.getAlias(app));
		push.delAlias(app, "player-1");
		assertNull(MiPushClient.getAlias(app));
	}

	@Test
	public void miPushMessagesReachTheGame() {
		// Each of the four values is distinct, so the expectations show what each event forwards:
		// pass-through carries only "Content", while arrival and click carry "Title" and put
		// "Description" in extra, with content empty.
		MiPushMessage message = new MiPushMessage("m1", "Title", "Description", "Content");
		assertMessage(deliver(PushMessageReceiver.ACTION_PASS_THROUGH, message),
				"cn.dh.android.intent.MESSAGE_RECEIVED", "m1", "", "Content", "");
		assertMessage(deliver(PushMessageReceiver.ACTION_ARRIVED, message),
				"cn.dh.android.intent.NOTIFICATION_RECEIVED", "m1", "Title", "", "Description");
		assertMessage(deliver(PushMessageReceiver.ACTION_CLICKED, message),
				"cn.dh.android.intent.NOTIFICATION_OPENED", "m1", "Title", "", "Description");
	}

	@Test
	public void xgChannelRegistersAndKeepsTagsAndAlias() throws Exception {
		// With dh_eng set in meta-data, init turns on XG's debug mode, checked just below.
		metaData.putBoolean("dh_eng", true);
		DHPush2xinge push = DHPush2xinge.getInstance();
		push.init(activity, callback);
		assertTrue(XGPushConfig.isEnableDebug(app));
		// Tags set before registration answers: init's answer still goes to init's callback.
		push.setTags(app, list("vip", "cn"), (request, result, data) -> results.add("tags " + data));
		// XG answers registration only once the main thread is free, while the tag answer comes at
		// once, so the tag answer is recorded first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("tags Set tags success", "0,0,init ok"), results);
		// delTags has no callback; its effect is read back as the device's tag set.
		push.delTags(app, list("cn"));
		assertEquals(new HashSet<>(list("vip")), XGPushManager.getTags(app));

		push.setAlias(app, "player-1", callback);
		assertEquals("7,0,Set alias success", results.get(2));
		assertEquals("player-1", XGPushManager.getAccount(app));
		push.delAlias(app, "player-1");
		assertEquals("7,0,Del alias success", results.get(3));
		assertNull(XGPushManager.getAccount(app));
		// The second delete finds no bound account and fails with result 1; binding an empty alias
		// fails the same way.
		push.delAlias(app, "player-1");
		assertEquals("7,1,Del alias fail", results.get(4));
		push.setAlias(app, "", callback);
		assertEquals("7,1,Set alias Fail", results.get(5));

		// Running the looper again lets the receiver handle the queued register and tag-delete
		// broadcasts and write its log lines; the register line contains the result's text, which
		// ends with the token and "}".
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(XGPushManager.getToken(app) + "}注册成功"));
		assertTrue(logged("\"cn\"删除成功"));
	}

	@Test
	public void xgMessagesReachTheGame() {
		// The numeric message id 5 arrives as the string "5"; a shown notification forwards no
		// extra.
		assertMessage(deliver(XGPushBaseReceiver.ACTION_SHOWED, new XGPushShowedResult(5, "Title", "Content")),
				"cn.dh.android.intent.NOTIFICATION_RECEIVED", "5", "Title", "Content", "");
		// A click forwards the custom content as extra.
		assertMessage(deliver(XGPushBaseReceiver.ACTION_CLICKED, new XGPushClickedResult(6, "Title", "Content",
				"{\"k\":1}", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)),
				"cn.dh.android.intent.NOTIFICATION_OPENED", "6", "Title", "Content", "{\"k\":1}");
		// A cleared notification (the deleted type) is not forwarded, so the last broadcast is
		// still this one; deliver is not used here because its prefix check would fail.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_CLICKED).setPackage(app.getPackageName()).putExtra("message",
				new XGPushClickedResult(7, "Title", "Content", "", XGPushClickedResult.NOTIFACTION_DELETED_TYPE)));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(XGPushBaseReceiver.ACTION_CLICKED, sent.get(sent.size() - 1).getAction());
		// A text message has no id, so messageId is empty, and its custom content becomes extra.
		assertMessage(deliver(XGPushBaseReceiver.ACTION_TEXT_MESSAGE, new XGPushTextMessage("Title", "Content", "x")),
				"cn.dh.android.intent.MESSAGE_RECEIVED", "", "Title", "Content", "x");

		// Without extras the error code reads as 0, so the receiver logs its unregister success
		// text.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_UNREGISTER).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("反注册成功"));
	}
}
