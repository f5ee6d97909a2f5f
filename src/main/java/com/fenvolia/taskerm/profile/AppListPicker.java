/*
 * Opens the app selection dialog and turns its IntResult into the stored string through
 * AppListPayloadMapper, so the Single emits a plain payload string.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class AppListPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final AppListPicker INSTANCE = new AppListPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // Differs from AppPicker only in passing true and 6 instead of false and 14 to
        // dialogSelectApp.
        return DialogFactory.dialogSelectApp(activity, null, null, true, 6, null).map((Function) AppListPayloadMapper.INSTANCE);
    }

    AppListPicker() {
    }
}
