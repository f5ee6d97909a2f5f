package com.fenvolia.taskerm.function;

/**
 * GetThrottledNotifications takes no parameters.
 */
public final class InputGetThrottledNotifications {
    public InputGetThrottledNotifications() {
    }
}
