package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for XG push's registration result: the device token.
 */
public class XGPushRegisterResult implements Serializable {
	private final String token;

	public XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult{token=" + token + "}";
	}
}
