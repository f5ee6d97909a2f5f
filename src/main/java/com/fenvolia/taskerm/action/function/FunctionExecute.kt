/*
 * Turns a parsed FunctionAction into one ActionResult by running its calls against the execute
 * service and gathering every output into a single MultiOutput.
 */
package com.fenvolia.taskerm.action.function

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner
import com.fenvolia.taskerm.inputoutput.OutputWriter
import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.ResultFactory
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.ExecuteService

/**
 * Runs each call of the function action in order and gives all their outputs; the first call
 * that throws fails the action.
 */
class FunctionExecute(service: ExecuteService, action: Configurable, taskVars: Bundle, actionBase: ActionBase<FunctionAction, *, *>) :
    ActionRunner<FunctionAction>(service, action, taskVars, actionBase) {

    override fun execute(input: FunctionAction): ActionResult {
        val calls = input.functions
        // An empty list of calls fails before any function runs; the message quotes the raw text,
        // or nothing when that text is null.
        if (calls.isEmpty()) return ResultFactory.error("No function calls in: ${input.function.orEmpty()}")
        val outputs = MultiOutput()
        calls.forEach {
            // Every call gets the same service; an exception here leaves execute at once, so
            // outputs from earlier calls are not returned.
            val output = it.function.call(service, it.parameters)
            // Null or Unit means the function gives no output and nothing is written; otherwise
            // the output's runtime class tells OutputWriter which variables to write.
            if (output != null && output != Unit) OutputWriter.writeOutput(outputs, service, output.javaClass, output)
        }
        return ResultFactory.success(outputs)
    }
}
