/*
 * Null-safe blank check: trim() strips whitespace and control characters, so " \t" counts as
 * blank.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils;

public class StringHelper {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
