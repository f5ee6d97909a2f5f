package com.fenvolia.taskerm.util;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The app-wide parts, one for the app (AndroidUtils.getApp).
 */
public class App {
    private static final App INSTANCE = new App();

    static App get(Context context) {
        return INSTANCE;
    }

    /** Where the app's background work runs. */
    public Scheduler getBackgroundScheduler() {
        return Schedulers.io();
    }
}
