/*
 * Declares a date-time formatting action: the constructor hands ActionSpec the full argument list,
 * and the overridden hooks delegate to typed factory methods that build the editor, the runner and
 * the default input. getArrayResId supplies the choice lists for the two integer arguments. Each
 * call to getRunner or getEditHelper builds a new object bound to this action.
 */
package com.fenvolia.taskerm.action.variables;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.ArgsEditHelper;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgs;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class FormatDateTimeAction extends ActionBase<FormatDateTimeData, ActionRunner<FormatDateTimeData>, ActionEditResult> {
    private final int actionCode = 5259;

    // Array resources for the input type (arg 1) and output offset type (arg 10).
    public Integer getArrayResId(Resources resources, int argIndex, Configurable configurable) {
        switch (argIndex) {
            case 1:
                return Integer.valueOf(R.array.date_time_format_types);
            case 10:
                return Integer.valueOf(R.array.time_offset_types);
            default:
                return null;
        }
    }

    public FormatDateTimeAction() {
        // After the four leading values and the name, each argument takes five values: a type, a
        // label, a text setting and two ints, listed in index order from 0. That makes index 1
        // (input type) and index 10 (output offset type) the only ARG_INT entries, and they are
        // the two that getArrayResId maps to arrays. Adding or moving an argument shifts every
        // later index.
        super(new ActionSpec(394, R.string.an_format_date_time, 120, 4, "format_date_time", ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0, ActionSpec.ARG_INT, R.string.pl_input_type, "", 0, 1, ActionSpec.ARG_TEXT, R.string.pl_input, "t:3", 0, 1, ActionSpec.ARG_TEXT, R.string.pl_input_format, "t:1", 0, 0, ActionSpec.ARG_TEXT, R.string.pl_input_separator, "t:3:?", 0, 0, ActionSpec.ARG_TEXT, R.string.pl_output_format, "t:3:?", 0, 1, ActionSpec.ARG_TEXT, R.string.pl_output_format_separator, "t:3:?", 0, 0, ActionSpec.ARG_TEXT, R.string.pl_formatted_variable_names, "t:3:?", 0, 0, ActionSpec.ARG_BOOL, R.string.pl_get_all_details, "", 0, 0, ActionSpec.ARG_BOOL, R.string.pl_do_maths, "", 0, 0, ActionSpec.ARG_INT, R.string.pl_output_offset_type, "", 0, 1, ActionSpec.ARG_TEXT, R.string.pl_output_offset, "t:1", 0, 0));
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle bundle) {
        return createExecution(service, action, bundle);
    }

    @Override
    public ArgsEditHelper getEditHelper(HasArgsEdit edit) {
        // The HasArgsEdit passed in must be an ActionEdit; any other implementation throws
        // ClassCastException here.
        return (ArgsEditHelper) createEdit((ActionEdit) edit);
    }

    @Override
    public Integer getArrayResIdForArgs(Resources resources, int argIndex, HasArgs hasArgs) {
        return getArrayResId(resources, argIndex, (Configurable) hasArgs);
    }

    @Override
    public FormatDateTimeData getDefaultInput() {
        return createDefaultInput();
    }

    @Override
    public Integer getActionCode() {
        return this.actionCode;
    }

    public FormatDateTimeData createDefaultInput() {
        // Builds a fresh input on each call, passing null for the first twelve arguments.
        return new FormatDateTimeData(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null);
    }

    public FormatDateTimeEdit createEdit(ActionEdit actionEdit) {
        return new FormatDateTimeEdit(actionEdit, this);
    }

    public FormatDateTimeExecute createExecution(ExecuteService service, Configurable action, Bundle taskVars) {
        return new FormatDateTimeExecute(service, action, taskVars, this);
    }
}
