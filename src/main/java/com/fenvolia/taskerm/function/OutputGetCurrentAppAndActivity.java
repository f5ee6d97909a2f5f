/*
 * Immutable result pairing a package name with an activity class name. Each value is published
 * through an annotated getter that has both a label and an html label resource. Values can be
 * passed in directly, or they can be split out of a ComponentName.
 */
package com.fenvolia.taskerm.function;

import android.content.ComponentName;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputGetCurrentAppAndActivity {
    private final String packageName;
    private final String activity;

    public OutputGetCurrentAppAndActivity(
            String packageName,
            String activity
    ) {
        this.packageName = packageName;
        this.activity = activity;
    }

    @TaskerOutputVariable(
            name = "package",
            labelResId = R.string.package_name,
            htmlLabelResId = R.string.package_name_description
    )
    public final String getPackageName() {
        return packageName;
    }

    @TaskerOutputVariable(
            name = "activity",
            labelResId = R.string.current_activity,
            htmlLabelResId = R.string.current_activity_description
    )
    public final String getActivity() {
        return activity;
    }

    /**
     * Splits a ComponentName so that its class name becomes the activity value; a null component
     * throws NullPointerException here before any field is set.
     */
    public OutputGetCurrentAppAndActivity(ComponentName component) {
        this(component.getPackageName(), component.getClassName());
    }
}
