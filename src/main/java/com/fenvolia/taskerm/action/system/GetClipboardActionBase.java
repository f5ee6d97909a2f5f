/*
 * Declares Get Clipboard with its code and one outputs arg, and gives each run its own
 * GetClipboardAction. The input class reads no args.
 */
package com.fenvolia.taskerm.action.system;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;

/** Get Clipboard: the clipboard's text and type into %gc_ variables. */
public final class GetClipboardActionBase extends ActionBase<GetClipboardInput, ActionRunner<GetClipboardInput>, ActionEditResult> {
    public static final int CODE = 648;

    public GetClipboardActionBase() {
        // Arg 0 is the outputs list with an empty default, so it has no text or Boolean args.
        super(new ActionSpec(CODE, R.string.an_get_clipboard, 35, 0, "get_clipboard",
                ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0));
    }

    @Override
    public GetClipboardInput getDefaultInput() {
        return new GetClipboardInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        // Each run builds a new runner from the service, the configured action, the task variables
        // and this base.
        return new GetClipboardAction(service, action, taskVars, this);
    }
}
