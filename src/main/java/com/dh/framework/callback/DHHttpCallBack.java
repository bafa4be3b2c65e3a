package com.dh.framework.callback;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The answer of an account server request, on the main thread. A loading dialog shows while the
 * request runs unless the second argument is false; the base onSuccess and onFailure close it.
 */
public class DHHttpCallBack<T> {
	private ProgressDialog loading;

	public DHHttpCallBack(Activity activity) {
		this(activity, true);
	}

	public DHHttpCallBack(Activity activity, boolean showLoading) {
		if (showLoading) {
			loading = ProgressDialog.show(activity, null, "Loading...", true, false);
		}
	}

	public void onSuccess(T t) {
		closeLoading();
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		closeLoading();
	}

	private void closeLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
