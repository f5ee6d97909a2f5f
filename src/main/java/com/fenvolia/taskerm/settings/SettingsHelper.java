package com.fenvolia.taskerm.settings;

import android.content.Context;

/**
 * App settings kept in the app's preferences.
 */
public class SettingsHelper {
    private static final String PREFS = "settings";
    private static final String ACTION_ERROR_NOTIFICATIONS = "actionErrorNotifications";

    /** Whether an action error in a task that stops on it posts a notification (on unless turned off). */
    public static boolean areActionErrorNotificationsEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ACTION_ERROR_NOTIFICATIONS, true);
    }

    /** Action error notifications are keyed by this prefix and then task, step and code. */
    public static String getErrorNotificationKeyPrefix() {
        return "actionerror";
    }
}
