/*
 * Turns a PickedDate into the stored string: the year goes through formatYear, month and day go
 * through getPad2With0, and all three are joined with "-".
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.PickedDate;
import com.fenvolia.taskerm.util.BundleUtils;

final class DateFormatter<T, R> implements Function<PickedDate, String> {
    public static final DateFormatter INSTANCE = new DateFormatter();

    DateFormatter() {
    }

    @Override
    public final String apply(PickedDate pickedDate) {
        // "-" is the separator DatePicker splits on, so it can read back a value written here,
        // provided the helpers produce plain digits.
        return BundleUtils.formatYear(pickedDate.getYear()) + "-" + BundleUtils.getPad2With0(pickedDate.getMonth()) + "-" + BundleUtils.getPad2With0(pickedDate.getDay());
    }
}
