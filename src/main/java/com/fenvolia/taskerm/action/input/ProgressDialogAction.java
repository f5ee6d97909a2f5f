/*
 * Declares the Progress Dialog args, with arg 0's choices coming from the dialog-visibility list.
 * Its runner either closes the shared dialog through a static call or builds a
 * GenericActionProgressDialog with filled-in defaults and shows it. show returns a plain boolean
 * rather than a Single to block on, so the task carries on while the dialog stays up.
 */
package com.fenvolia.taskerm.action.input;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Progress Dialog: Show puts up a progress dialog (or updates the one up) and the task goes on;
 * Close takes it down. Edited by DialogActionEdit, whose button picks the progress (arg 5).
 */
public final class ProgressDialogAction extends ActionBase<DialogActionInput, ActionRunner<DialogActionInput>, ActionEditResult> {
    public ProgressDialogAction() {
        super(new ActionSpec(943, R.string.an_progress_dialog, 55, 4, "progress_dialog",
                ActionSpec.ARG_INT, R.string.pl_action, "", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_title, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_text, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_indeterminate, "", 0, 0,
                ActionSpec.ARG_INT, R.string.pl_maximum, "1:10000:100", 0, 0,
                ActionSpec.ARG_INT, R.string.pl_progress, "0:10000:0", 0, 0));
    }

    @Override
    public DialogActionInput getDefaultInput() {
        return new ProgressDialogInput();
    }

    @Override
    public Integer getTypeSources(Resources resources, int argIndex, ConfigurableBase action) {
        // Only arg 0, the Show/Close choice, gets a type source.
        return argIndex == 0 ? Integer.valueOf(R.array.dialog_visibility) : null;
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return new Execute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new DialogActionEdit((ActionEdit) edit, this);
    }

    static final class Execute extends ActionRunner<DialogActionInput> {
        Execute(ExecuteService service, Configurable action, Bundle taskVars, ProgressDialogAction actionBase) {
            super(service, action, taskVars, actionBase);
        }

        @Override
        public ActionResult execute(DialogActionInput dialogInput) {
            // The cast relies on the input being the ProgressDialogInput that getDefaultInput
            // creates.
            ProgressDialogInput input = (ProgressDialogInput) dialogInput;
            // Only Close takes the dialog down, and it reports success without checking whether a
            // dialog was up. Any other visibility, including null, shows the dialog or updates it.
            if (input.getVisibility() == DialogVisibility.Close) {
                GenericActionProgressDialog.close();
                return ResultFactory.success(new OutputDialogProgress());
            }
            Integer maximum = input.getMaximum();
            Integer progress = input.getProgress();
            // The defaults are a maximum of 100, a progress of 0 and a determinate bar. With
            // maximum 200 and progress 50, for example, the bar stands at a quarter.
            boolean up = new GenericActionProgressDialog(input.getTitle(), input.getText(), Boolean.TRUE.equals(input.getIndeterminate()),
                    maximum != null ? maximum : 100, progress != null ? progress : 0).show(getService());
            // A false return from show turns into an error result carrying the same empty progress
            // output type's absence.
            return up ? ResultFactory.success(new OutputDialogProgress()) : ResultFactory.error("The progress dialog did not show");
        }
    }
}
