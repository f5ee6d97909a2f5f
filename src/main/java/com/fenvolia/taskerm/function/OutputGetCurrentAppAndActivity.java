package com.fenvolia.taskerm.function;

import android.content.ComponentName;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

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

    /**
     * The package and activity annotation names become task variable names, so renaming them
     * changes what tasks see.
     */
    @TaskerOutputVariable(
            name = "package",
            labelResId = 2131298144,
            htmlLabelResId = 2131299074
    )
    public final String getPackageName() {
        return packageName;
    }

    @TaskerOutputVariable(
            name = "activity",
            labelResId = 2131298859,
            htmlLabelResId = 2131299053
    )
    public final String getActivity() {
        return activity;
    }

    /**
     * Splits a ComponentName into its package and class name. A null component throws
     * NullPointerException here.
     */
    public OutputGetCurrentAppAndActivity(ComponentName component) {
        this(component.getPackageName(), component.getClassName());
    }
}
