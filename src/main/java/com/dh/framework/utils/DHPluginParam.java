/*
 * Builds a request body by chaining puts on one object, then taking toString as the JSON text.
 */
package com.dh.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request's parameters, written as one JSON object.
 */
public class DHPluginParam {
	private final JSONObject params = new JSONObject();

	private DHPluginParam() {
	}

	public static DHPluginParam Builder() {
		return new DHPluginParam();
	}

	/**
	 * A JSONException is swallowed, so a rejected entry is dropped, and a null value removes the
	 * key in org.json.
	 */
	public DHPluginParam put(String key, String value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
		}
		return this;
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
