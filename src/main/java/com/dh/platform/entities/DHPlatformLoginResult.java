package com.dh.platform.entities;

/**
 * The account that a login gives, as the account server sends it and as it is stored.
 */
public class DHPlatformLoginResult {
	public String account;
	public String accountid;
	public String token;
	public String accountview;
	public String guestid;
	public String mobileinfo;
	public String logintype;
	public String sign;
	public String timestamp;
	public String memo;
	public String region;
	public String bindChannel;
	public String userinfo;

	public void clear() {
		account = accountid = token = accountview = guestid = mobileinfo = logintype = null;
		sign = timestamp = memo = region = bindChannel = userinfo = null;
	}
}
