/*
 * Opens the calendar entry dialog, titled with the variable's dialog title converted to a
 * ButtonLabel, and emits the chosen entry through CalendarEntryMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ButtonLabel;

import kotlin.jvm.functions.Function2;

final class CalendarEntryPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final CalendarEntryPicker INSTANCE = new CalendarEntryPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // The PickerType constant for this picker lists calendar permissions, so PermissionWrapper
        // requests them before this dialog is built.
        return DialogFactory.dialogPickCalendarEntry(activity, (ButtonLabel) StringUtils.toButtonLabel(ProfileVariableUtilsKt.getDialogTitle(variable))).map((Function) CalendarEntryMapper.INSTANCE);
    }

    CalendarEntryPicker() {
    }
}
