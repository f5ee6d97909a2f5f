/*
 * Saves and loads the power menu actions in the app preferences under the key
 * STORED_POWER_MENU_ACTIONS. Reads parse the stored JSON with the shared Json instance and fall
 * back to a fresh StoredPowerMenuActions when nothing is stored. Both load methods go through the
 * same reader, so they return equal results for the same preferences.
 */
package com.fenvolia.taskerm.action.input;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.taskerm.json.Json;
import com.fenvolia.taskerm.preferences.PreferenceUtils;

public final class PowerMenuActionsStore {
    public static final void savePowerMenuActions(Context context, StoredPowerMenuActions storedAction) {
        writePowerMenuActions(context, storedAction);
    }

    public static final StoredPowerMenuActions loadPowerMenuActions(Context context) {
        return readStoredPowerMenuActions(context);
    }

    private static final StoredPowerMenuActions readStoredPowerMenuActions(Context context) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(context);
        // A missing key returns null here, which skips parsing and leads to the empty default
        // below.
        String json = preferences.getString("STORED_POWER_MENU_ACTIONS", null);
        StoredPowerMenuActions actions = (json != null
                ? Json.getInstance().fromJson(json, StoredPowerMenuActions.class) : null);
        // Nothing stored yet: start with an empty set of actions
        if (actions == null) {
            actions = new StoredPowerMenuActions();
        }
        return actions;
    }

    private static final void writePowerMenuActions(Context context, StoredPowerMenuActions storedAction) {
        // This writes under the same key the reader uses, so the two strings must stay identical.
        PreferenceUtils.putObject(context, "STORED_POWER_MENU_ACTIONS", storedAction, null, 4, null);
    }

    public static final StoredPowerMenuActions loadPowerMenuActionsFrom(Context context) {
        return readStoredPowerMenuActions(context);
    }
}
