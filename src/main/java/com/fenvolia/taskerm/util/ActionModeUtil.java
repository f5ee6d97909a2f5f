package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Helpers for changes made from an action mode's selection.
 */
public class ActionModeUtil {
    /**
     * Drops touches still queued for the window, so that none lands on the list while the
     * selection is being changed.
     */
    public static void beginSelection(Activity activity) {
        activity.getWindow().getDecorView().cancelPendingInputEvents();
    }

    public static void lockSelection(Activity activity) {
        beginSelection(activity);
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
