/*
 * Holds an array of ThrottledNotification records. The getter has no TaskerOutputVariable
 * annotation; each element type carries the annotations instead.
 */
package com.fenvolia.taskerm.function;

public final class OutputGetThrottledNotifications {
    private final ThrottledNotification[] throttledNotifications;

    public OutputGetThrottledNotifications(
            ThrottledNotification[] throttledNotifications
    ) {
        this.throttledNotifications = throttledNotifications;
    }

    public final ThrottledNotification[] getThrottledNotifications() {
        return throttledNotifications;
    }
}
