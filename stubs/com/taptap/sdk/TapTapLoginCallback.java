package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's login callback.
 */
public interface TapTapLoginCallback<T> {
	void onSuccess(T result);

	void onCancel();

	void onError(Throwable error);
}
