/*
 * Reads the color string from a ButtonsDialogResult for ColorMapper and returns "" when getColor
 * gives null, so the caller never receives null from this function.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;

import kotlin.jvm.functions.Function1;

final class ColorValueOrEmpty implements Function1<ButtonsDialogResult, String> {
    public static final ColorValueOrEmpty INSTANCE = new ColorValueOrEmpty();

    @Override
    public final String invoke(ButtonsDialogResult result) {
        String color = result.getColor();
        return color != null ? color : "";
    }

    ColorValueOrEmpty() {
    }
}
