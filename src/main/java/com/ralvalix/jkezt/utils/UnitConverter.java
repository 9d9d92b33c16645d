/*
 * Static helpers that turn raw bytes and text into numbers and format floats for display.
 */
package com.ralvalix.jkezt.utils;

import java.util.Locale;

/**
 * 解析类用到的数值换算
 */
public final class UnitConverter {

    /**
     * 两个字节组成无符号整数，hi 为高位。例如 0x01, 0x2C 得 300
     */
    public static int bytesToInt(byte hi, byte lo) {
        return ((hi & 0xff) << 8) | (lo & 0xff);
    }

    /**
     * 保留一位小数，小数点固定为 "."，例如 5.64f 得 "5.6"
     */
    public static String formatFloat(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static float parseFloat(String value) {
        // Commas become dots first, so "5,6" parses to 5.6. Other bad text still throws
        // NumberFormatException.
        return Float.parseFloat(value.replace(',', '.'));
    }

    /**
     * 十六进制文本转整数，例如 "038" 得 56，"C" 得 12
     */
    public static int hexToInt(String hex) {
        // Text that is not hexadecimal throws NumberFormatException.
        return Integer.parseInt(hex, 16);
    }

    /**
     * 体重计的文本数值，null 或空文本得 0
     */
    public static float toFloat(String value) {
        if (value == null || value.length() == 0) {
            return 0f;
        }
        // Non-empty text goes through parseFloat, so "62,5" gives 62.5.
        return parseFloat(value);
    }
}
