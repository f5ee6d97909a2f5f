package com.fenvolia.taskerm.function;

/**
 * CheckRoot takes no parameters.
 */
public final class InputCheckRoot {
    public InputCheckRoot() {
    }
}
