package com.dh.callback;

/**
 * The game's callback for every SDK call: the request, its result (0 success, 1 failure) and data.
 */
public interface IDHSDKCallback {
	void onDHSDKResult(int request, int result, String data);
}
