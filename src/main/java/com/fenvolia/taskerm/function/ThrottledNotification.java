package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;

/**
 * Describes one throttled app by its package and a seconds value, with variables under the tn
 * prefix.
 */
@TaskerOutputObject(varPrefix = "tn")
public final class ThrottledNotification {
    private final String packageName;
    /**
     * seconds is a plain int, so it is never null. It is stored as passed with no range check.
     */
    private final int seconds;

    public ThrottledNotification(
            String packageName,
            int seconds
    ) {
        this.packageName = packageName;
        this.seconds = seconds;
    }

    @com.fenvolia.taskerm.inputoutput.TaskerOutputVariable(
            name = "package",
            labelResId = 2131298144,
            htmlLabelResId = 2131299074
    )
    public final String getPackageName() {
        return packageName;
    }

    @com.fenvolia.taskerm.inputoutput.TaskerOutputVariable(
            name = "seconds",
            labelResId = 2131298196,
            htmlLabelResId = 2131299781
    )
    public final int getSeconds() {
        return seconds;
    }
}
