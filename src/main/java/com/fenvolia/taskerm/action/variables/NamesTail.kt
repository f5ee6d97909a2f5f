package com.fenvolia.taskerm.action.variables

/**
 * Every name except the last, which is the root name. An empty or one-name list gives no tail
 * names.
 */
internal class NamesTail(private val names: List<String>) {
    fun tailNames() = names.dropLast(1)
}
