package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class AppPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final AppPicker INSTANCE = new AppPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The fourth argument is false here and true in AppListPicker; 14 marks the arguments left
        // at their defaults.
        l_2<String> c = DialogFactory.dialogSelectApp((Context) activity, null, null, false, 14, null).c((g) AppPayloadMapper.INSTANCE);
        return c;
    }

    AppPicker() {
    }
}
