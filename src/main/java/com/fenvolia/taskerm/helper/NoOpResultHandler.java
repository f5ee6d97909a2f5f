/*
 * Result callback that accepts a ButtonsDialogResult and ignores it beyond a null check, returning
 * Unit; it is used when the favorites reminder is shown after an add.
 */
package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;

final class NoOpResultHandler
        extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function1 {
    public static final NoOpResultHandler INSTANCE = new NoOpResultHandler();

    NoOpResultHandler() {
        super(1);
    }

    public final void ignoreResult(ButtonsDialogResult it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
    }

    public Object invoke(Object obj) {
        ignoreResult((ButtonsDialogResult) obj);
        return kotlin.Unit.INSTANCE;
    }
}
