package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Holds a distance as a double, published as distance. LocationsDistance passes its already
 * rounded value.
 */
public final class OutputLocationsDistance {
    private final double distance;

    public OutputLocationsDistance(double distance) {
        this.distance = distance;
    }

    @TaskerOutputVariable(
            name = "distance",
            labelResId = 2131299247,
            htmlLabelResId = 2131299252
    )
    public final double getDistance() {
        return distance;
    }
}
