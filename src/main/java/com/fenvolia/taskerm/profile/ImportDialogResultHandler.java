/*
 * Singleton Kotlin one-argument function given to RxRunner.subscribe when the variables help
 * dialog is shown; invoke casts its argument to DialogResult, handleResult drops it, and Unit is
 * returned.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.dialog.DialogResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ImportDialogResultHandler extends Lambda implements Function1 {
    public static final ImportDialogResultHandler INSTANCE = new ImportDialogResultHandler();

    ImportDialogResultHandler() {
        super(1);
    }

    public final void handleResult(DialogResult it) {
        // The help dialog's result is ignored
    }

    @Override
    public Object invoke(Object obj) {
        handleResult((DialogResult) obj);
        return Unit.INSTANCE;
    }
}
