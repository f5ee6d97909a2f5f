package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.inputoutput.ActionOutput
import com.fenvolia.taskerm.structure.StructureType
import com.fenvolia.taskerm.util.stringToEnum
import com.fenvolia.taskerm.util.stringToList

class VariableSpec(
    var variableName: String? = null,
    var type: String? = null,
    var outputClass: ActionOutput = ActionOutput()
) {
    val namesArray
        get() =
            variableName
                ?.split(getSeparator(variableName, ","))
                ?.mapNotNull { it.stringToList()?.trim() }

    val enumType
        get() =
            type?.stringToEnum<StructureType>()
}
