package com.fenvolia.taskerm.util;

import android.location.Location;

/**
 * Location helpers.
 */
public class LocationUtils {
    /** Whether the app's editor (the main window) is on screen. */
    private static volatile boolean editorOpen;

    public static boolean isEditorOpen() {
        return editorOpen;
    }

    public static void setEditorOpen(boolean open) {
        editorOpen = open;
    }

    /** A location at this latitude and longitude. */
    public static Location getLocation(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
