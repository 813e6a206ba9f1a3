/*
 * Reads details of the running app from its context and package manager: label, package name,
 * version name and version code. Each getter checks for a null context first, logs it and returns
 * "" or 0, and the lookup failures each catches return the same defaults.
 */
package com.obrinex.utils.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.obrinex.utils.Logger;

import java.util.Locale;

public class AppInfo {

	public static final String TAG = "utils-app-info";

	public static String getAppName(Context context) {
		if (context == null) {
			Logger.e(TAG, "", new Exception("Context must not be null"));
			return "";
		}

		String name = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();

			// Flags 0 requests no extra data; only labelRes is used from the result.
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);

			Configuration conf = new Configuration();
			conf.locale = new Locale("en");
			// A context of its own carries the English configuration, so the app's shared
			// resources keep theirs.
			Resources resources = context.createConfigurationContext(conf).getResources();
			// labelRes is a resource ID, so it is resolved against the English resources.
			name = resources.getString(info.labelRes);
			Logger.d(TAG, "appName = " + name);
		} catch (Exception e) {
			Logger.e(TAG, "Exception while getting application name", e);
		}

		return name;
	}

	public static String getPackageName(Context context) {
		if (context == null) {
			Logger.e(TAG, "", new Exception("Context must not be null"));
			return "";
		}

		String packageName = context.getPackageName();
		Logger.d(TAG, "package name = " + packageName);
		return packageName;
	}

	public static String getVersionName(Context context) {
		if (context == null) {
			Logger.e(TAG, "", new Exception("Context must not be null"));
			return "";
		}

		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
			Logger.d(TAG, "version name = " + version);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "", e);
		}

		return version;
	}

	public static int getVersionCode(Context context) {
		if (context == null) {
			Logger.e(TAG, "", new Exception("Context must not be null"));
			return 0;
		}

		// 0 is returned both for a null context and a failed lookup, so callers cannot tell them
		// apart.
		int code = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			code = packageInfo.versionCode;
			Logger.d(TAG, "version code = " + code);
		} catch (PackageManager.NameNotFoundException e) {
			// Unlike getVersionName, this failure is logged at debug rather than error level.
			Logger.d(TAG, "", e);
		}

		return code;
	}
}
