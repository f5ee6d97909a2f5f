package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

/**
 * Asks a true/false question titled by the task's name and description; TrueOrFalseToString turns
 * the answer into a string.
 */
final class TrueOrFalsePicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final TrueOrFalsePicker INSTANCE = new TrueOrFalsePicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        l_2<String> c = DialogFactory.dialogTrueFalse(activity, pickerTask.getName(), pickerTask.getDescription(), 0, 8, null).c((g) TrueOrFalseToString.INSTANCE);
        return c;
    }

    TrueOrFalsePicker() {
    }
}
