/*
 * Assigns values to several task variables in one action. Names are resolved and validated first,
 * and any empty or invalid result stops the action with an error. For each name in order, a
 * ValueResolver picks the value at the same index, or keeps an existing one, and formats it
 * through one shared ValueFormatter. A value that still contains the splitter is broken apart
 * inside the shared values list. This shifts later values onto later names.
 */
package com.fenvolia.taskerm.action.variables

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.SimpleResultSuccess
import com.fenvolia.taskerm.util.errorResult
import com.fenvolia.taskerm.util.isValidVariableName
import com.fenvolia.taskerm.util.nullIfEmpty
import com.fenvolia.taskerm.util.setVariableValue
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.VariableNameUtils

class SetVariablesExecute(service: ExecuteService, action: Configurable, taskVars: Bundle, actionBase: ActionBase<SetVariablesInput, *, *>) :
    ActionRunner<SetVariablesInput>(service, action, taskVars, actionBase) {

    override fun execute(input: SetVariablesInput): ActionResult {
        // A name dropped by either resolveName or validateName is left out, so later names shift
        // down one index against the values.
        val variableNames = input.namesArray?.mapNotNull {
            VariableNameUtils.resolveName(service, it.trim(), taskVars, true, action.name)
                ?.let { VariableNameUtils.validateName(service, it, taskVars, "exe/multiplevars") }
        }

        val variableNamesRead = variableNames
            .nullIfEmpty()
            ?: return errorResult("No variable names specified")

        val invalidNames = variableNamesRead.filter { !it.isValidVariableName() }
        if (invalidNames.isNotEmpty())
            return errorResult("Invalid Variable Names: ${invalidNames.joinToString(",")}")

        // The copy is mutable because the loop splices split pieces into it. Each ValueResolver
        // reads this same list.
        val variableValuesRead = input.valuesArray?.toMutableList()

        val valueFormatter = ValueFormatter(this, input)
        val valuesSplitter = input.valuesSplitter

        variableNamesRead.forEachIndexed { index, name ->
            val valueResolver = ValueResolver(
                name = name,
                index = index,
                action = this,
                input = input,
                formatter = valueFormatter,
                values = variableValuesRead,
                splitter = valuesSplitter
            )

            var finalValue = valueResolver.resolveValue()

            // With names a, b, c, values ["1|2", "3"] and splitter "|", the list becomes ["1",
            // "2", "3"]. So a gets 1, b gets 2 and c gets 3. The piece is formatted again on the
            // second resolve.
            if (finalValue?.contains(valuesSplitter) == true) {
                variableValuesRead?.removeAt(index)
                variableValuesRead?.addAll(index, finalValue.split(valuesSplitter))

                finalValue = valueResolver.resolveValue()
            }

            // The write uses the task's priority when there is one, and the structured-output
            // setting for this name.
            taskVars.setVariableValue(
                context = service,
                name = name,
                value = finalValue,
                priority = task?.priority,
                structureOutput = actionBase.structuredOutput(input.structuredOutput, name)
            )
        }

        return SimpleResultSuccess()
    }
}
