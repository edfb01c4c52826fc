// Stand-in for the maker's common library: empty checks.
package com.mingyang.common.utils;

public class EmptyUtils {
    public static boolean isEmpty(Object obj) {
        return obj == null || obj instanceof CharSequence && ((CharSequence) obj).length() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
