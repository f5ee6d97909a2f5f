package com.fenvolia.taskerm.util;

import java.util.Arrays;

/**
 * Small helpers the action editors call.
 */
public class Extensions {
    /** Whether value is one of values. */
    public static boolean contains(Object value, Object[] values) {
        return Arrays.asList(values).contains(value);
    }
}
