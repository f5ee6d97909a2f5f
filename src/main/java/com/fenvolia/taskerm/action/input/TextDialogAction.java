/*
 * Declares the Text Dialog args and builds a GenericActionTextDialog from a TextDialogInput, with
 * defaults filled in for the unset ints and flags. The runner blocks until the dialog in the
 * generic-action host answers and returns that result as the action's own.
 */
package com.fenvolia.taskerm.action.input;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Text Dialog: shows a text (and an image) with up to three buttons from a running task and
 * gives the pressed button's label in %td_button. Edited by ImageActionEdit.
 */
public final class TextDialogAction extends ActionBase<ImageActionInput, ActionRunner<ImageActionInput>, ActionEditResult> {
    public TextDialogAction() {
        // The image sits at arg 8, as ImageActionInput expects, and its width at arg 9, where 0 is
        // both the lowest value and the fallback used in execute.
        super(new ActionSpec(941, R.string.an_text_dialog, 55, 4, "text_dialog",
                ActionSpec.ARG_TEXT, R.string.pl_title, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_text, "t:3:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_button_1, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_button_2, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_button_3, "t:1:?", 0, 1,
                ActionSpec.ARG_INT, R.string.pl_close_after_seconds, "0:3600:0", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_use_html, "", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_cancelable, "", 0, 0,
                ActionSpec.ARG_TEXT, R.string.pl_image, "t:1:?", 0, 1,
                ActionSpec.ARG_INT, R.string.pl_image_width, "0:4000:0", 0, 0));
    }

    @Override
    public ImageActionInput getDefaultInput() {
        return new TextDialogInput();
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return new Execute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new ImageActionEdit((ActionEdit) edit, this);
    }

    static final class Execute extends ActionRunner<ImageActionInput> {
        Execute(ExecuteService service, Configurable action, Bundle taskVars, TextDialogAction actionBase) {
            super(service, action, taskVars, actionBase);
        }

        @Override
        public ActionResult execute(ImageActionInput imageInput) {
            // The cast relies on the input being the TextDialogInput that getDefaultInput creates.
            TextDialogInput input = (TextDialogInput) imageInput;
            Integer closeAfter = input.getCloseAfterSeconds();
            Integer width = input.getImageWidth();
            // Unset close delay and image width become 0, and null HTML or cancelable flags become
            // false. blockingGet has no timeout, so the task waits until the dialog returns.
            return new GenericActionTextDialog(input.getTitle(), input.getText(), input.getButtons(),
                    closeAfter != null ? closeAfter : 0, Boolean.TRUE.equals(input.getUseHtml()),
                    Boolean.TRUE.equals(input.getCancelable()), input.getImage(), width != null ? width : 0).run(getService()).blockingGet();
        }
    }
}
