package com.dh.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DHJsonUtils {
	private static final Gson gson = new Gson();

	private DHJsonUtils() {
	}

	/** The text as a JSONObject, or null when it is not one. */
	public static JSONObject fromJson(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/** The text as an object of the class, or null when it can't be read as one. */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
