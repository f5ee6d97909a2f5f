/*
 * Configures the editor screen for the range-mapping action by supplying default field values,
 * help text, a refresh hook and the outputs the action declares. The declared outputs depend on
 * the output variable name. Without a name, the generic text outputs are listed. With a name, a
 * single named output describing the mapped result is listed.
 */
package com.fenvolia.taskerm.action.variables;

import android.content.Context;

import java.util.Map;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.NamedOutput;
import com.fenvolia.taskerm.inputoutput.OutputItem;
import com.fenvolia.taskerm.inputoutput.OutputWriter;
import com.fenvolia.taskerm.util.BundleUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.R;

public final class MapEdit extends ActionEditBase<MapRangeParams> {
    public MapEdit(ActionEdit actionEdit, VariableMapAction actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public String getDefaultValue(int pos) {
        // Defaults go by field position: positions 2 and 4 start at 0, position 3 at 1 and
        // position 5 at 100. Other positions get no default.
        switch (pos) {
            case 2:
                return "0";
            case 3:
                return "1";
            case 4:
                return "0";
            case 5:
                return "100";
            default:
                return null;
        }
    }

    @Override
    public void configure(Configurable configurable) {
        super.configure(configurable);
        setHelpText(R.string.allows_you_to_take_input_map_to_output);
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getTextChangeHandlers() {
        // Whenever the text of field 9 changes, field 0 is refreshed.
        return MapsKt.mapOf(new Pair<Integer, Function1<String, Unit>>(Integer.valueOf(9), text -> {
            refreshFields(new int[]{0});
            return Unit.INSTANCE;
        }));
    }

    @Override
    public boolean isFieldEnabled(int pos) {
        // No field is reported as enabled, whatever the position.
        return false;
    }

    @Override
    public void addOutputs(Context context, MapRangeParams input, ActionOutput outputs) {
        super.addOutputs(context, input, outputs);
        String variable = input.getOutputVariableName();
        CharSequence charSequence = variable;
        // A null or empty variable name falls back to the outputs declared by TextOutputs, which
        // matches what MathExecute returns in that case.
        if (charSequence == null || charSequence.length() == 0) {
            OutputWriter.addOutputsFromClass(outputs, context, TextOutputs.class, null, null, false, null, 60, null);
            return;
        }
        outputs.add((OutputItem) new NamedOutput(variable, BundleUtils.getString(R.string.result_of_the_map_operation, context), null, 4, null));
    }
}
