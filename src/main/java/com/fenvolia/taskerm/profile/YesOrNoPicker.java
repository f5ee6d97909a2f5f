/*
 * Asks a yes/no question titled with the variable's dialog title and description, and stores the
 * answer as "yes" or "no" through YesOrNoToString.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class YesOrNoPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final YesOrNoPicker INSTANCE = new YesOrNoPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // OnOrOffPicker makes the matching call with the same arguments and stores "on" or "off"
        // instead.
        return DialogFactory.dialogYesNo(activity, ProfileVariableUtilsKt.getDialogTitle(variable), variable.getDescription(), 0, 8, null).map((Function) YesOrNoToString.INSTANCE);
    }

    YesOrNoPicker() {
    }
}
