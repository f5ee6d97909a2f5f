package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ButtonLabel;

import kotlin.jvm.functions.Function2;

final class CalendarNamePicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final CalendarNamePicker INSTANCE = new CalendarNamePicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The task's dialog title becomes a ButtonLabel for the dialog. The calendar permissions
        // set in PickerType are requested first by PermissionWrapper.
        l_2<String> c = DialogFactory.dialogPickCalendar(activity, (ButtonLabel) StringUtils.toButtonLabel(ProfileVariableUtilsKt.getDialogTitle(pickerTask))).c((g) CalendarNameMapper.INSTANCE);
        return c;
    }

    CalendarNamePicker() {
    }
}
