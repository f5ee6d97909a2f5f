package com.fenvolia.taskerm.function;

/**
 * A Do Not Disturb policy value, as its NotificationManager.Policy constant.
 */
public interface DoNotDisturbFlag {
    int getId();
}
