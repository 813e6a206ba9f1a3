/*
 * Reads files bundled in the app's assets: getFileInputStream opens one through the context's
 * AssetManager, and getAllFileData reads it whole into a string, logging read and close errors
 * instead of throwing them.
 */
package com.obrinex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

	public static final String TAG = "utils-assets";

	public static String getAllFileData(Context context, String filename)
			throws NullPointerException {
		String fileData = "";
		InputStream is = null;
		BufferedReader in = null;

		try {
			is = getFileInputStream(context, filename);
			in = new BufferedReader(new InputStreamReader(is));
			StringBuilder data = new StringBuilder();
			String line = "";
			// readLine strips line terminators and nothing is appended back, so lines "a" and "b"
			// come out as "ab".
			while ((line = in.readLine()) != null) {
				data.append(line);
			}
			fileData = data.toString();
		} catch (IOException e) {
			// A missing asset or read error leaves fileData as "", which the caller gets instead
			// of an exception.
			Logger.e(TAG, "", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.e(TAG, "", e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.e(TAG, "", e);
				}
			}
		}

		return fileData;
	}

	public static InputStream getFileInputStream(Context context,
                                                 String filename) throws IOException {
		return context.getAssets().open(filename);
	}

}
