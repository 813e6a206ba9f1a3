/*
 * Converts an RGBA hex color string into #AARRGGBB form, rejecting anything else.
 */
package com.obrinex.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Color {

	public static String rgbaToArgb(String source) throws RuntimeException {
		// Every "0x" or "#" is removed, wherever it occurs in the string.
		String rgba = source.replaceAll("0x|#", "");
		Pattern pattern = Pattern.compile("[^0-9A-Fa-f]");
		Matcher matcher = pattern.matcher(rgba);

		if (rgba.length() != 8 || matcher.find()) {
			throw new RuntimeException("Error: unknown format color");
		}

		// The two alpha digits move to the front: "#FF000080" becomes "#80FF0000".
		return "#" + rgba.substring(6) + rgba.substring(0, 6);
	}
}
