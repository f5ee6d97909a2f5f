package com.fenvolia.taskerm.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {
    public static String nullIfBlank(String text) {
        return text == null || text.trim().isEmpty() ? null : text;
    }

    /** Whether text holds any of parts. */
    public static boolean containsAny(String text, String[] parts) {
        for (String part : parts)
            if (text.contains(part))
                return true;
        return false;
    }

    /** The HTML text as styled text. */
    public static CharSequence fromHtml(String html) {
        return android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    /** The colour that text names (#RRGGBB, #AARRGGBB or a colour name), or null. */
    public static Integer parseColor(String text) {
        try {
            return android.graphics.Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String nullIfEmpty(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** Every match of regex in text, in order. */
    public static java.util.List<kotlin.text.MatchResult> matchMultiple(String text, String regex) {
        return kotlin.sequences.SequencesKt.toList(new kotlin.text.Regex(regex).findAll(text, 0));
    }

    public static boolean startsWithAny(String text, String... prefixes) {
        for (String prefix : prefixes)
            if (text.startsWith(prefix))
                return true;
        return false;
    }

    /** text as a dialog button or title label. */
    public static ButtonLabel toButtonLabel(String text) {
        return new ButtonLabel(text);
    }

    /** The parts of text between literal delimiters; none for null text. */
    public static List<String> split(CharSequence text, String delimiter) {
        if (text == null)
            return Collections.emptyList();
        List<String> parts = new ArrayList<>();
        String s = text.toString();
        int start = 0;
        for (int at = s.indexOf(delimiter); at >= 0; at = s.indexOf(delimiter, start)) {
            parts.add(s.substring(start, at));
            start = at + delimiter.length();
        }
        parts.add(s.substring(start));
        return parts;
    }

    /** True for the name of a local variable: %name in lower case. */
    public static boolean isLocalVariableName(String name) {
        return net.ixletro.android.taskerm.VariableNameUtils.isValidName(name) && name.equals(name.toLowerCase());
    }

    /** text trimmed for showing in a list; null when nothing is left. */
    public static String formatForDisplay(String text) {
        return normalizedOrNull(text);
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

    /** Shown from the main thread, whichever thread asks. */
    public static void toast(String text, Context context) {
        RxRunner.postOnMain(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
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
