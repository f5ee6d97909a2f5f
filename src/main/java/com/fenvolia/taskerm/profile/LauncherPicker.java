/*
 * Opens the launcher selection dialog and maps its IntResult to the payload string through
 * LauncherPayloadMapper, so the Single emits only that string.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class LauncherPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final LauncherPicker INSTANCE = new LauncherPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogSelectLauncher(activity).map((Function) LauncherPayloadMapper.INSTANCE);
    }

    LauncherPicker() {
    }
}
