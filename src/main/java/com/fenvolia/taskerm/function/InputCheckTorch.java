package com.fenvolia.taskerm.function;

/**
 * CheckTorch takes no parameters.
 */
public final class InputCheckTorch {
    public InputCheckTorch() {
    }
}
