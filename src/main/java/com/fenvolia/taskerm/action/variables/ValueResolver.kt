/*
 * Chooses the value for one name at one index. With keepExisting set, it returns the variable's
 * current value when that value is set, unformatted. Otherwise it formats the value at the same
 * index, or gives null when the list is shorter.
 */
package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.util.getVariableValue
import com.fenvolia.taskerm.util.isValueSet

internal class ValueResolver(
    private val name: String,
    private val index: Int,
    private val action: SetVariablesExecute,
    private val input: SetVariablesInput,
    private val formatter: ValueFormatter,
    private val values: List<String>?,
    private val splitter: String
) {

    fun resolveValue(): String? {
        val keepExisting = input.keepExisting == true
        if (keepExisting) {
            val existingValue = action.taskVars.getVariableValue(action.service, name)
            if (existingValue.isValueSet())
                return existingValue
        }

        val unformattedValue = values?.getOrNull(index)
        return formatter.applyFormat(unformattedValue)
    }
}
