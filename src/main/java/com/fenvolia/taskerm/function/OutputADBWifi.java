/*
 * Immutable result holding one boolean, published through the TaskerOutputVariable annotation on
 * its getter as has_adb_wifi with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputADBWifi {
    private final boolean hasAdbWifi;

    public OutputADBWifi(boolean hasAdbWifi) {
        this.hasAdbWifi = hasAdbWifi;
    }

    @TaskerOutputVariable(
            name = "has_adb_wifi",
            labelResId = R.string.has_adb_wifi
    )
    public final boolean hasAdbWifi() {
        return hasAdbWifi;
    }
}
