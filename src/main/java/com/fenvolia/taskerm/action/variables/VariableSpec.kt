/*
 * Holds a variable action's raw name list and type text. namesArray splits the name text on the
 * separator LineOrCommaSeparator picks for it, trims each piece and drops those that normalise to
 * null. enumType parses the type text into a StructureType, and both are null when their source is
 * null.
 */
package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.inputoutput.ActionOutput
import com.fenvolia.taskerm.inputoutput.ArgSpec
import com.fenvolia.taskerm.structure.StructureType
import com.fenvolia.taskerm.util.StringUtils
import com.fenvolia.taskerm.util.stringToEnum

class VariableSpec(
    @field:ArgSpec(index = 1, isRaw = true)
    var variableName: String? = null,
    @field:ArgSpec(index = 2)
    var type: String? = null,
    var outputClass: ActionOutput = ActionOutput()
) {
    val namesArray
        get() =
            variableName
                ?.split(LineOrCommaSeparator.getSeparator(variableName))
                ?.mapNotNull { StringUtils.normalizedOrNull(it)?.trim() }

    val enumType
        get() =
            type?.stringToEnum<StructureType>()
}
