package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class LauncherPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final LauncherPicker INSTANCE = new LauncherPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Lets the user choose a launcher; LauncherPayloadMapper reduces the dialog result to its
        // payload string.
        l_2<String> c = DialogFactory.dialogSelectLauncher((Context) activity).c((g) LauncherPayloadMapper.INSTANCE);
        return c;
    }

    LauncherPicker() {
    }
}
