package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ButtonLabel;

import kotlin.jvm.functions.Function2;

final class CalendarEntryPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final CalendarEntryPicker INSTANCE = new CalendarEntryPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Same title handling as CalendarNamePicker; CalendarEntryMapper stores the chosen entry
        // and throws when none was picked.
        l_2<String> c = DialogFactory.dialogPickCalendarEntry(activity, (ButtonLabel) StringUtils.toButtonLabel(ProfileVariableUtilsKt.getDialogTitle(pickerTask))).c((g) CalendarEntryMapper.INSTANCE);
        return c;
    }

    CalendarEntryPicker() {
    }
}
