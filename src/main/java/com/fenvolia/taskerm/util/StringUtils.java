package com.fenvolia.taskerm.util;

import android.content.Context;
import android.widget.Toast;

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

    public static void toast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String stripSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
