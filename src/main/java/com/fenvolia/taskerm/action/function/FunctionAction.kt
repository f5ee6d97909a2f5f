/*
 * Holds the raw function text and turns it into FunctionCall objects, one per argument group
 * parsed from that text, each paired with the FunctionBase looked up for its args. getPermissions
 * then merges the permission arrays those calls report.
 */
package com.fenvolia.taskerm.action.function

import android.content.Context
import com.fenvolia.taskerm.function.FunctionBase
import com.fenvolia.taskerm.function.getFunctionArgs
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction
import com.fenvolia.taskerm.inputoutput.ArgSpec
import com.fenvolia.taskerm.inputoutput.ActionOutput
import com.fenvolia.taskerm.util.tryOrNull

class FunctionAction(@field:ArgSpec(index = 1) var function: String? = null,
                     var outputClass: ActionOutput = ActionOutput()) : ExecuteAction() {
    internal fun getPermissions(context: Context): Array<String>? {
        // Any exception while collecting yields null rather than a partial array, and calls whose
        // base reports null permissions are skipped.
        return tryOrNull {
                functions.mapNotNull { it.function.getPermissions(context, it.parameters) }.toTypedArray().flatten()
            }?.toTypedArray()
    }

    internal val functions get() = function?.getFunctionArgs()
        .orEmpty().map { args ->
            val base = FunctionBase[args]
            // Parameters are trimmed only when the looked-up base asks for it.
            FunctionCall(base, if (base.trimParameters) args.trimmedParameters else args.parameters)
        }
}
