/*
 * Converts the color dialog's ButtonsDialogResult into the stored string, with ColorValueOrEmpty
 * as the function that reads the value out of the result.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;

final class ColorMapper<T, R> implements Function<ButtonsDialogResult, String> {
    public static final ColorMapper INSTANCE = new ColorMapper();

    ColorMapper() {
    }

    @Override
    public final String apply(ButtonsDialogResult result) {
        return (String) ButtonsDialogResult.resultOrThrow(result, null, ColorValueOrEmpty.INSTANCE, 1, null);
    }
}
