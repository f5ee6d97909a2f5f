package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class DirectoryPicker implements Function2<Activity, Action, Single<String>> {
    public static final DirectoryPicker INSTANCE = new DirectoryPicker();

    @Override
    public final Single<String> invoke(Activity activity, Action pickerTask) {
        // The task's current value is passed to the dialog, and IdentityStringMapper returns the
        // chosen path unchanged.
        return DialogFactory.dialogSelectDirectory(activity, false, pickerTask.getValue(), true, false).map((Function) IdentityStringMapper.INSTANCE);
    }

    DirectoryPicker() {
    }
}
