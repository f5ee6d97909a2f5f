/*
 * Holds the single text result of the ADB Wi-Fi action, annotated as an output object with prefix
 * aw whose only variable, output, also carries a help-text resource.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "aw")
public final class OutputADBWifi {

    private final String output;

    public OutputADBWifi(String output) {
        this.output = output;
    }

    @TaskerOutputVariable(labelResId = R.string.lt_output, name = "output", htmlLabelResId = R.string.describe_tasker_variables_to_housekeeping)
    public String getOutput() {
        return output;
    }


}
