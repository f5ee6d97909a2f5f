package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Variables use the fe prefix. The path is the only value carried.
 */
@TaskerOutputObject(varPrefix = "fe")
public final class OutputWaitForFileEvent {
    private final String path;

    public OutputWaitForFileEvent(String path) {
        this.path = path;
    }

    @TaskerOutputVariable(
            name = "path",
            labelResId = 2131298151
    )
    public final String getPath() {
        return path;
    }
}
