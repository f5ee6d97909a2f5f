package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * A single output under the "vm" prefix. The value is passed through unchanged, null included.
 */
@TaskerOutputObject(varPrefix = "vm")
class TextOutputs {
    private final String output;

    public TextOutputs(String output) {
        this.output = output;
    }

    @TaskerOutputVariable(htmlLabelResId = 2131300263, index = 1, labelResId = 2131299546, name = "output")
    public final String getOutput() {
        return this.output;
    }
}
