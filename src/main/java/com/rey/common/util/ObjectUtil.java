package com.rey.common.util;

public class ObjectUtil {

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, otherwise
     * a.equals(b) decides.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
