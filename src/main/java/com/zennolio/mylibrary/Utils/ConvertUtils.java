/*
 * Formats a double to exactly two decimals, rounding half up.
 */
package com.zennolio.mylibrary.Utils;

import java.math.BigDecimal;

/**
 * 数值转换
 */
public class ConvertUtils {

    /** 保留两位小数，如 12.5 -> "12.50" */
    public static String get2Float(double value) {
        // String.valueOf keeps the short decimal form, so 2.675 rounds to "2.68" and not via its
        // binary expansion. NaN or infinity throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
