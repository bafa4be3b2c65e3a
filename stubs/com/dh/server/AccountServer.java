package com.dh.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's account server, which can't be had: a small HTTP server on 127.0.0.1 that
 * keeps the accounts and tokens it issued and answers DHAPI's requests from them as
 * {"result":1,"data":{...}}, or another result with a msg. Point the meta-data dh_server_url at url().
 */
public class AccountServer {
	/** How long a token it issues lasts, in seconds. */
	public static final long TOKEN_LIFETIME = 7 * 24 * 3600;

	private final HttpServer server;
	private final Map<String, JsonObject> accountsByChannelUser = new HashMap<>();
	private final Map<String, JsonObject> accountsByToken = new HashMap<>();
	private int nextAccountId = 10001;

	private AccountServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AccountServer start() throws IOException {
		return new AccountServer();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject answer;
		try {
			JsonObject request = JsonParser.parseString(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			answer = answer(request);
		} catch (RuntimeException e) {
			answer = failure(2, "bad request: " + e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JsonObject answer(JsonObject request) {
		String action = request.get("action").getAsString();
		if (action.equals("channellogin")) {
			String channelId = request.get("channelid").getAsString();
			String channelUser = channelId + ":" + request.get("channeltoken").getAsString();
			JsonObject account = accountsByChannelUser.get(channelUser);
			if (account == null) {
				String accountId = String.valueOf(nextAccountId++);
				account = new JsonObject();
				account.addProperty("accountid", accountId);
				account.addProperty("account", "dh" + accountId);
				account.addProperty("logintype", channelId);
				account.addProperty("region", "cn");
				accountsByChannelUser.put(channelUser, account);
			}
			return success(renew(account));
		}
		JsonObject account = accountsByToken.get(string(request, "token"));
		if (account == null || !account.get("accountid").getAsString().equals(string(request, "userid"))) {
			return failure(0, "token invalid");
		}
		switch (action) {
		case "valitoken":
		case "checktoken":
		case "refreshtoken":
			return success(renew(account));
		case "validtoken":
			return success(account);
		default:
			return failure(2, "unknown action " + action);
		}
	}

	/** Issues the account a new token, sign and expiry; its old token stops working. */
	private JsonObject renew(JsonObject account) {
		if (account.has("token")) {
			accountsByToken.remove(account.get("token").getAsString());
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TOKEN_LIFETIME);
		account.addProperty("token", token);
		account.addProperty("timestamp", timestamp);
		account.addProperty("sign", Integer.toHexString((account.get("accountid").getAsString() + token + timestamp)
				.hashCode()));
		accountsByToken.put(token, account);
		return account;
	}

	private static String string(JsonObject request, String key) {
		return request.has(key) ? request.get(key).getAsString() : "";
	}

	private static JsonObject success(JsonObject data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 1);
		answer.add("data", data.deepCopy());
		return answer;
	}

	private static JsonObject failure(int result, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", result);
		answer.addProperty("msg", msg);
		return answer;
	}
}
