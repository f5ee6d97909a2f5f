package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Holds one boolean, which tasks read as the has_adb_wifi output variable.
 */
public final class OutputADBWifi {
    private final boolean hasAdbWifi;

    public OutputADBWifi(boolean hasAdbWifi) {
        this.hasAdbWifi = hasAdbWifi;
    }

    @TaskerOutputVariable(
            name = "has_adb_wifi",
            labelResId = 2131299548
    )
    public final boolean getDistance() {
        return hasAdbWifi;
    }
}
