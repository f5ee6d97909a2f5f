package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class AppListPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final AppListPicker INSTANCE = new AppListPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Same call as AppPicker, except the fourth argument is true here and the default mask is
        // 6 rather than 14.
        l_2<String> c = DialogFactory.dialogSelectApp((Context) activity, null, null, true, 6, null).c((g) AppListPayloadMapper.INSTANCE);
        return c;
    }

    AppListPicker() {
    }
}
