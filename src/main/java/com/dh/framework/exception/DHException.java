package com.dh.framework.exception;

import com.dh.logsdk.log.Log;

/**
 * Wraps an exception caught inside the SDK so that it can be logged.
 */
public class DHException extends Exception {

	public DHException(Exception cause) {
		super(cause);
	}

	public void log() {
		Log.e(android.util.Log.getStackTraceString(this));
	}
}
