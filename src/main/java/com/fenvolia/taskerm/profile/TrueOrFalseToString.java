/*
 * Maps the true/false dialog result to text: only a positive result gives "true", and every other
 * result gives "false".
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;

final class TrueOrFalseToString<T, R> implements Function<ButtonsDialogResult, String> {
    public static final TrueOrFalseToString INSTANCE = new TrueOrFalseToString();

    TrueOrFalseToString() {
    }

    @Override
    public final String apply(ButtonsDialogResult result) {
        return result.isPositive() ? "true" : "false";
    }
}
