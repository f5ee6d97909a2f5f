/*
 * Tells whether the device is interactive, asking PowerManager afresh on each call.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the device's screen is on (interactive).
 */
public class ScreenOnCheck {
    private final Context context;

    public ScreenOnCheck(Context context) {
        this.context = context;
    }

    public boolean isScreenOn() {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        // A missing PowerManager counts as the screen being off.
        return powerManager != null && powerManager.isInteractive();
    }
}
