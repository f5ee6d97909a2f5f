/*
 * Asks an on/off question titled with the variable's dialog title and description, and stores the
 * answer as "on" or "off" through OnOrOffToString.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class OnOrOffPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final OnOrOffPicker INSTANCE = new OnOrOffPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // YesOrNoPicker calls the matching factory method with the same argument list.
        return DialogFactory.dialogOnOff(activity, ProfileVariableUtilsKt.getDialogTitle(variable), variable.getDescription(), 0, 8, null).map((Function) OnOrOffToString.INSTANCE);
    }

    OnOrOffPicker() {
    }
}
