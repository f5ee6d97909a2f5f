package com.fenvolia.taskerm.inputoutput;

/**
 * A check-box arg read as an enum: Off for unchecked, On for checked.
 */
public enum Toggle {
    Off,
    On
}
