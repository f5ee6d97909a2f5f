/*
 * Handles the edit screen for a dialog action. Only arg 5 gets a button. Tapping it opens a number
 * picker on the edit activity, and subscribeDialog feeds the chosen value back into that arg.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.NumberDialog;
import com.fenvolia.taskerm.helper.HelperActivity;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.helper.actions.ArgButtonClick;
import com.fenvolia.taskerm.util.Extensions;

import net.ixletro.android.taskerm.Action;
import net.ixletro.android.taskerm.ActionEdit;

public final class DialogActionEdit extends ActionEditBase<DialogActionInput> {
    public DialogActionEdit(ActionEdit actionEdit, ActionBase<DialogActionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean hasArgButton(int argId) {
        // No other arg gets a button, so onArgButtonClick below has to handle only case 5.
        return Extensions.contains(argId, new Object[]{5});
    }

    @Override
    public void onArgButtonClick(ArgButtonClick<Action> args, final HelperActivity<?, ?, ?, ?, ?> helperActivityActionEdit, DialogActionInput input) {
        // The base class handles the click first, and then the arg-specific dialog is opened.
        super.onArgButtonClick(args, helperActivityActionEdit, input);
        switch (args.getArgId()) {
            case 5:
                // The picked number is written back into arg 5 as plain text, for example 30
                // becomes "30".
                subscribeDialog(NumberDialog.pickNumber(getActionEdit()), it -> setArgText(5, String.valueOf(it)));
                break;
        }
    }
}
