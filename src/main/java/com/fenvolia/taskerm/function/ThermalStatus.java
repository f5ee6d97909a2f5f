/*
 * Maps PowerManager's thermal status ints to enum constants, each paired with a string resource
 * for its label. fromIntValue does the reverse lookup by a linear scan over values().
 */
package com.fenvolia.taskerm.function;

import android.os.PowerManager;

import net.ixletro.android.taskerm.R;

/**
 * The device's thermal status, as PowerManager reports it.
 */
public enum ThermalStatus {
    /**
     * Constants are listed in the increasing order of the PowerManager values, so ordinal order
     * follows severity.
     */
    None(PowerManager.THERMAL_STATUS_NONE, R.string.thermal_status_none),
    Light(PowerManager.THERMAL_STATUS_LIGHT, R.string.thermal_status_light),
    Moderate(PowerManager.THERMAL_STATUS_MODERATE, R.string.thermal_status_moderate),
    Severe(PowerManager.THERMAL_STATUS_SEVERE, R.string.thermal_status_severe),
    Critical(PowerManager.THERMAL_STATUS_CRITICAL, R.string.thermal_status_critical),
    Emergency(PowerManager.THERMAL_STATUS_EMERGENCY, R.string.thermal_status_emergency),
    Shutdown(PowerManager.THERMAL_STATUS_SHUTDOWN, R.string.thermal_status_shutdown);

    private final int intValue;
    private final int textResId;

    ThermalStatus(int intValue, int textResId) {
        this.intValue = intValue;
        this.textResId = textResId;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getTextResId() {
        return textResId;
    }

    /** The status with this PowerManager value. */
    public static ThermalStatus fromIntValue(int intValue) {
        for (ThermalStatus status : values())
            if (status.intValue == intValue)
                return status;
        // Any value with no constant here throws, so callers get no fallback; GetThermalStatus
        // passes the platform value straight in.
        throw new IllegalArgumentException("Unknown thermal status " + intValue);
    }
}
