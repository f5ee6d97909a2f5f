/*
 * STAND-IN for the companion app (a separate program that can't be had here); see README.
 */
package net.ixletro.android.tasker;

/**
 * Stand-in: the request the companion app takes to set the display density (see TaskerBackCompat).
 */
public final class InputDisplayDensity {
    private final int density;

    public InputDisplayDensity(int density) {
        this.density = density;
    }

    public int getDensity() {
        return density;
    }
}
