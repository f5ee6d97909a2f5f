package com.fenvolia.taskerm.dialog

/**
 * Shares the array with the dialog; [false, true, true] gives [2, 3].
 */
class CheckedIndices(private val checked: BooleanArray) {
    // Positions of the checked items, counted from 1
    fun checkedIndices(): List<Int> {
        var index = 0
        return checked.map {
            index++
            if (it) index else null
        }.filterNotNull()
    }

}
