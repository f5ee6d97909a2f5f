/*
 * Turns a selected piece of text into a variable reference. It asks for a name in a dialog built
 * by DialogFactory, then inserts the prefixed name through the EditTextHelper reached via the
 * listener. It is run as a Function0 by RxRunner, and any failure from the dialog or the insert
 * goes to RxRunner.handleError instead of propagating.
 */
package com.fenvolia.taskerm.action.variables;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.MessageButtonLabel;
import com.fenvolia.taskerm.util.ResourceLabel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

import net.ixletro.android.taskerm.R;

final class VariableNameDialog extends Lambda<Unit> implements Function0<Unit> {
    final VariableMenuListener listener;
    final CharSequence selectedText;

    @Override
    public Unit invoke() {
        createVariable();
        return Unit.INSTANCE;
    }

    // Asks for a variable name and inserts it, prefixed with "#" or "$" depending on the selection
    public final void createVariable() {
        String message;
        try {
            Activity activity = this.listener.helper.edit.getContext();
            ResourceLabel undoHandler = new ResourceLabel(this.listener.helper.edit.getContext(), R.string.create_variable);
            // The selected text is passed as the format argument, so the prompt shows the value
            // being named.
            message = BundleUtils.getString(R.string.set_variable_name_for_value, this.listener.helper.edit.getContext(), new Object[]{this.selectedText});
            String enteredName = DialogFactory.create(activity, undoHandler, new MessageButtonLabel(message)).show();
            // The whole selection has to be digits: "123" gives "#", while "12a" or an empty
            // selection gives "$".
            String prefix = new Regex("\\d+").matches(this.selectedText) ? "#" : "$";
            // The entered name is inserted exactly as the dialog returned it, with only the prefix
            // added.
            this.listener.helper.insertText(prefix + enteredName);
        } catch (Throwable th) {
            // Errors are reported against the edit screen's context, so the failure surfaces
            // there.
            RxRunner.handleError(this.listener.helper.edit.getContext(), th);
        }
    }

    VariableNameDialog(VariableMenuListener variableMenuListener, CharSequence charSequence) {
        super(0);
        this.listener = variableMenuListener;
        this.selectedText = charSequence;
    }
}
