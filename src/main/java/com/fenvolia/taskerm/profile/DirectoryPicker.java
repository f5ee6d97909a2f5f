package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class DirectoryPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final DirectoryPicker INSTANCE = new DirectoryPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The task's current value is passed to the dialog, and IdentityStringMapper returns the
        // chosen path unchanged.
        l_2<String> c = DialogFactory.dialogSelectDirectory((Context) activity, false, pickerTask.getValue(), true, false).c((g) IdentityStringMapper.INSTANCE);
        return c;
    }

    DirectoryPicker() {
    }
}
