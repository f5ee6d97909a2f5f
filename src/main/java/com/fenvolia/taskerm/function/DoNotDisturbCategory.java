/*
 * Names the Do Not Disturb priority categories, each carrying its NotificationManager.Policy
 * constant as the id that getId returns.
 */
package com.fenvolia.taskerm.function;

import android.app.NotificationManager;

/**
 * What may break through Do Not Disturb.
 */
public enum DoNotDisturbCategory implements DoNotDisturbFlag {
    Reminders(NotificationManager.Policy.PRIORITY_CATEGORY_REMINDERS),
    Events(NotificationManager.Policy.PRIORITY_CATEGORY_EVENTS),
    Messages(NotificationManager.Policy.PRIORITY_CATEGORY_MESSAGES),
    Calls(NotificationManager.Policy.PRIORITY_CATEGORY_CALLS),
    RepeatCallers(NotificationManager.Policy.PRIORITY_CATEGORY_REPEAT_CALLERS),
    Alarms(NotificationManager.Policy.PRIORITY_CATEGORY_ALARMS),
    Media(NotificationManager.Policy.PRIORITY_CATEGORY_MEDIA),
    System(NotificationManager.Policy.PRIORITY_CATEGORY_SYSTEM),
    Conversations(NotificationManager.Policy.PRIORITY_CATEGORY_CONVERSATIONS);

    /**
     * A Policy bit flag, e.g. Calls holds PRIORITY_CATEGORY_CALLS; several flags combine by OR
     * into one policy value.
     */
    private final int id;

    DoNotDisturbCategory(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
