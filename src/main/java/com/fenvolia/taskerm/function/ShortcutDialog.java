/*
 * Shows a shortcut picker dialog and waits for the choice. The chosen shortcut URI string is
 * returned as OutputShortcutDialog, and the input supplies nothing that doIt reads.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogFactory;

import net.ixletro.android.taskerm.R;

public final class ShortcutDialog extends FunctionBase<InputShortcutDialog, OutputShortcutDialog> {

    @Override
    protected Class<InputShortcutDialog> getInputClass() {
        return InputShortcutDialog.class;
    }

    @Override
    public Class<OutputShortcutDialog> getOutputClass() {
        return OutputShortcutDialog.class;
    }

    @Override
    public OutputShortcutDialog doIt(Context context, InputShortcutDialog input) {
        // blockingGet holds the calling thread until the dialog's result arrives, so doIt returns
        // only after the user has finished with the dialog.
        String shortcutUri = DialogFactory.showShortcutDialog(context).blockingGet();
        return new OutputShortcutDialog(shortcutUri);
    }

    @Override
    protected int getNameResId() {
        return R.string.shortcut_dialog;
    }
}
