/*
 * Declares the Pick Input args: variable, type, title, description and default value. Its runner
 * first checks that EnumTypeActionInput resolved the type text to a known type. It then blocks on
 * InputDefaults.getValue, which shows the type's ordinary picker, and stores the picked text in
 * the named variable.
 */
package com.fenvolia.taskerm.action.input;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Pick Input: asks the user for a value of a type (a date, a file, yes or no...) with that type's
 * picker, in the generic-action host, and puts the picked value into the variable of arg 0.
 * Edited by EnumTypeActionEdit.
 */
public final class PickInputAction extends ActionBase<EnumTypeActionInput, ActionRunner<EnumTypeActionInput>, ActionEditResult> {
    public PickInputAction() {
        super(new ActionSpec(946, R.string.an_pick_input, 55, 4, "pick_input",
                ActionSpec.ARG_TEXT, R.string.pl_variable, "t:1", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_type, "t:1", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_title, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_description, "t:3:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_default_value, "t:1:?", 0, 1));
    }

    @Override
    public EnumTypeActionInput getDefaultInput() {
        return new EnumTypeActionInput();
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return new Execute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new EnumTypeActionEdit((ActionEdit) edit, this);
    }

    static final class Execute extends ActionRunner<EnumTypeActionInput> {
        Execute(ExecuteService service, Configurable action, Bundle taskVars, PickInputAction actionBase) {
            super(service, action, taskVars, actionBase);
        }

        @Override
        public ActionResult execute(EnumTypeActionInput input) {
            // A null enum type means the text of arg 1 did not match a known type, so the message
            // quotes that raw text.
            if (input.getEnumType() == null)
                return ResultFactory.error("Unknown type: " + getStringArg(1));
            // getValue throws when nothing was picked, so in that case the action fails by
            // exception and no variable is written. Passing false asks for the ordinary picker
            // rather than the default-value one.
            storeVariable(input.getVariable(), InputDefaults.getValue(getService(), input, false), false, false);
            // The action has no output object; the picked value reaches the task only through the
            // variable.
            return ResultFactory.success(null);
        }
    }
}
