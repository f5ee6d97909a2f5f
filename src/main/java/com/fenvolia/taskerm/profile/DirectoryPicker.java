/*
 * Opens the directory dialog, passing the variable's current value to dialogSelectDirectory, and
 * emits the chosen path unchanged through IdentityStringMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class DirectoryPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final DirectoryPicker INSTANCE = new DirectoryPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogSelectDirectory(activity, false, variable.getValue(), true, false).map((Function) IdentityStringMapper.INSTANCE);
    }

    DirectoryPicker() {
    }
}
