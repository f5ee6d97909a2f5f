package com.fenvolia.taskerm.inputoutput;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A declared output: the variable name, its label and an optional description.
 */
public class NamedOutput implements OutputItem {
    private final String name;
    private final String label;
    private final String htmlLabel;

    public NamedOutput(String name, String label, String htmlLabel) {
        this.name = name;
        this.label = label;
        this.htmlLabel = htmlLabel;
    }

    public NamedOutput(String name, String label) {
        this(name, label, null);
    }

    /**
     * The output prefix_name (just name with no prefix), as the editor lists it; the flags and
     * numbers after htmlLabel are left at their defaults (mask bits 16 to 128).
     */
    public NamedOutput(String prefix, String name, String label, String htmlLabel, boolean p5, int p6, int p7, boolean p8, int mask, DefaultConstructorMarker marker) {
        this("%" + (prefix == null ? "" : prefix + "_") + name, label, htmlLabel);
    }

    // Mask bit 4 leaves htmlLabel unset.
    public NamedOutput(String name, String label, String htmlLabel, int mask, DefaultConstructorMarker marker) {
        this(name, label, (mask & 4) != 0 ? null : htmlLabel);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getHtmlLabel() {
        return htmlLabel;
    }

    @Override
    public String toString() {
        return name + " " + label;
    }
}
