package com.fenvolia.taskerm.util;

import android.location.Location;

/**
 * Location helpers.
 */
public class LocationUtils {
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
