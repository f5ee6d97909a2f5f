/*
 * Declares the variable map action, which maps an input between a min/max range and an output
 * range. Its options cover invert, restrict range, rounding digits and the output variable name.
 * The base class reaches getRunner, getEditHelper and getDefaultInput, which return a MathExecute,
 * a MapEdit and a new MapRangeParams.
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

public final class VariableMapAction extends ActionBase<MapRangeParams, ActionRunner<MapRangeParams>, ActionEditResult> {
    public VariableMapAction() {
        // These arguments are passed on to ActionDefinition as they are, in the order output
        // variables, input, input min, input max, output min, output max, invert, restrict range,
        // max rounding digits, output variable name.
        super(new ActionDefinition(399, R.string.an_variable_map, 120, 4,
                "variable_map", 5, R.string.pl_output_variables, "", 1, 0, 1,
                R.string.pl_input, "t:1", 0, 1, 1,
                R.string.pl_input_minimum, "t:1", 0, 1, 1,
                R.string.pl_input_maximum, "t:1", 0, 1, 1,
                R.string.pl_output_minimum, "t:1", 0, 1, 1,
                R.string.pl_output_maximum, "t:1", 0, 1, 3,
                R.string.word_invert, "", 0, 1, 3,
                R.string.restrict_range, "", 0, 1, 0,
                R.string.pl_max_rounding_digits, "1:10:3", 0, 0, 1,
                R.string.output_variable_name, "t:1:?", 0, 1));
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable configurable, Bundle bundle) {
        // createExecutor rejects a null Bundle before any runner is built.
        return createExecutor(service, configurable, bundle);
    }

    @Override
    public ActionEditResult getEditHelper(HasArgsEdit edit) {
        // The cast assumes every edit host passed in here is an ActionEdit.
        return createEdit((ActionEdit) edit);
    }

    public MapEdit createEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new MapEdit(actionEdit, this);
    }

    public final MapRangeParams createInput() {
        // Every call returns a new MapRangeParams, so callers never share defaults.
        return new MapRangeParams(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    @Override
    public MapRangeParams getDefaultInput() {
        return createInput();
    }

    public MathExecute createExecutor(ExecuteService service, Configurable action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        // This action runs through MathExecute, not through an executor named after the action.
        return new MathExecute(service, action, taskVars, this);
    }

    @Override
    public Integer getActionCode() {
        return 5291;
    }
}
