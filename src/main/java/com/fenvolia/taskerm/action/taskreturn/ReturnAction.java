/*
 * Defines the return action: its ActionSpec with code 126, and factories that build its editor,
 * its empty input and its executor. Each factory receives this action, and the overridden entry
 * points delegate to the typed factory methods.
 */
package com.fenvolia.taskerm.action.taskreturn;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class ReturnAction extends ActionBase {

    private final int actionCode;

    public ReturnAction() {
        // The five argument groups follow ReturnInput's ArgSpec indexes 0 to 4: value, stop,
        // passthrough, replace and list. The stop default of "true" and the two "false" defaults
        // agree with the fallbacks in ReturnInput's boolean getters.
        super(new ActionSpec(
                126, R.string.an_return, 105,0,
                "return",
                1, R.string.pl_value, "t:1",0,1,3,
                R.string.pl_stop, "true",0,1,3,
                R.string.pl_local_variable_passthrough, "false",0,1,3,
                R.string.pl_local_variable_replace_on_passthrough, "false",0,1,1,
                R.string.pl_local_variable_passthrough_limit, "t:1:?",0,1
        ));
        // Repeats the 126 given as the spec's first value. getActionCode reports this field, so
        // the two must be changed together.
        actionCode = 126;
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        return createExecutor(service, action, taskVars);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        // The cast throws ClassCastException if the edit passed in is any other HasArgsEdit.
        return newEdit((ActionEdit) edit);
    }

    @Override
    public Object createInput() {
        return newInput();
    }

    public ReturnActionEdit newEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new ReturnActionEdit(actionEdit, this);
    }

    public ReturnInput newInput() {
        // Mask 31 sets all five bits, so every field starts null and the getters' fallbacks supply
        // stop true and passthrough false.
        return new ReturnInput(null, null, null, null, null, 31, null);
    }

    public ReturnExecutor createExecutor(ExecuteService service, Configurable action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        return new ReturnExecutor(service, action, taskVars, this);
    }

    @Override
    public Integer getActionCode() {
        return actionCode;
    }
}
