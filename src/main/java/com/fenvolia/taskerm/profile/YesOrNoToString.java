package com.fenvolia.taskerm.profile;

import b.a.d.g;

import com.fenvolia.taskerm.dialog.DialogResult2;

final class YesOrNoToString<T, R> implements g<DialogResult2, String> {
    public static final YesOrNoToString INSTANCE = new YesOrNoToString();

    YesOrNoToString() {
    }

    @Override
    public final String apply(DialogResult2 dialogResult2) {
        // Any non-positive result, not only an explicit no, is stored as "no".
        return dialogResult2.isPositive() ? "yes" : "no";
    }
}
