package com.fenvolia.taskerm.util;

/**
 * String helpers.
 */
public class StringUtils {
    public static String nullIfBlank(String text) {
        return text == null || text.trim().isEmpty() ? null : text;
    }

    /** text trimmed, or null when that leaves nothing. */
    public static String normalizedOrNull(String text) {
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    public static String stripSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
