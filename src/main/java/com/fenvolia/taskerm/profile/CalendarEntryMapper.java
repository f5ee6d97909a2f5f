/*
 * Passes on the calendar entry string from the dialog result for CalendarEntryPicker. A null value
 * throws, and the Single chain reports that as its error.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult;

final class CalendarEntryMapper<T, R> implements Function<DialogResult<String>, String> {
    public static final CalendarEntryMapper INSTANCE = new CalendarEntryMapper();

    CalendarEntryMapper() {
    }

    @Override
    public final String apply(DialogResult<String> dialogResult) {
        String entry = dialogResult.getValue();
        if (entry != null) {
            return entry;
        }
        throw new RuntimeException("No calendar selected");
    }
}
