/*
 * Declares the set variables action. Its arguments are names, values, splitters, maths options,
 * rounding, keep-existing and structured output. Running goes through SetVariablesExecute, editing
 * through VariableNamesEdit, and defaults come from a new SetVariablesInput. Structured output is
 * filtered by a StructuredVarsRule that asks each input's own flag through
 * StructuredOutputSelector.
 */
package com.fenvolia.taskerm.action.variables;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.structure.StructuredVarsRule;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionDefinition;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class SetVariablesAction extends ActionBase<SetVariablesInput, ActionRunner<SetVariablesInput>, ActionEditResult> {
    public SetVariablesAction() {
        // These arguments are passed on to ActionDefinition as they are. Their resource ids name
        // names, names splitter, values, values splitter, do maths, max rounding digits, keep
        // existing and structured output.
        super(new ActionDefinition(389, R.string.an_set_variables, 120, 0,
                "set_variables", 5, R.string.pl_output_variables, "", 1, 0, 1,
                R.string.pl_names, "t:3", 0, 1, 1,
                R.string.pl_variable_names_splitter, "t:3:?", 0, 1, 1,
                R.string.pl_values, "t:3:?", 0, 1, 1,
                R.string.pl_values_splitter, "t:3:?", 0, 1, 3,
                R.string.pl_do_maths, "", 0, 0, 0,
                R.string.pl_max_rounding_digits, "1:10:3", 0, 0, 3,
                R.string.pl_keep_existing, "", 0, 0, 3,
                R.string.pl_make_output_structure, "bosta", 0, 0));
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable configurable, Bundle bundle) {
        return createExecutor(service, configurable, bundle);
    }

    @Override
    public ActionEditResult getEditHelper(HasArgsEdit edit) {
        return createEdit((ActionEdit) edit);
    }

    @Override
    public StructuredVarsRule<SetVariablesInput> getStructuredOutputFilter() {
        // A new rule is built on each call, but it always wraps the same shared selector instance.
        return new StructuredVarsRule<>(StructuredOutputSelector.INSTANCE);
    }

    public final VariableNamesEdit createEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        // The edit screen gets this action, so it can reach the action's definitions.
        return new VariableNamesEdit(actionEdit, this);
    }

    public final SetVariablesInput createInput() {
        // Each call builds a new SetVariablesInput, so defaults are never shared.
        return new SetVariablesInput(null, null, null, null, null, null, null, null, null, 511, null);
    }

    @Override
    public SetVariablesInput getDefaultInput() {
        return createInput();
    }

    public final SetVariablesExecute createExecutor(ExecuteService service, Configurable action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        // The Bundle given to getRunner arrives here as taskVars, and a null value is rejected.
        return new SetVariablesExecute(service, action, taskVars, this);
    }

    @Override
    public Integer getActionCode() {
        return 5248;
    }
}
