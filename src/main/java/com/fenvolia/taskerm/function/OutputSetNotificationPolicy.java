/*
 * Immutable result holding whether applying the notification policy succeeded, published through
 * the annotated getter as success with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputSetNotificationPolicy {
    private final boolean success;

    public OutputSetNotificationPolicy(boolean success) {
        this.success = success;
    }

    @TaskerOutputVariable(
            name = "success",
            labelResId = R.string.success
    )
    public final boolean getSuccess() {
        return success;
    }
}
