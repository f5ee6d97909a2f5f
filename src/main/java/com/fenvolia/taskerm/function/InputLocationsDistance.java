/*
 * Immutable holder of the two points whose distance is wanted. The constructor takes them in the
 * order latitude1, longitude1, latitude2, longitude2, and each getter returns one stored value
 * unchanged.
 */
package com.fenvolia.taskerm.function;

/**
 * Two points, each as latitude and longitude in degrees.
 */
public final class InputLocationsDistance {
    /**
     * No range check is made, so values beyond ±90 or ±180 are kept as given.
     */
    private final double latitude1;
    private final double longitude1;
    private final double latitude2;
    private final double longitude2;

    public InputLocationsDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        this.latitude1 = latitude1;
        this.longitude1 = longitude1;
        this.latitude2 = latitude2;
        this.longitude2 = longitude2;
    }

    public double getLatitude1() {
        return latitude1;
    }

    public double getLongitude1() {
        return longitude1;
    }

    public double getLatitude2() {
        return latitude2;
    }

    public double getLongitude2() {
        return longitude2;
    }
}
