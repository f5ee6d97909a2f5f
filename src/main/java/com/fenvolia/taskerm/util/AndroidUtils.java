package com.fenvolia.taskerm.util;

import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Vibrator;
import android.view.LayoutInflater;

/**
 * System services by type.
 */
public class AndroidUtils {
    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static Vibrator getVibrator(Context context) {
        return context.getSystemService(Vibrator.class);
    }

    public static MediaProjectionManager getMediaProjectionManager(Context context) {
        return context.getSystemService(MediaProjectionManager.class);
    }
}
