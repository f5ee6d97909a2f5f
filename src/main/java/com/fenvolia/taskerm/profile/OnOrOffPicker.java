package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class OnOrOffPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final OnOrOffPicker INSTANCE = new OnOrOffPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Same shape as TrueOrFalsePicker; OnOrOffToString turns the dialog answer into "on" or
        // "off".
        l_2<String> c = DialogFactory.dialogOnOff(activity, pickerTask.getName(), pickerTask.getDescription(), 0, 8, null).c((g) OnOrOffToString.INSTANCE);
        return c;
    }

    OnOrOffPicker() {
    }
}
