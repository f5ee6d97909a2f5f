/*
 * Gives the stored list of apps whose notifications are throttled. doIt reads the
 * package-to-seconds map from ThrottledNotificationsKt and turns each entry into a
 * ThrottledNotification, keeping the map's iteration order.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ixletro.android.taskerm.R;

public final class GetThrottledNotifications extends FunctionBase<InputGetThrottledNotifications, OutputGetThrottledNotifications> {

    @Override
    protected Class<InputGetThrottledNotifications> getInputClass() {
        return InputGetThrottledNotifications.class;
    }

    @Override
    public Class<OutputGetThrottledNotifications> getOutputClass() {
        return OutputGetThrottledNotifications.class;
    }

    @Override
    public OutputGetThrottledNotifications doIt(Context context, InputGetThrottledNotifications input) {
        List<ThrottledNotification> list = new ArrayList<>();
        // getThrottledNotifications fills its map from a sorted copy of the preferences and skips
        // non-int values, so entries come out ordered by package name; with nothing stored the
        // output array is empty.
        for (Map.Entry<String, Integer> entry : ThrottledNotificationsKt.getThrottledNotifications(context).entrySet())
            list.add(new ThrottledNotification(entry.getKey(), entry.getValue()));
        return new OutputGetThrottledNotifications(list.toArray(new ThrottledNotification[0]));
    }

    @Override
    protected int getNameResId() {
        return R.string.get_throttled_notifications;
    }
}
