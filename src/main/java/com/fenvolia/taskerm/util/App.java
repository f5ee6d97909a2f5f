package com.fenvolia.taskerm.util;

import android.content.Context;

import com.fenvolia.taskerm.screencapture.ScreenCapturer;

/**
 * What the app keeps while it runs, one of each for the whole app.
 */
public final class App {
    private static App instance;
    private final Context context;
    private ScreenCapturer screenCapturer;

    private App(Context context) {
        this.context = context;
    }

    static synchronized App get(Context context) {
        if (instance == null)
            instance = new App(context.getApplicationContext());
        return instance;
    }

    /** The one screen capturer, so a capture started by one action can be stopped by another. */
    public synchronized ScreenCapturer getScreenCapturer() {
        if (screenCapturer == null)
            screenCapturer = new ScreenCapturer(context);
        return screenCapturer;
    }
}
