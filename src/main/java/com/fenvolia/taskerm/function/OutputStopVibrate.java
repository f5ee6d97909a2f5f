package com.fenvolia.taskerm.function;

/**
 * StopVibrate gives no output variables.
 */
public final class OutputStopVibrate {
    public OutputStopVibrate() {
    }
}
