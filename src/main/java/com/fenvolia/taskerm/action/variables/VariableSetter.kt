/*
 * Writes one formatted result for FormatDateTimeExecute. A structured output name becomes an entry
 * in the shared batch for a string, null, collection or array. A plain name stores a string or
 * null directly. A collection or array is written as a variable list, and only when it holds more
 * than one item. Values of any other type are ignored in both branches.
 */
package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput
import com.fenvolia.taskerm.inputoutput.wrap.OutputEntry
import com.fenvolia.taskerm.util.isStructuredOutputName
import net.ixletro.android.taskerm.VariableNameUtils

internal class VariableSetter(
    private val batch: MultiOutput,
    private val action: FormatDateTimeExecute,
    private val dateTimes: List<Any>,
    private val input: FormatDateTimeData,
    private val names: List<String>?
) {

    fun setVariable(name: String, o: Any?) {

        val structured = name.isStructuredOutputName()
        if (structured) {
            batch.addEntry(
                action.service,
                when {
                    // A null value also matches String? here, so it is added as an entry with a
                    // null value.
                    o is String? -> OutputEntry(null, name, o)
                    o is Collection<*> -> OutputEntry(null, name, o)
                    o is Array<*> -> OutputEntry(null, name, o)
                    else -> return
                }
            )
        } else {
            val collection = when {
                o is String? -> return VariableNameUtils.storeVariable(action.service, name, o, "FormatDateTime")
                o is Collection<*> -> o
                o is Array<*> -> o.toList()
                else -> return
            }
            // A single-item or empty collection writes nothing. The root name relies on its
            // earlier single-value call for that case.
            if (collection.size > 1) {
                action.setVariableList(name, collection.map { it.toString() })
            }
        }
    }
}
