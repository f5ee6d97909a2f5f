/*
 * Immutable result holding one String, published through the TaskerOutputVariable annotation on
 * its getter as uuid with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputGenerateUUID {
    private final String uuid;

    public OutputGenerateUUID(String uuid) {
        this.uuid = uuid;
    }

    @TaskerOutputVariable(
            name = "uuid",
            labelResId = R.string.generated_uuid
    )
    public final String getUuid() {
        return uuid;
    }
}
