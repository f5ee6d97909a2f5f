/*
 * Opens the app selection dialog and maps its IntResult to the stored string through
 * AppPayloadMapper, so the Single emits only the payload.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class AppPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final AppPicker INSTANCE = new AppPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // AppListPicker calls the same factory method with true and 6 in place of false and 14.
        return DialogFactory.dialogSelectApp(activity, null, null, false, 14, null).map((Function) AppPayloadMapper.INSTANCE);
    }

    AppPicker() {
    }
}
