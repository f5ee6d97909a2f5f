/*
 * Wraps an array of name strings that is published as the names variable. The class-level
 * TaskerOutputObject annotation attaches the varPrefix sim to the output.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "sim")
public final class OutputGetSims {
    private final String[] name;

    /**
     * The array reference is stored as given, so later changes the caller makes to the array are
     * seen through getName.
     */
    public OutputGetSims(String[] name) {
        this.name = name;
    }

    @TaskerOutputVariable(
            name = "names",
            labelResId = R.string.sim_names
    )
    public final String[] getName() {
        return name;
    }
}
