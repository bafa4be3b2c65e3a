package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's login answer: the access token's four fields.
 */
public class LoginResponse {
	public final AccessToken token = new AccessToken();

	public static class AccessToken {
		public String access_token;
		public String kid;
		public String mac_key;
		public String mac_algorithm;
	}
}
