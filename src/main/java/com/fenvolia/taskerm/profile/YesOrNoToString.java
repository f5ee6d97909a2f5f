/*
 * Maps the yes/no dialog result to text: only a positive result gives "yes", and every other
 * result gives "no".
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;

final class YesOrNoToString<T, R> implements Function<ButtonsDialogResult, String> {
    public static final YesOrNoToString INSTANCE = new YesOrNoToString();

    YesOrNoToString() {
    }

    @Override
    public final String apply(ButtonsDialogResult result) {
        return result.isPositive() ? "yes" : "no";
    }
}
