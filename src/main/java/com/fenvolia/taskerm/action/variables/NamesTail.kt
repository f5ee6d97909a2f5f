package com.fenvolia.taskerm.action.variables

/**
 * Every name except the first. An empty or one-name list gives no tail names.
 */
internal class NamesTail(private val names: List<String>) {
    fun tailNames() = names.drop(1)
}
