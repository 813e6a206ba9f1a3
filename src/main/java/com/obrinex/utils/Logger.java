/*
 * A static, level-filtered wrapper around android.util.Log. One shared threshold, set through
 * setLogLevel, decides which calls reach Log. The threshold applies across the process and can be
 * changed at any time.
 */
package com.obrinex.utils;

import android.util.Log;

/**
 * Writes through android.util.Log, letting through only messages at or above the set level;
 * a level above Log.ASSERT lets nothing through.
 */
public class Logger {

	/**
	 * VERBOSE is the lowest level, so by default every message is let through.
	 */
	private static int logLevel = Log.VERBOSE;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	private static boolean allowed(int level) {
		// The check uses the Log constants (VERBOSE 2 up to ASSERT 7). For example, after
		// setLogLevel(Log.WARN), d checks 3 >= 5 and is dropped, while w checks 5 >= 5 and is
		// logged.
		return level >= logLevel;
	}

	public static void v(String tag, String message) {
		if (allowed(Log.VERBOSE)) Log.v(tag, message);
	}

	public static void v(String tag, String message, Throwable throwable) {
		if (allowed(Log.VERBOSE)) Log.v(tag, message, throwable);
	}

	public static void d(String tag, String message) {
		if (allowed(Log.DEBUG)) Log.d(tag, message);
	}

	public static void d(String tag, String message, Throwable throwable) {
		if (allowed(Log.DEBUG)) Log.d(tag, message, throwable);
	}

	public static void i(String tag, String message) {
		if (allowed(Log.INFO)) Log.i(tag, message);
	}

	public static void i(String tag, String message, Throwable throwable) {
		if (allowed(Log.INFO)) Log.i(tag, message, throwable);
	}

	public static void w(String tag, String message) {
		if (allowed(Log.WARN)) Log.w(tag, message);
	}

	public static void w(String tag, String message, Throwable throwable) {
		if (allowed(Log.WARN)) Log.w(tag, message, throwable);
	}

	public static void e(String tag, String message) {
		if (allowed(Log.ERROR)) Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		if (allowed(Log.ERROR)) Log.e(tag, message, throwable);
	}

	public static void e(String tag, Throwable throwable) {
		// String.valueOf turns a null message into the text "null", so the log call always gets a
		// string while the throwable is still attached.
		if (allowed(Log.ERROR)) Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
	}
}
