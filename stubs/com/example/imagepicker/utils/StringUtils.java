// Replacement of the imagepicker module's StringUtils.
package com.example.imagepicker.utils;

public class StringUtils {
    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }
}
