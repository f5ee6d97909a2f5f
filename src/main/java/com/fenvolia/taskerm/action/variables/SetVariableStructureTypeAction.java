/*
 * Declares the action that sets a variable's structure type. Its argument list holds output
 * variables, a name and a structure type. The base class reaches getRunner, getEditHelper and
 * getDefaultInput, and each one calls the matching create method. Those methods return a
 * StructureVariablesExecute, a VariableStructureEdit, or a new empty VariableSpec.
 */
package com.fenvolia.taskerm.action.variables;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionDefinition;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class SetVariableStructureTypeAction extends ActionBase<VariableSpec, ActionRunner<VariableSpec>, ActionEditResult> {
    public SetVariableStructureTypeAction() {
        // These arguments are passed on to ActionDefinition as they are, in the order output
        // variables, name, structure type.
        super(new ActionDefinition(392,
                R.string.an_set_variable_structure_type, 120, 4,
                "set_variable_structure_type", 5, R.string.pl_output_variables, "", 1, 0,
                1, R.string.pl_name, "t:1", 0, 1, 1,
                R.string.pl_structure_type, "t:1", 0, 1));
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable configurable, Bundle bundle) {
        // createExecutor checks the Bundle, so a null Bundle fails here instead of inside the
        // runner.
        return createExecutor(service, configurable, bundle);
    }

    @Override
    public ActionEditResult getEditHelper(HasArgsEdit edit) {
        // The cast assumes every edit host passed in here is an ActionEdit.
        return createEdit((ActionEdit) edit);
    }

    public VariableStructureEdit createEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new VariableStructureEdit(actionEdit, this);
    }

    public final VariableSpec createInput() {
        // Each call returns a new VariableSpec, so callers never share one default input.
        return new VariableSpec();
    }

    @Override
    public VariableSpec getDefaultInput() {
        return createInput();
    }

    public final StructureVariablesExecute createExecutor(ExecuteService service, Configurable action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        // The runner is tied to this action, the service and the given task variables.
        return new StructureVariablesExecute(service, action, taskVars, this);
    }

    @Override
    public Integer getActionCode() {
        return 5255;
    }
}
