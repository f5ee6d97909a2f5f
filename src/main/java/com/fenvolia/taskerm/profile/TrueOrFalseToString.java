package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult2;

final class TrueOrFalseToString<T, R> implements Function<DialogResult2, String> {
    public static final TrueOrFalseToString INSTANCE = new TrueOrFalseToString();

    TrueOrFalseToString() {
    }

    @Override
    public final String apply(DialogResult2 dialogResult2) {
        // Only a positive answer gives "true"; any other result gives "false".
        return dialogResult2.isPositive() ? "true" : "false";
    }
}
