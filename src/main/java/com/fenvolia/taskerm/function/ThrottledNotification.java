/*
 * One throttle entry, pairing an app's package name with a number of seconds. The class-level
 * annotation gives the prefix tn. Each value is published through a getter that has a label and an
 * html label resource. OutputGetThrottledNotifications returns an array of these entries.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "tn")
public final class ThrottledNotification {
    private final String packageName;
    private final int seconds;

    /**
     * Neither value is checked: a null package or a zero or negative seconds value is stored as
     * given.
     */
    public ThrottledNotification(
            String packageName,
            int seconds
    ) {
        this.packageName = packageName;
        this.seconds = seconds;
    }

    @com.fenvolia.taskerm.inputoutput.TaskerOutputVariable(
            name = "package",
            labelResId = R.string.package_name,
            htmlLabelResId = R.string.package_name_description
    )
    public final String getPackageName() {
        return packageName;
    }

    @com.fenvolia.taskerm.inputoutput.TaskerOutputVariable(
            name = "seconds",
            labelResId = R.string.seconds,
            htmlLabelResId = R.string.throttle_seconds_description
    )
    public final int getSeconds() {
        return seconds;
    }
}
