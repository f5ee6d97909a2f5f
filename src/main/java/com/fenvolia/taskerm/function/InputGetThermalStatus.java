package com.fenvolia.taskerm.function;

/**
 * GetThermalStatus takes no parameters.
 */
public final class InputGetThermalStatus {
    public InputGetThermalStatus() {
    }
}
