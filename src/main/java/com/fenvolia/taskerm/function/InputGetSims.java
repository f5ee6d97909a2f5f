package com.fenvolia.taskerm.function;

/**
 * GetSims takes no parameters.
 */
public final class InputGetSims {
    public InputGetSims() {
    }
}
