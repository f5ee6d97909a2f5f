/*
 * Opens the calendar selection dialog, titled with the variable's dialog title converted to a
 * ButtonLabel, and emits the chosen calendar through CalendarNameMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ButtonLabel;

import kotlin.jvm.functions.Function2;

final class CalendarNamePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final CalendarNamePicker INSTANCE = new CalendarNamePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // The calendar permissions listed on this picker's PickerType constant are requested by
        // PermissionWrapper before this call runs.
        return DialogFactory.dialogPickCalendar(activity, (ButtonLabel) StringUtils.toButtonLabel(ProfileVariableUtilsKt.getDialogTitle(variable))).map((Function) CalendarNameMapper.INSTANCE);
    }

    CalendarNamePicker() {
    }
}
