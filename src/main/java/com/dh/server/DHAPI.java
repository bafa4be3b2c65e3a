/*
 * All four requests go through post, which reads the server address at call time, sends one HTTP
 * POST on a new thread and passes the outcome back through a main-looper Handler. Only status 200
 * counts as success. Any other status goes to onFailure with the response body, and an exception
 * goes there with status -1 and the exception text.
 */
package com.dh.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHPluginParam;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the account server, whose address is the meta-data dh_server_url. Each posts its
 * parameters as JSON off the main thread and answers on the main thread.
 */
public final class DHAPI {

	private DHAPI() {
	}

	/**
	 * platformLogin and tokenCheck send the caller's ready-made JSON unchanged, while refreshToken
	 * and validToken build their own.
	 */
	public static void platformLogin(Activity activity, String params, DHHttpCallBack<String> callBack) {
		post(activity, params, callBack);
	}

	public static void tokenCheck(Activity activity, String params, DHHttpCallBack<String> callBack) {
		post(activity, params, callBack);
	}

	public static void refreshToken(Activity activity, String accountid, String token, String region,
			DHHttpCallBack<String> callBack) {
		// The account id is sent under userid, together with the token and the region.
		post(activity, DHPluginParam.Builder().put("action", "refreshtoken").put("userid", accountid)
				.put("token", token).put("region", region).toString(), callBack);
	}

	public static void validToken(Activity activity, String accountid, String account, String token,
			DHHttpCallBack<String> callBack) {
		post(activity, DHPluginParam.Builder().put("action", "validtoken").put("userid", accountid)
				.put("username", account).put("token", token).toString(), callBack);
	}

	private static void post(final Activity activity, final String params, final DHHttpCallBack<String> callBack) {
		// Read on every call, so a changed meta-data value applies to the next request; a missing
		// key gives null, and the URL constructor then throws, which ends in onFailure.
		final String url = DHFramework.getInstance().getConf(activity).DATA.getString("dh_server_url");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -1 marks that no HTTP status was received.
				int code = -1;
				String body;
				Exception error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(params.getBytes(StandardCharsets.UTF_8));
					}
					code = conn.getResponseCode();
					// Statuses of 400 and up keep their body in the error stream; a null stream
					// gives an empty body.
					try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
						body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
				} catch (Exception e) {
					error = e;
					body = e.toString();
				}
				final int status = code;
				final String answer = body;
				final Exception failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Only exactly 200 succeeds: for example, 204 goes to onFailure with
						// status 204 and its body.
						if (status == HttpURLConnection.HTTP_OK) {
							callBack.onSuccess(answer);
						} else {
							// failure is null whenever a status arrived, so onFailure gets a null
							// Throwable for HTTP errors.
							callBack.onFailure(failure, status, answer);
						}
					}
				});
			}
		}).start();
	}
}
