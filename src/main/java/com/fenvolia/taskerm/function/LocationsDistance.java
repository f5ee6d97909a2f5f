/*
 * Computes the distance between two latitude/longitude pairs taken from the input. Each pair
 * becomes an android Location through LocationUtils. Location.distanceTo measures the distance in
 * meters as a float. That value is rounded by BundleUtils.round and becomes the only field of
 * OutputLocationsDistance.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.location.Location;

import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.LocationUtils;

import net.ixletro.android.taskerm.R;

public final class LocationsDistance extends FunctionBase<InputLocationsDistance, OutputLocationsDistance> {

    @Override
    protected Class<InputLocationsDistance> getInputClass() {
        return InputLocationsDistance.class;
    }

    @Override
    public Class<OutputLocationsDistance> getOutputClass() {
        return OutputLocationsDistance.class;
    }

    @Override
    public OutputLocationsDistance doIt(Context context, InputLocationsDistance input) {
        Location location1 = LocationUtils.getLocation(input.getLatitude1(), input.getLongitude1());
        Location location2 = LocationUtils.getLocation(input.getLatitude2(), input.getLongitude2());
        // distanceTo returns meters as a float; it is widened to double only for the rounding
        // call, which is given 2 as its digit argument.
        float locationDistance = location1.distanceTo(location2);
        double rounded = BundleUtils.round(locationDistance, 2);
        return new OutputLocationsDistance(rounded);
    }

    @Override
    protected int getNameResId() {
        return R.string.locations_distance;
    }
}
