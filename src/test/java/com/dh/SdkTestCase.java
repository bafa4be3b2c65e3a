package com.dh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.server.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A game activity under Robolectric, with the account server stand-in and the game's meta-data. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected final Bundle metaData = new Bundle();
	/** What the SDK answered, as "request,result,data". */
	protected final List<String> results = new ArrayList<>();
	protected final IDHSDKCallback callback = (request, result, data) -> results.add(request + "," + result + "," + data);
	protected Application app;
	protected AccountServer server;
	protected GameActivity activity;

	@Before
	public void startGame() throws Exception {
		server = AccountServer.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		metaData.putString("dh_server_url", server.url());
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the SDK has answered count times. */
	protected String awaitResult(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (results.size() < count) {
			fail("no answer " + count + ", got " + results);
		}
		return results.get(count - 1);
	}

	/** The game's activity: it forwards its activity results to the login channel, as README shows. */
	public static class GameActivity extends Activity {
		public IDHPlatformUnion union;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			union.onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
