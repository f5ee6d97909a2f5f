package com.fenvolia.taskerm.util;

/**
 * String helpers.
 */
public class StringUtils {
    public static String nullIfBlank(String text) {
        return text == null || text.trim().isEmpty() ? null : text;
    }

    public static String nullIfEmpty(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    /** True when text is just one variable reference such as %name, %Name or %arr(). */
    public static boolean looksLikeVariable(String text) {
        return text != null && text.matches("%[A-Za-z][A-Za-z0-9_]*(\\(\\))?");
    }

    /** A name as a user reads it: underscores as spaces, the first letter in upper case. */
    public static String toDisplayText(String name) {
        if (name == null || name.isEmpty())
            return name;
        String text = name.replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** text trimmed, or null when that leaves nothing. */
    public static String normalizedOrNull(String text) {
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    public static String stripSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
