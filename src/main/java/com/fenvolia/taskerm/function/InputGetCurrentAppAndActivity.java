package com.fenvolia.taskerm.function;

/**
 * GetCurrentAppAndActivity takes no parameters.
 */
public final class InputGetCurrentAppAndActivity {
    public InputGetCurrentAppAndActivity() {
    }
}
