package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult2;

final class ColorMapper<T, R> implements Function<DialogResult2, String> {
    public static final ColorMapper INSTANCE = new ColorMapper();

    ColorMapper() {
    }

    @Override
    public final String apply(DialogResult2 dialogResult2) {
        // resultOrThrow takes its value from ColorValueOrEmpty; 1 marks the argument left at its
        // default.
        return (String) DialogResult2.resultOrThrow(dialogResult2, null, ColorValueOrEmpty.INSTANCE, 1, null);
    }
}
