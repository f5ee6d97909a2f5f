/*
 * Runs the range-mapping action. It parses the input value and the four range bounds as doubles,
 * maps the input from the input range onto the output range and stores the rounded result. Values
 * are parsed in a fixed order: input, input minimum, input maximum, output minimum, output
 * maximum. The first value that is not a number ends the run with an error naming it. The result
 * goes to the default text output when no output variable name is set, and otherwise to a single
 * entry under that name.
 */
package com.fenvolia.taskerm.action.variables;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput;
import com.fenvolia.taskerm.inputoutput.wrap.OutputEntry;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ResultFactory;

import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class MathExecute extends ActionRunner<MapRangeParams> {
    public MathExecute(ExecuteService service, Configurable action, Bundle taskVars, ActionBase<MapRangeParams, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    /**
     * Returns null both for a missing string and for text that does not parse as a double, so
     * callers handle both cases with one check.
     */
    private final Double parseNumber(String text) {
        if (text == null) {
            return null;
        }
        return StringsKt.toDoubleOrNull(text);
    }

    @Override
    public ActionResult execute(MapRangeParams inputFromAction) {
        Double input = parseNumber(inputFromAction.getInput());
        if (input != null) {
            double inputPrimitive = input.doubleValue();
            Double inputMin = parseNumber(inputFromAction.getInputMin());
            if (!(inputMin == null)) {
                double inputMinPrimitive = inputMin.doubleValue();
                Double inputMax = parseNumber(inputFromAction.getInputMax());
                if (!(inputMax == null)) {
                    double inputMaxPrimitive = inputMax.doubleValue();
                    Double outputMin = parseNumber(inputFromAction.getOutputMin());
                    if (!(outputMin == null)) {
                        double outputMinPrimitive = outputMin.doubleValue();
                        Double outputMax = parseNumber(inputFromAction.getOutputMax());
                        if (!(outputMax == null)) {
                            double outputMaxPrimitive = outputMax.doubleValue();
                            // A missing restrict flag or invert flag counts as false.
                            Boolean restrictRange = inputFromAction.getRestrictRange();
                            boolean restrict = restrictRange != null ? restrictRange.booleanValue() : false;
                            Boolean invert = inputFromAction.getInvert();
                            // mapRange does the scaling with the invert and restrict flags, and
                            // formatRounded turns the double into text using the configured
                            // maximum number of rounding digits.
                            String output = BundleUtils.formatRounded(BundleUtils.mapRange(inputPrimitive, inputMinPrimitive, inputMaxPrimitive, outputMinPrimitive, outputMaxPrimitive, invert != null ? invert.booleanValue() : false, restrict), inputFromAction.getMaxRoundingDigits());
                            String variable = inputFromAction.getOutputVariableName();
                            // An unset or empty variable name returns the text through
                            // TextOutputs, the same case MapEdit lists as outputs in the editor.
                            if (variable == null || variable.length() == 0) {
                                return ResultFactory.success(new TextOutputs(output));
                            }
                            MultiOutput multiOutput = new MultiOutput();
                            multiOutput.add(new OutputEntry(variable, output, false, 4, null));
                            return ResultFactory.success(multiOutput);
                        }
                        return ResultFactory.error("Output Maximum is not a number");
                    }
                    return ResultFactory.error("Output Minimum is not a number");
                }
                return ResultFactory.error("Input Maximum is not a number");
            }
            return ResultFactory.error("Input Minimum is not a number");
        }
        return ResultFactory.error("Input is not a number");
    }
}
