/*
 * True for null or zero-length text; text of only spaces counts as not empty.
 */
package com.dh.framework.utils;

public final class DHTextUtils {

	private DHTextUtils() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
