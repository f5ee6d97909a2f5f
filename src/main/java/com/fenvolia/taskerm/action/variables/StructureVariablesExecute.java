/*
 * Runs the action that tags task variables with a structure type. It walks the list of names in
 * order, checking each name and resolving the type. When the type has a factory, it also makes
 * sure the variable's current value can be read by that factory before recording the type. The
 * first failing name stops the run with an error, and names earlier in the list keep the type
 * already set for them.
 */
package com.fenvolia.taskerm.action.variables;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.structure.StructureType;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResultSuccess;
import com.fenvolia.taskerm.util.ValidationResult;

import java.util.List;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.StructureVariables;
import net.ixletro.android.taskerm.VariableNameUtils;

public final class StructureVariablesExecute extends ActionRunner<VariableSpec> {
    public StructureVariablesExecute(ExecuteService service, Configurable action, Bundle taskVars, ActionBase<VariableSpec, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public ActionResult execute(VariableSpec input) {
        List<String> namesArray = input.getNamesArray();
        // A null list and an empty list give separate errors.
        if (namesArray == null) {
            return ResultFactory.error("No variable name set");
        }
        if (namesArray.isEmpty()) {
            return ResultFactory.error("No variable names set");
        }
        for (String name : namesArray) {
            if (!VariableNameUtils.isValidName(name)) {
                return ResultFactory.error(BundleUtils.getString(R.string.err_bad_variable_name, getService(), name));
            }
            // The type is resolved inside the loop, so a bad type is only reported after the first
            // name has passed the name check.
            StructureType enumType = input.getEnumType();
            if (enumType == null) {
                return ResultFactory.error("Invalid Structure Type: " + input.getType());
            }
            Function1 function = enumType.getFactory();
            // Types without a factory skip both value checks and are set on any variable, even one
            // with no value.
            if (function != null) {
                // Each name is checked against its own value.
                String originalValue = VariableNameUtils.getValue(getService(), name, getTaskVars());
                if (originalValue == null) {
                    return ResultFactory.error("Variable " + name + " doesn't have a value so the " + enumType + " type can't be set");
                }
                // the type's factory must be able to read the value
                if (((ValidationResult) BundleUtils.tryOrNull(null, new ValidationCallback(function, originalValue), 1, null)) == null) {
                    return ResultFactory.error("Variable " + name + " content is not compatible with type " + enumType);
                }
            }
            StructureVariables.Companion.setStructureType(getTaskVars(), name, enumType, getService());
        }
        // Reached only after every name has been given the type.
        return new SimpleResultSuccess();
    }
}
