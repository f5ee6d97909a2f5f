/*
 * Formats a picked time as the padded hour, the separator and the padded minute. TimePicker
 * supplies ".", so hour 7 and minute 5 become getPad2With0(7) + "." + getPad2With0(5).
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.PickedTime;
import com.fenvolia.taskerm.util.BundleUtils;

final class TimeFormatter<T, R> implements Function<PickedTime, String> {
    final String separator;

    @Override
    public final String apply(PickedTime pickedTime) {
        return BundleUtils.getPad2With0(pickedTime.getHour()) + this.separator + BundleUtils.getPad2With0(pickedTime.getMinute());
    }

    TimeFormatter(String separator) {
        this.separator = separator;
    }
}
