/*
 * Turns a raw value into its final text for SetVariablesExecute. It expands variables, or
 * evaluates maths when doMaths is true. A null value stays null. A maths result of null falls back
 * to the unexpanded raw value, with rounding defaulting to 3 digits.
 */
package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.util.evaluateMaths
import net.ixletro.android.taskerm.VariableNameUtils

internal class ValueFormatter(private val action: SetVariablesExecute, private val input: SetVariablesInput) {

    fun applyFormat(value: String?): String? {
        val value = value ?: return null

        if (input.doMaths != true)
            return VariableNameUtils.replaceVariables(action.service, value, false, false, true, false, null, action.taskVars)

        return value.evaluateMaths(
            context = action.service,
            taskName = action.action.name,
            maxRoundingDigits = input.maxRoundingDigits ?: 3,
            taskVars = action.taskVars,
            recursive = true
        ) ?: value
    }
}
