/*
 * Small string checks: emptiness, whether text parses as an int or as a decimal, and a lenient
 * string-to-int conversion.
 */
package com.meltetor.util;

public class StringUtil {

	/**
	 * 描述：判断字符是否为空，字符为空返回true
	 * @return
	 */
	public static boolean isNULL(String str) {
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}
	
	public static boolean isNUM(String str) {
		// True when either parser accepts the text, so "12" and "1.5" both pass while "1e5" fails.
		if (isInteger(str) || isDouble(str)) {
			return true;
		} else {
			return false;
		}
	
	}
	
	public static boolean isInteger(String str) {
		boolean isOK = false;
		try {
			Integer.parseInt(str);
			isOK = true;
		} catch (NumberFormatException e) {
			isOK = false;
		}
		return isOK;

	}

	public static boolean isDouble(String str) {
		boolean isOK = false;
		try {
			Double.parseDouble(str);
			// Requiring a dot keeps whole numbers out: "3.5" gives true, while "35" and "1e5" give
			// false.
			if (str.contains(".")) {
				isOK = true;
			} else {
				isOK = false;
			}
		} catch (NumberFormatException | NullPointerException e) {
			// parseDouble throws NullPointerException for null, so null gives false.
			isOK = false;
		}
		return isOK;
	}
	
	public static int stringToInteger(String s) {
		// Null or empty counts as 0. Decimals are truncated toward zero, so "3.9" gives 3 and
		// "-3.9" gives -3, while non-numeric text still throws NumberFormatException.
		double num = Double.parseDouble(isNULL(s) ? "0" : s);
		return (int) num;
	}

}
