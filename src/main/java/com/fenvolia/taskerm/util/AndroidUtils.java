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

    public static android.media.projection.MediaProjectionManager getMediaProjectionManager(Context context) {
        return context.getSystemService(android.media.projection.MediaProjectionManager.class);
    }

    public static Vibrator getVibrator(Context context) {
        return context.getSystemService(Vibrator.class);
    }
}
