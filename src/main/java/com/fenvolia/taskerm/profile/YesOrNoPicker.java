package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class YesOrNoPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final YesOrNoPicker INSTANCE = new YesOrNoPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Same shape as TrueOrFalsePicker, but YesOrNoToString turns the answer into "yes" or
        // "no".
        l_2<String> c = DialogFactory.dialogYesNo(activity, pickerTask.getName(), pickerTask.getDescription(), 0, 8, null).c((g) YesOrNoToString.INSTANCE);
        return c;
    }

    YesOrNoPicker() {
    }
}
