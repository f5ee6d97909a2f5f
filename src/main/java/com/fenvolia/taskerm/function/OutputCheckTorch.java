package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Holds whether the torch is on, which tasks read as the is_torch_on variable.
 */
public final class OutputCheckTorch {
    private final boolean isTorchOn;

    public OutputCheckTorch(boolean isTorchOn) {
        this.isTorchOn = isTorchOn;
    }

    @TaskerOutputVariable(
            name = "is_torch_on",
            labelResId = 2131296595
    )
    public final boolean isTorchOn() {
        return isTorchOn;
    }
}
