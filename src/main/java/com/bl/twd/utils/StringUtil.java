/*
 * True for null or zero-length text; text made only of whitespace counts as non-empty.
 */
package com.bl.twd.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
