package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.util.AppBasic;

/**
 * The app (by package name) to take off the throttled list.
 */
public final class InputRemoveThrottleNotifications {
    private final AppBasic app;

    public InputRemoveThrottleNotifications(AppBasic app) {
        this.app = app;
    }

    public AppBasic getApp() {
        return app;
    }
}
