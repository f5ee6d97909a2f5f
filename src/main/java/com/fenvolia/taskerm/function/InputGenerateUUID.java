package com.fenvolia.taskerm.function;

/**
 * GenerateUUID takes no parameters.
 */
public final class InputGenerateUUID {
    public InputGenerateUUID() {
    }
}
