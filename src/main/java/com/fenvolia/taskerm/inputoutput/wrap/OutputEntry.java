package com.fenvolia.taskerm.inputoutput.wrap;

import com.fenvolia.taskerm.inputoutput.OutputItem;

import java.util.Collection;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An output with its value: a variable name and the text to store, or an array of values for a
 * name ending in "()". allowCycle lets the value refer to the variable it is written to.
 */
public class OutputEntry implements OutputItem {
    private final String name;
    private final Object value;
    private final boolean allowCycle;

    public OutputEntry(String name, Object value, boolean allowCycle) {
        this.name = name;
        this.value = value instanceof Collection ? ((Collection<?>) value).toArray() : value;
        this.allowCycle = allowCycle;
    }

    public OutputEntry(String name, Object value) {
        this(name, value, false);
    }

    /** The output prefix_name, as OutputWriter names outputs; with no prefix, just name. */
    public OutputEntry(String prefix, String name, Object value) {
        this(prefix == null ? name : "%" + prefix + "_" + name, value, false);
    }

    // Mask bit 4 leaves allowCycle false.
    public OutputEntry(String name, Object value, boolean allowCycle, int mask, DefaultConstructorMarker marker) {
        this(name, value, (mask & 4) == 0 && allowCycle);
    }

    @Override
    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean isArray() {
        return value instanceof Object[];
    }

    public boolean getAllowCycle() {
        return allowCycle;
    }
}
