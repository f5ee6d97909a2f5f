package com.fenvolia.taskerm.function;

import android.app.NotificationManager;

/**
 * Who may break through Do Not Disturb with calls or messages. None leaves the category out of
 * the policy; its id is no sender constant.
 */
public enum DoNotDisturbSenders implements DoNotDisturbFlag {
    None(-1),
    Any(NotificationManager.Policy.PRIORITY_SENDERS_ANY),
    Contacts(NotificationManager.Policy.PRIORITY_SENDERS_CONTACTS),
    Starred(NotificationManager.Policy.PRIORITY_SENDERS_STARRED);

    private final int id;

    DoNotDisturbSenders(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
