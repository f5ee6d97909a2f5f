package com.fenvolia.taskerm.util;

import android.net.Uri;
import android.util.Base64;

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

    public static String stripPrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /** A path from a file:// URL; any other text is returned as it is. */
    public static String toFilePath(String text) {
        return text.startsWith("file://") ? Uri.parse(text).getPath() : text;
    }

    /** A path as one URI segment: "/" and every other reserved character are %-escaped. */
    public static String urlEncodePath(String path) {
        return Uri.encode(path);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
