/*
 * Holds two flags that tell BubbleToast.createLayoutParams which axes of a ToastPosition get a
 * default or fallback dp offset; ToastPosition builds one per entry.
 */
package com.fenvolia.taskerm.toast;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PositionOffsets {
    private final boolean horizontal;
    private final boolean vertical;

    public final boolean getHorizontal() {
        return this.horizontal;
    }

    public final boolean getVertical() {
        return this.vertical;
    }

    public PositionOffsets(boolean horizontal, boolean vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    // Bits set in mask fall back to false for the matching argument.
    public PositionOffsets(boolean horizontal, boolean vertical, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : horizontal, (mask & 2) != 0 ? false : vertical);
    }

    /**
     * Mask 3 clears both bits, so the no-argument form gives false for each axis.
     */
    public PositionOffsets() {
        this(false, false, 3, null);
    }
}
