package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;

/**
 * System services by type.
 */
public class AndroidUtils {
    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** What the app keeps while it runs. */
    public static App getApp(Context context) {
        return App.get(context);
    }

    public static android.media.projection.MediaProjectionManager getMediaProjectionManager(Context context) {
        return context.getSystemService(android.media.projection.MediaProjectionManager.class);
    }

    public static Vibrator getVibrator(Context context) {
        return context.getSystemService(Vibrator.class);
    }
}
