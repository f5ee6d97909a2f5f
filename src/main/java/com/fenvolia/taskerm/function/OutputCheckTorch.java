/*
 * Immutable result holding one boolean, published through the TaskerOutputVariable annotation on
 * its getter as is_torch_on with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputCheckTorch {
    private final boolean isTorchOn;

    public OutputCheckTorch(boolean isTorchOn) {
        this.isTorchOn = isTorchOn;
    }

    @TaskerOutputVariable(
            name = "is_torch_on",
            labelResId = R.string.is_torch_on
    )
    public final boolean isTorchOn() {
        return isTorchOn;
    }
}
