/*
 * Parses strings into float, double or int, returning the caller's default instead of throwing
 * when the string is null, empty or cannot be parsed.
 */
package com.galbeno.sc.Utils;

import android.text.TextUtils;

public class ConvertUtil {
	public static float convertToFloat(String number, float defaultValue) {
		float result = defaultValue;
		if (!TextUtils.isEmpty(number)) {
			try {
				result = Float.parseFloat(number);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static double convertToDouble(String number, double defaultValue) {
		double result = defaultValue;
		if (!TextUtils.isEmpty(number)) {
			try {
				result = Double.parseDouble(number);
			} catch (Exception e) {
			}
		}

		return result;
	}

	public static int convertToInt(String number, int defaultValue) {
		int result = defaultValue;
		if (!TextUtils.isEmpty(number)) {
			try {
				// Any failure falls to the empty catch and keeps the default, e.g. "1.5" or "abc"
				// with default 0 both give 0.
				result = Integer.parseInt(number);
			} catch (Exception e) {
			}
		}
		return result;
	}
}
