/*
 * Immutable result holding one file path, published as the path variable. The class-level
 * TaskerOutputObject annotation attaches the varPrefix fe to the output.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "fe")
public final class OutputWaitForFileEvent {
    private final String path;

    public OutputWaitForFileEvent(String path) {
        this.path = path;
    }

    @TaskerOutputVariable(
            name = "path",
            labelResId = R.string.path
    )
    public final String getPath() {
        return path;
    }
}
