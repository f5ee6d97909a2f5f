/*
 * Lists eight toast placements, each pairing a window gravity value with the axes that take
 * offsets: corners offset both, Top and Bottom only vertically, and Left and Right only
 * horizontally. BubbleToast.createLayoutParams copies the gravity and reads the offsets, using
 * Bottom when no position is set.
 */
package com.fenvolia.taskerm.toast;

import kotlin.jvm.internal.Intrinsics;

public enum ToastPosition {
    TopLeft(51, new PositionOffsets(true, true)),
    Top(49, new PositionOffsets(false, true, 1, null)),
    TopRight(53, new PositionOffsets(true, true)),
    Right(21, new PositionOffsets(true, false, 2, null)),
    BottomRight(85, new PositionOffsets(true, true)),
    Bottom(81, new PositionOffsets(false, true, 1, null)),
    BottomLeft(83, new PositionOffsets(true, true)),
    Left(19, new PositionOffsets(true, false, 2, null));
    
    private final int gravity;
    private final PositionOffsets offsets;

    private ToastPosition(int gravity, PositionOffsets offsets) {
        Intrinsics.checkParameterIsNotNull(offsets, "offsets");
        this.gravity = gravity;
        this.offsets = offsets;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final PositionOffsets getOffsets() {
        return this.offsets;
    }
}
