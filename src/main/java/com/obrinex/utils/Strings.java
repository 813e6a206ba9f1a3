/*
 * Null-tolerant string helpers; isEmpty(null) is false, unlike isStringEmptyOrNull(null), because
 * matchLength never matches null.
 */
package com.obrinex.utils;

public class Strings {

	public static String safe(String string) {
		return string == null ? "" : string;
	}

	public static boolean isStringEmptyOrNull(String string) {
		return (string == null) || (string.length() == 0);
	}

	public static boolean isEmpty(String string) {
		return matchLength(string, 0);
	}

	public static boolean matchLength(String string, int length) {
		return (string != null) && (string.length() == length);
	}
}
