package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

/**
 * Asks a true/false question titled by the task's dialog title (label, else name) and
 * description; TrueOrFalseToString turns the answer into a string.
 */
final class TrueOrFalsePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final TrueOrFalsePicker INSTANCE = new TrueOrFalsePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogTrueFalse(activity, ProfileVariableUtilsKt.getDialogTitle(variable), variable.getDescription(), 0, 8, null).map((Function) TrueOrFalseToString.INSTANCE);
    }

    TrueOrFalsePicker() {
    }
}
