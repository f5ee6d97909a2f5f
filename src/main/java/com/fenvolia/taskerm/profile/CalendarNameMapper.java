/*
 * Passes on the calendar string from the dialog result for CalendarNamePicker. A null value
 * throws, so the Single errors instead of emitting null.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult;

final class CalendarNameMapper<T, R> implements Function<DialogResult<String>, String> {
    public static final CalendarNameMapper INSTANCE = new CalendarNameMapper();

    CalendarNameMapper() {
    }

    @Override
    public final String apply(DialogResult<String> dialogResult) {
        String calendar = dialogResult.getValue();
        if (calendar != null) {
            return calendar;
        }
        throw new RuntimeException("No calendar selected");
    }
}
