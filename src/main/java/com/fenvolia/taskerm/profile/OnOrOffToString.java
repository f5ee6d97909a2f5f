/*
 * Maps the on/off dialog result to text: only a positive result gives "on", and every other result
 * gives "off".
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;

final class OnOrOffToString<T, R> implements Function<ButtonsDialogResult, String> {
    public static final OnOrOffToString INSTANCE = new OnOrOffToString();

    OnOrOffToString() {
    }

    @Override
    public final String apply(ButtonsDialogResult result) {
        return result.isPositive() ? "on" : "off";
    }
}
