package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class FilePicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final FilePicker INSTANCE = new FilePicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The task's current value is passed to the file dialog, and FirstPathMapper keeps only
        // the first returned path.
        l_2<String> c = DialogFactory.dialogSelectFile((Context) activity, null, false, pickerTask.getValue(), true, false, false, 6, null).c((g) FirstPathMapper.INSTANCE);
        return c;
    }

    FilePicker() {
    }
}
