/*
 * Immutable result carrying the rounded distance in meters produced by LocationsDistance. It is
 * published as the distance variable with both a label and a description resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputLocationsDistance {
    private final double distance;

    public OutputLocationsDistance(double distance) {
        this.distance = distance;
    }

    @TaskerOutputVariable(
            name = "distance",
            labelResId = R.string.distance,
            htmlLabelResId = R.string.distance_description
    )
    public final double getDistance() {
        return distance;
    }
}
