/*
 * Handles the variable menu item on selected text. It starts a VariableNameDialog through
 * RxRunner, passing along the EditTextHelper that the dialog needs for its context and for
 * inserting text.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.helper.selection.TextSelectionHelper;
import com.fenvolia.taskerm.rx.RxRunner;

import kotlin.jvm.internal.Intrinsics;

public final class VariableMenuListener implements TextSelectionHelper.SelectionHandler {
    /**
     * Reached from VariableNameDialog to get the edit screen and to insert the resulting variable
     * reference.
     */
    final EditTextHelper helper;

    @Override
    public void onTextSelected(CharSequence selectedText, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(selectedText, "selectedText");
        // Only the selected text is passed on. The start and end offsets i and i2 are not used.
        RxRunner.run(new VariableNameDialog(this, selectedText));
    }

    VariableMenuListener(EditTextHelper editTextHelper) {
        this.helper = editTextHelper;
    }
}
