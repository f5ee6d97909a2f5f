/*
 * Carries one immutable string result, annotated as an output object with prefix aa and one
 * variable named output, which has a label but no help text.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix="aa")
public final class OutputActionAdmin {
    private final String output;

    public OutputActionAdmin(String output) {
        this.output = output;
    }

    @TaskerOutputVariable(labelResId = R.string.lt_output, name = "output")
    public String getOutput() {
        return output;
    }
}
