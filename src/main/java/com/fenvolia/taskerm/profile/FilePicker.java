/*
 * Opens the file dialog, passing the variable's current value to dialogSelectFile, and keeps only
 * the first path of the resulting array through FirstPathMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class FilePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final FilePicker INSTANCE = new FilePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogSelectFile(activity, null, false, variable.getValue(), true, false, false, 6, null).map((Function) FirstPathMapper.INSTANCE);
    }

    FilePicker() {
    }
}
