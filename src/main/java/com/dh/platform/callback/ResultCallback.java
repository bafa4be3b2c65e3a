/*
 * The outcome of a platform login: the account on success, else an error number and a message.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformLoginResult;

public interface ResultCallback {
	void onResult(DHPlatformLoginResult result);

	void onFailed(int errorNo, String strMsg);
}
