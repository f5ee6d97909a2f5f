package com.fenvolia.taskerm.function;

/**
 * StopVibrate takes no parameters.
 */
public final class InputStopVibrate {
    public InputStopVibrate() {
    }
}
