package com.fenvolia.taskerm.util;

import android.location.Location;

/**
 * Location helpers.
 */
public class LocationUtils {
    /** Whether the app's editor is open: the app is in front. */
    public static boolean isEditorOpen() {
        return isAppInForeground();
    }

    /** The time now, in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Whether the app is in front (an activity of it is resumed); toasts then show as they are. */
    public static boolean isAppInForeground() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance <= android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Waits while a toast of this duration shows; a toast's replacement notification then goes. */
    public static void clearNotification(long duration) throws InterruptedException {
        Thread.sleep(duration);
    }

    /** A location at this latitude and longitude. */
    public static Location getLocation(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Waits ms milliseconds; an interrupt ends the wait early. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
