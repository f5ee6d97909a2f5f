/*
 * Wraps a single string result, stored as given even when null, and exposes it as output index 1
 * under the "vm" prefix through its one annotated getter.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "vm")
class TextOutputs {
    private final String output;

    public TextOutputs(String output) {
        this.output = output;
    }

    @TaskerOutputVariable(htmlLabelResId = R.string.map_output_description, index = 1, labelResId = R.string.map_output, name = "output")
    public final String getOutput() {
        return this.output;
    }
}
