package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Holds the generated UUID text, which tasks read as the uuid variable.
 */
public final class OutputGenerateUUID {
    private final String uuid;

    public OutputGenerateUUID(String uuid) {
        this.uuid = uuid;
    }

    @TaskerOutputVariable(
            name = "uuid",
            labelResId = 2131300326
    )
    public final String getUuid() {
        return uuid;
    }
}
