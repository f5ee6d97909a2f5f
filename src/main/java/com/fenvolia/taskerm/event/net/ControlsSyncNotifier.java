package com.fenvolia.taskerm.event.net;

import android.content.Context;

import com.fenvolia.taskerm.preferences.PreferenceUtils;

/**
 * Keeps whether the device controls have been synced: set when all controls were listed, cleared
 * when the chosen ones are published.
 */
public final class ControlsSyncNotifier {
    private static final String KEY_SYNCING = "CONTROLS_SYNCING";

    private ControlsSyncNotifier() {
    }

    public static void setSyncing(Context context, boolean syncing) {
        PreferenceUtils.getPreferences(context).edit().putBoolean(KEY_SYNCING, syncing).apply();
    }
}
