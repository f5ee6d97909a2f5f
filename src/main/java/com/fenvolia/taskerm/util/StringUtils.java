package com.fenvolia.taskerm.util;

import java.util.ArrayList;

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

    /** The indices of the items that contain filter, case ignored; null when filter is empty. */
    public static ArrayList<Integer> getMatchingIndices(String filter, CharSequence[] items) {
        if (filter == null || filter.isEmpty())
            return null;
        ArrayList<Integer> indices = new ArrayList<>();
        String lower = filter.toLowerCase();
        for (int i = 0; i < items.length; i++)
            if (items[i] != null && items[i].toString().toLowerCase().contains(lower))
                indices.add(i);
        return indices;
    }

    public static String asString(CharSequence text) {
        return text == null ? null : text.toString();
    }

    public static String[] toStringArray(CharSequence[] texts) {
        if (texts == null)
            return null;
        String[] strings = new String[texts.length];
        for (int i = 0; i < texts.length; i++)
            strings[i] = asString(texts[i]);
        return strings;
    }

    public static String stripSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
