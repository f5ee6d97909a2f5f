package com.fenvolia.taskerm.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * Small helpers the action editors call.
 */
public class Extensions {
    /** Whether value is one of values. */
    public static boolean contains(Object value, Object[] values) {
        return Arrays.asList(values).contains(value);
    }

    /** Whether text holds filter, case ignored. */
    public static boolean textMatches(String text, String filter) {
        return text.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT));
    }

    /** The first item whose text (as getText gives it) is text, case ignored; null when none is. */
    public static <T> T findByText(List<T> items, String text, Function1<? super T, String> getText) {
        for (T item : items)
            if (getText.invoke(item).equalsIgnoreCase(text))
                return item;
        return null;
    }
}
