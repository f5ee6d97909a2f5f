package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult2;

final class OnOrOffToString<T, R> implements Function<DialogResult2, String> {
    public static final OnOrOffToString INSTANCE = new OnOrOffToString();

    OnOrOffToString() {
    }

    @Override
    public final String apply(DialogResult2 dialogResult2) {
        // Any non-positive result, not only an explicit off, is stored as "off".
        return dialogResult2.isPositive() ? "on" : "off";
    }
}
